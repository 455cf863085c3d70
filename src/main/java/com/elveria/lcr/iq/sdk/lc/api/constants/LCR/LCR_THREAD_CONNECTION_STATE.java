/*
 * Enumerates the connection lifecycle states of an LCR thread, including an error state.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_THREAD_CONNECTION_STATE {

    NONE, CONNECTING, CONNECTED, RECONNECTING, DISCONNECTING, DISCONNECTED, ERROR

}
