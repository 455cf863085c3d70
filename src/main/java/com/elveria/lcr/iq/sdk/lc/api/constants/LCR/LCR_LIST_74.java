/*
 * Enumerates sixteen POS volume discount numbers with codes 0 to 15, each carrying a short label
 * and a longer description. Its getItems method packages a constant's code and texts into an
 * LcrFieldListItem, which lets callers handle it through ListInterface. The constructor only
 * stores its four arguments, and nothing else in this enum changes them.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_74 implements ListInterface {

    /**
     * Codes lag the label number by one, so VOLUME_DISCOUNT_NUMBER_10 is code 9. Because each code
     * is written out rather than taken from the declaration position, codes stay fixed if
     * constants are moved.
     */
    VOLUME_DISCOUNT_NUMBER_01(0,
            "VOLUME DISCOUNT NUMBER 01",
            "POS Volume Discount number 01 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_02(1,
            "VOLUME DISCOUNT NUMBER 02",
            "POS Volume Discount number 02 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_03(2,
            "VOLUME DISCOUNT NUMBER 03",
            "POS Volume Discount number 03 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_04(3,
            "VOLUME DISCOUNT NUMBER 04",
            "POS Volume Discount number 04 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_05(4,
            "VOLUME DISCOUNT NUMBER 05",
            "POS Volume Discount number 05 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_06(5,
            "VOLUME DISCOUNT NUMBER 06",
            "POS Volume Discount number 06 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_07(6,
            "VOLUME DISCOUNT NUMBER 07",
            "POS Volume Discount number 07 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_08(7,
            "VOLUME DISCOUNT NUMBER 08",
            "POS Volume Discount number 08 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_09(8,
            "VOLUME DISCOUNT NUMBER 09",
            "POS Volume Discount number 09 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_10(9,
            "VOLUME DISCOUNT NUMBER 10",
            "POS Volume Discount number 10 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_11(10,
            "VOLUME DISCOUNT NUMBER 11",
            "POS Volume Discount number 11 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_12(11,
            "VOLUME DISCOUNT NUMBER 12",
            "POS Volume Discount number 12 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_13(12,
            "VOLUME DISCOUNT NUMBER 13",
            "POS Volume Discount number 13 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_14(13,
            "VOLUME DISCOUNT NUMBER 14",
            "POS Volume Discount number 14 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_15(14,
            "VOLUME DISCOUNT NUMBER 15",
            "POS Volume Discount number 15 selected.",
            null),
    VOLUME_DISCOUNT_NUMBER_16(15,
            "VOLUME DISCOUNT NUMBER 16",
            "POS Volume Discount number 16 selected.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The argument order is code, short label, long description, format. The fields are declared
     * long before short, so these assignments match by name, not by position.
     */
    LCR_LIST_74(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        // Returns a fresh item on each call, with a null format string for every constant in this
        // list.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }

}
