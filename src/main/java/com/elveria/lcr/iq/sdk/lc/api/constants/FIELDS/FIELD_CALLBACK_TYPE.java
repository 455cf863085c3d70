/*
 * Lists the callback kinds a field can use; the constants carry no values.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum FIELD_CALLBACK_TYPE {
    NONE,
    ON_DATA_CHANGE,
    FORCED
}
