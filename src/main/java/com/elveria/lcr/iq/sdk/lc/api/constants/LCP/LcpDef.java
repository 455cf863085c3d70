package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public class LcpDef {

    /**
     * This is the standard Bluetooth Serial Port Profile service UUID, despite the name.
     */
    public static final String BT_SSID                          = "00001101-0000-1000-8000-00805f9b34fb";
    public static final int LCP_MSG_DATALEN_BYTE_IDX            = 5;                // The index of the byte holding the data length in the LCP message
    public static final int LCP_MSG_DATA_STATUSCODE_BYTE_IDX    = 2;                // The index of the byte holding the result code
    public static final int LCP_MSG_FROM_BYTE_IDX               = 3;                // The index of the byte holding  node of the sender
    public static final Integer LCP_BT_INPUT_BUFFER_RECEIVE_TIMEOUT_MS = 5000;
    /**
     * This shares the Bluetooth timeout object, so changing the Bluetooth value also changes the
     * WiFi timeout.
     */
    public static final Integer LCP_WIFI_INPUT_BUFFER_RECEIVE_TIMEOUT_MS = LCP_BT_INPUT_BUFFER_RECEIVE_TIMEOUT_MS;

    public static final Integer LCP_BT_MSG_CHAR_RECEIVE_IDLE_TIME_MS        = 400;      // the max time to receive the next character
    public static final Integer LCP_MSG_SEND_RECEIVED_SWITCH_WAIT_TIME_MS   = 100;      // Time to wait after message is received, defined as max time to get from one state to the next
    public static final Integer LCP_MSG_SEND_REQUEST_QUEUED_RETRY_WAIT_TIME_MS = 1000;  // When the LCR is queuing a request, this is the retry time to allow LCR to finish the previous request.

    public static final Integer LCPHeaderChar                           = 0x7e;
    public static final Integer ESC                                     = 0x1b;
    public static final Integer LCP_MSGOVERHEAD                         = 8;
    public static final Integer LCP_MSGOVERHEADLIMIT                    = 14;
    public static final Integer LCP_MSGSIZELIMIT                        = 523;              // Maximum message size
    public static final Integer LCP_DATASIZELIMIT                       = 255;              // Maximum DATA size
    /**
     * Node 0 addresses every node, so it cannot be used as a single device address.
     */
    public static final Integer LCP_BROADCASTNODE                       = 0;                // broadcast node number
    /**
     * Node addresses share the 255 data size limit, so changing LCP_DATASIZELIMIT also moves this
     * limit.
     */
    public static final Integer LCP_NODEADDRESSLIMIT                    = LCP_DATASIZELIMIT;
}
