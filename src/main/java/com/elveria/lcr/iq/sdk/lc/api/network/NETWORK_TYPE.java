package com.elveria.lcr.iq.sdk.lc.api.network;

/**
 * Transport kinds for connection threads; WIFI marks the Wi-Fi thread.
 */
public enum NETWORK_TYPE {
    NONE,
    BLUETOOTH,
    WIFI,
}
