package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

/**
 * Queue state of a command. FIELD_WRITE_STATE has the same states but splits RUN into GET_DATA and
 * WRITE_DATA.
 */
public enum  COMMAND_STATE {
    NONE,        // do nothing
    OVERWRITE,  // new command to overwrite (last queue item always wins)
    WAITING,   // queued
    RUN,
    CANCELED,
    FAILED,
    SUCCESS
}
