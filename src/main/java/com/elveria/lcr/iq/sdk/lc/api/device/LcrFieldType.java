package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;

/**
 * This class manages field type. Type data can be in a range according to FIELD_TYPES
 */

public class LcrFieldType {
    private final Integer LIST1000SPECIAL_FIELDS_START = 150;
    private final Integer LIST1000SPECIAL_LIST_VALUE_ADD_NUMBER = -100;
    private final Integer LIST600_LIST_ADD_NUMBER = 30;
    private Integer numberValue;
    private FIELD_TYPES type;

    private String alias;
    private Integer extraValue;
    //This value can be list id in LIST, LIST600 and LIST1000 lists. It is used to build the list item list of the field

    /**
     * Field type constructor
     *
     * @param value field type value, UFLOAT, DATE , LIST etc
     */
    public LcrFieldType(Integer value) {
        this.numberValue = value;
        this.extraValue = 0;
        // getBasicType may overwrite extraValue as a side effect, so extraValue must be reset to 0
        // first. Values below LIST600 keep 0.
        this.type = getBasicType(value);
    }

    /**
     * Gets correct enum value according to value.
     *
     * Since Enum keeps values as unique, this method must decide this value comparing with value list.
     * Also there are ranges for values, so method decides that also
     *
     * @param typeValue value for enum to find
     * @return enum value , date, time etc.
     */
    private FIELD_TYPES getBasicType(Integer typeValue) {
        // The ranges rely on LIST600 < LIST < UFLOAT < SFLOAT < LIST1000 < 150. A value below
        // LIST600 is looked up as it is. Null gives a null type and leaves extraValue untouched.
        if (typeValue == null) {
            return null;
        } else if (typeValue >= FIELD_TYPES.LIST600.getValue() && typeValue < FIELD_TYPES.LIST.getValue()) {
            //LIST600 field group
            this.extraValue = typeValue + LIST600_LIST_ADD_NUMBER;
            // The raw value is replaced by the group's base value so getObject finds the group.
            // The offset survives only in extraValue.
            typeValue = FIELD_TYPES.LIST600.getValue();
        } else if (typeValue >= FIELD_TYPES.LIST.getValue() && typeValue < FIELD_TYPES.UFLOAT.getValue()) {
            //LIST field group
            this.extraValue = typeValue - FIELD_TYPES.LIST.getValue();
            typeValue = FIELD_TYPES.LIST.getValue();
        } else if (typeValue >= FIELD_TYPES.UFLOAT.getValue() && typeValue < FIELD_TYPES.SFLOAT.getValue()) {
            //UFLOAT field group
            this.extraValue = typeValue - FIELD_TYPES.UFLOAT.getValue();
            typeValue = FIELD_TYPES.UFLOAT.getValue();
        } else if (typeValue >= FIELD_TYPES.SFLOAT.getValue() && typeValue < FIELD_TYPES.LIST1000.getValue()) {
            //SFLOAT field group
            this.extraValue = typeValue - FIELD_TYPES.SFLOAT.getValue();
            typeValue = FIELD_TYPES.SFLOAT.getValue();
        } else if (typeValue >= FIELD_TYPES.LIST1000.getValue() && typeValue < LIST1000SPECIAL_FIELDS_START) {
            //LIST1000 field group
            this.extraValue = typeValue;
            typeValue = FIELD_TYPES.LIST1000.getValue();
        } else if (typeValue >= LIST1000SPECIAL_FIELDS_START) {
            //LIST1000 field group with special list item values
            this.extraValue = typeValue + LIST1000SPECIAL_LIST_VALUE_ADD_NUMBER;
            // Special list ids are shifted down by 100: 150 gives list id 50, and 200 gives 100.
            typeValue = FIELD_TYPES.LIST1000.getValue();
        }

        return FIELD_TYPES.getObject(typeValue);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Sets field type
     *
     * @param value device-specific value
     * @return false if value is null
     */
    public Boolean setType(Integer value) {
        if (value == null) {
            return false;
        } else {
            this.numberValue = value;
            // Reset first, as in the constructor, so a value below LIST600 keeps no list id of the
            // previous type.
            this.extraValue = 0;
            this.type = getBasicType(value);
            return true;
        }
    }

    /**
     * Sets field type
     *
     * @param fieldType field type in a range defined by the enum
     * @return false if field type is null
     */
    public Boolean setType(FIELD_TYPES fieldType) {
        if (fieldType == null) {
            return false;
        } else {
            // extraValue is not touched, so it still belongs to the previous numeric type.
            this.type = fieldType;
            this.numberValue = fieldType.getValue();
            return true;
        }
    }

    public Integer getNumberValue() {
        return numberValue;
    }

    public FIELD_TYPES getType() {
        return type;
    }

    public Integer getExtraValue() {
        return extraValue;
    }
}
