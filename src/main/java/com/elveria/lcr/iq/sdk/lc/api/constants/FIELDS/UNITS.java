/*
 * Unit categories: measurement kinds first, then four LIST_-prefixed kinds kept as a separate
 * group.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum UNITS {
    MEASURE_UNIT,
    RATE_BASE,
    TIME,
    DATE,
    DECIMAL,
    TEMPERATURE,
    PRESSURE,

    LIST_ID,
    LIST_NAME,
    LIST_DESCRIPTION,
    LIST_FORMAT_VALUE
}
