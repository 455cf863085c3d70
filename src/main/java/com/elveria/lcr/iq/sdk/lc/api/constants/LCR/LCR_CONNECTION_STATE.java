/*
 * Connection lifecycle states; no values or transitions are attached here.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_CONNECTION_STATE {
    NONE,
    WAITING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED,
    ERROR
}
