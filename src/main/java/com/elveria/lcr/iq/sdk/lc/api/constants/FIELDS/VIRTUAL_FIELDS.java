/*
 * Describes fields known only by a negative id. UNITS_FOR_TIME uses id -100, the TIME unit, and
 * VIRTUAL_LIST_TIME as its list item class.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.VIRTUAL_LIST_TIME;

public enum VIRTUAL_FIELDS {
    UNITS_FOR_TIME(-100, UNITS.TIME, VIRTUAL_LIST_TIME.class);

    public Integer id;
    public UNITS unit;
    public Class list_item;

    VIRTUAL_FIELDS(Integer id, UNITS unit, Class list_item) {
        this.id = id;
        this.unit = unit;
        this.list_item = list_item;
    }
}
