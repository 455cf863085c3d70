package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_DEVICE_CONNECTION_STATE {
    NONE,
    CONNECTING_NETWORK,     // Opening IP port to the specified IP address
    CONNECTING_DEVICE,     // Sending a status to LCR and waiting for handshake
    HANDSHAKING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED,
    REMOVING,     // closing network connection
    CLEANING,      // doing final cleanup
    REMOVED,
    ERROR
}
