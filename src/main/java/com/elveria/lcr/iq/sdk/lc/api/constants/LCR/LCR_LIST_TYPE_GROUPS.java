package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

/**
 * The field type groups whose fields take their items from an LCR_LIST_n enum of this package.
 */
public enum LCR_LIST_TYPE_GROUPS {
    LIST,
    LIST600,
    LIST1000
}
