package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;

/**
 * Basic class for a 'Field' of an LCR device.
 *
 */
public abstract class FieldBase {

    /**
     * Every field is set only by the constructor and has no setter, so a base field cannot change
     * after construction.
     */
    private Integer id;
    private String fieldName;
    private String description;
    private FIELD_TYPES type;

    /**
     * Arguments are stored without checks; any of them may be null, and the getters then return
     * null.
     */
    public FieldBase(Integer id, String fieldName, String description, FIELD_TYPES type) {

        this.id = id;
        this.fieldName = fieldName;
        this.description = description;
        this.type = type;
    }

    /**
     * Returns the register id assigned to the {@link FieldBase} object.
     */
    public Integer getId() {
        return id;
    }


    /**
     * Returns the name of the field.
     */
    public String getFieldName() {
        return fieldName;
    }


    /**
     * Returns the description of a field.
     */
    public String getDescription() {
        return description;
    }


    /**
     * Returns the {@link FIELD_TYPES} assigned to the register.
     */
    public FIELD_TYPES getType() {
        return type;
    }

}
