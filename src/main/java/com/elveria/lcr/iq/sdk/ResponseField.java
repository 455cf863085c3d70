package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.UNITS;

import java.util.Map;

/**
 * The read result of a field: its new and previous value, and the names of its units (or, for
 * list fields, the selected list item) keyed by {@link UNITS}.
 */
public class ResponseField {

    private final FieldItem fieldItem;
    private final String newValue;
    private final String oldValue;
    private final Map<UNITS, String> units;
    private final String errorMessage;

    /**
     * @param fieldItem    the field that was read
     * @param newValue     the value read
     * @param oldValue     the value before it
     * @param units        unit names or list item of the field
     * @param errorMessage the error of the read, or null
     */
    public ResponseField(FieldItem fieldItem, String newValue, String oldValue, Map<UNITS, String> units, String errorMessage) {
        this.fieldItem = fieldItem;
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.units = units;
        this.errorMessage = errorMessage;
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public Map<UNITS, String> getUnits() {
        return units;
    }
}
