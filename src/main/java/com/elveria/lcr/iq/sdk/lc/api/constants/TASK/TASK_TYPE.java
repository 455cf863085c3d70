/*
 * Enumerates task kinds: none, fuel process subscription, and field subscribe or publish.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.TASK;

public enum TASK_TYPE {
    NONE, SUBSCRIBE_FUEL_PROCESS,
    SUBSCRIBE_FIELD, PUBLISH_FIELD
}
