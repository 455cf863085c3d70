package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Wire types of message items: UB is an unsigned byte, US an unsigned 16-bit number, high byte
 * first.
 */
public enum LCP_MSG_DATA_TYPES {
    UB,
    US
}
