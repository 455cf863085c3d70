/*
 * Lists the access modes a field can have, in the order NONE, USER, SETUP.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum FIELD_ACCESS_MODE {
    NONE,
    USER,
    SETUP
}
