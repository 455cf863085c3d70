package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

/**
 * Device fields known by name. value is the field number; the name of the constant becomes the
 * field name. type is the field type the device reports for it. The permissions say whether the
 * SDK user and the setup may read or write the field.
 */
public enum FIELD_ITEMS {
    GROSSQTY(2, FIELD_TYPES.VOLUME, 0, null, true, false, true, false),
    GROSSPRESET(3, FIELD_TYPES.VOLUME, 0, null, true, true, true, true),
    TEMP1(9, FIELD_TYPES.SFLOAT, null, null, true, false, true, false),
    TEMP2(10, FIELD_TYPES.SFLOAT, null, null, true, false, true, false),
    /**
     * Volume decimals, a LIST of LCR_LIST_14: it sets the divisor of every VOLUME value.
     */
    DECIMALS(39, FIELD_TYPES.LIST, 0, 2, true, false, true, true),
    /**
     * Temperature scale, a LIST of LCR_LIST_18; the unit of TEMP1 and TEMP2.
     */
    TEMPSCALE(40, FIELD_TYPES.LIST, null, null, true, false, true, true),
    /**
     * Date format, a LIST of LCR_LIST_3; the unit of DATE fields.
     */
    DATEFORMAT(41, FIELD_TYPES.LIST, null, null, true, false, true, true),
    /**
     * Point of sale tax category, written as a letter from 'A'.
     */
    POSTAXCATEGORY(200, FIELD_TYPES.BYTE, null, null, true, true, true, true),
    POSTAXTYPE(201, FIELD_TYPES.LONG, null, null, true, true, true, true);

    public final Integer value;
    public final FIELD_TYPES type;
    public final Number minValue;
    public final Number maxValue;
    public final Boolean sdkPermissionRead;
    public final Boolean sdkPermissionWrite;
    public final Boolean setupPermissionRead;
    public final Boolean setupPermissionWrite;

    FIELD_ITEMS(Integer value, FIELD_TYPES type, Number minValue, Number maxValue,
                Boolean sdkPermissionRead, Boolean sdkPermissionWrite,
                Boolean setupPermissionRead, Boolean setupPermissionWrite) {
        this.value = value;
        this.type = type;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.sdkPermissionRead = sdkPermissionRead;
        this.sdkPermissionWrite = sdkPermissionWrite;
        this.setupPermissionRead = setupPermissionRead;
        this.setupPermissionWrite = setupPermissionWrite;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * The item with this field number, or null when the field has no name here.
     */
    public static FIELD_ITEMS getObject(Integer fieldNumber) {
        for (FIELD_ITEMS item : values()) {
            if (item.value.equals(fieldNumber)) {
                return item;
            }
        }
        return null;
    }
}
