/*
 * Lists the sixteen POS miscellaneous charge numbers under codes 0 to 15. Each constant holds a
 * short label prefixed MISC CHARGE and a full description, and getItems converts it to an
 * LcrFieldListItem for use through ListInterface. Construction stores the four arguments and
 * getItems later reads those same fields, so the item reflects whatever the fields hold at call
 * time.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_77 implements ListInterface {

    /**
     * Label numbering is one-based and codes are zero-based, so CHARGE_NUMBER_01 is 0 and
     * CHARGE_NUMBER_16 is 15. The constant names drop the MISC prefix that the labels carry.
     */
    CHARGE_NUMBER_01(0,
            "MISC CHARGE NUMBER 01",
            "POS Miscellaneous Charge number 01 selected.",
            null),
    CHARGE_NUMBER_02(1,
            "MISC CHARGE NUMBER 02",
            "POS Miscellaneous Charge number 02 selected.",
            null),
    CHARGE_NUMBER_03(2,
            "MISC CHARGE NUMBER 03",
            "POS Miscellaneous Charge number 03 selected.",
            null),
    CHARGE_NUMBER_04(3,
            "MISC CHARGE NUMBER 04",
            "POS Miscellaneous Charge number 04 selected.",
            null),
    CHARGE_NUMBER_05(4,
            "MISC CHARGE NUMBER 05",
            "POS Miscellaneous Charge number 05 selected.",
            null),
    CHARGE_NUMBER_06(5,
            "MISC CHARGE NUMBER 06",
            "POS Miscellaneous Charge number 06 selected.",
            null),
    CHARGE_NUMBER_07(6,
            "MISC CHARGE NUMBER 07",
            "POS Miscellaneous Charge number 07 selected.",
            null),
    CHARGE_NUMBER_08(7,
            "MISC CHARGE NUMBER 08",
            "POS Miscellaneous Charge number 08 selected.",
            null),
    CHARGE_NUMBER_09(8,
            "MISC CHARGE NUMBER 09",
            "POS Miscellaneous Charge number 09 selected.",
            null),
    CHARGE_NUMBER_10(9,
            "MISC CHARGE NUMBER 10",
            "POS Miscellaneous Charge number 10 selected.",
            null),
    CHARGE_NUMBER_11(10,
            "MISC CHARGE NUMBER 11",
            "POS Miscellaneous Charge number 11 selected.",
            null),
    CHARGE_NUMBER_12(11,
            "MISC CHARGE NUMBER 12",
            "POS Miscellaneous Charge number 12 selected.",
            null),
    CHARGE_NUMBER_13(12,
            "MISC CHARGE NUMBER 13",
            "POS Miscellaneous Charge number 13 selected.",
            null),
    CHARGE_NUMBER_14(13,
            "MISC CHARGE NUMBER 14",
            "POS Miscellaneous Charge number 14 selected.",
            null),
    CHARGE_NUMBER_15(14,
            "MISC CHARGE NUMBER 15",
            "POS Miscellaneous Charge number 15 selected.",
            null),
    CHARGE_NUMBER_16(15,
            "MISC CHARGE NUMBER 16",
            "POS Miscellaneous Charge number 16 selected.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The short label is the second argument and lands in unitShortText; the long description is
     * third and lands in unitLongText.
     */
    LCR_LIST_77(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        // Passes the code, short label, long description and a null format, in the order the item
        // constructor expects.
        return new LcrFieldListItem(
                this.value,
                this.unitShortText,
                this.unitLongText,
                this.formatString
        );
    }

}
