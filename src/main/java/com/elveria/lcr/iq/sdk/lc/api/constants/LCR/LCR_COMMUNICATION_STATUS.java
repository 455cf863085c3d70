package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_COMMUNICATION_STATUS {
    NONE,       // does nothing
    OK,     // did command and received ok!
    ERROR,
    QUEUED,
    TIMEOUT,    // Waited but no response back
    RETRY
}
