/*
 * Ties a unit category to the FIELD_ITEMS entry that holds its setting and, for the two
 * temperatures, to a second FIELD_ITEMS entry used as a match key. getValueByFieldValue scans the
 * constants in declaration order and returns the first whose match item's value equals the given
 * number. VOLUME_DECIMALS and DATE have no match item, so this lookup never returns them.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum FIELD_RELATED_UNIT_ITEMS {
    /**
     * Atention! All Fields named by some field is not number fields! ITS ITEMS!!!
     */
    VOLUME_DECIMALS(UNITS.DECIMAL, FIELD_ITEMS.DECIMALS, null),
    DATE(UNITS.DATE, FIELD_ITEMS.DATEFORMAT, null),
    TEMPERATURE_1(UNITS.TEMPERATURE, FIELD_ITEMS.TEMPSCALE, FIELD_ITEMS.TEMP1),
    TEMPERATURE_2(UNITS.TEMPERATURE, FIELD_ITEMS.TEMPSCALE, FIELD_ITEMS.TEMP2);

    public UNITS type;
    public FIELD_ITEMS relatedField;
    public FIELD_ITEMS matchValue;

    FIELD_RELATED_UNIT_ITEMS(UNITS type, FIELD_ITEMS relatedField, FIELD_ITEMS matchValue) {
        this.type = type;
        this.relatedField = relatedField;
        this.matchValue = matchValue;
    }

    /**
     * Returns null for a null argument, and also when no constant matches.
     */
    public static FIELD_RELATED_UNIT_ITEMS getValueByFieldValue(Integer fieldValue) {
        if (fieldValue == null)
            return null;
        for (FIELD_RELATED_UNIT_ITEMS item : values()) {
            // Skips constants without a match item, or whose item has no value, so the equals call
            // below never dereferences null.
            if (item.matchValue == null || item.matchValue.value == null)
                continue;
            if (item.matchValue.value.equals(fieldValue))
                return item;
        }
        return null;
    }
}
