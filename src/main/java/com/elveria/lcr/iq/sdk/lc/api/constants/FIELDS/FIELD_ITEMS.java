package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

/**
 * Device fields known by name. value is the field number; the name of the constant becomes the
 * field name. The permissions say whether the SDK user and the setup may read or write the field.
 */
public enum FIELD_ITEMS {
    GROSSQTY(2, 0, null, true, false, true, false),
    GROSSPRESET(3, 0, null, true, true, true, true),
    TEMP1(9, null, null, true, false, true, false),
    TEMP2(10, null, null, true, false, true, false),
    /**
     * Volume decimals, a LIST of LCR_LIST_14: it sets the divisor of every VOLUME value.
     */
    DECIMALS(39, 0, 2, true, false, true, true),
    /**
     * Temperature scale, a LIST of LCR_LIST_18; the unit of TEMP1 and TEMP2.
     */
    TEMPSCALE(40, null, null, true, false, true, true),
    /**
     * Date format, a LIST of LCR_LIST_3; the unit of DATE fields.
     */
    DATEFORMAT(41, null, null, true, false, true, true),
    /**
     * Point of sale tax category, written as a letter from 'A'.
     */
    POSTAXCATEGORY(200, null, null, true, true, true, true),
    POSTAXTYPE(201, null, null, true, true, true, true);

    public final Integer value;
    public final Number minValue;
    public final Number maxValue;
    public final Boolean sdkPermissionRead;
    public final Boolean sdkPermissionWrite;
    public final Boolean setupPermissionRead;
    public final Boolean setupPermissionWrite;

    FIELD_ITEMS(Integer value, Number minValue, Number maxValue,
                Boolean sdkPermissionRead, Boolean sdkPermissionWrite,
                Boolean setupPermissionRead, Boolean setupPermissionWrite) {
        this.value = value;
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
