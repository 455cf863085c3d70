/*
 * Lists the states a field request passes through, from adding and queueing through running to
 * removal.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum FIELD_REQUEST_STATES {
    NONE,
    ADD,
    ADD_SUCCESS,
    ADD_FAILED,
    QUEUED,
    PAUSED,
    CHECK_RELEVANT_FIELDS,
    RUNNING,
    RUN_SUCCESS,
    RUN_FAILED,
    REMOVED
}
