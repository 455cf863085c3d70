package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum FIELD_WRITE_STATE {
    NONE,        // do nothing
    OVERWRITE,  // new command to overwrite (last queue item always wins)
    WAITING,   // queued
    GET_DATA,  // getting the data to queue
    WRITE_DATA,  // writing the data
    CANCELED,
    FAILED,
    SUCCESS
}
