/*
 * Lists the sixteen selectable POS cash discount numbers as codes 0 to 15, each with a short label
 * and a longer description. Through getItems, any constant becomes an LcrFieldListItem, so it can
 * be handled through ListInterface like the other lists. The constructor stores its arguments in
 * fields, and getItems reads them back in the order the item constructor takes them.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_71 implements ListInterface {

    /**
     * The code is one less than the number in the label, so CASH_DISCOUNT_NUMBER_01 sends 0 and
     * CASH_DISCOUNT_NUMBER_16 sends 15. Codes are written out explicitly, so reordering the
     * constants leaves them unchanged.
     */
    CASH_DISCOUNT_NUMBER_01(0,
            "CASH DISCOUNT NUMBER 01",
            "POS Cash Discount number 01 selected.",
            null),
    CASH_DISCOUNT_NUMBER_02(1,
            "CASH DISCOUNT NUMBER 02",
            "POS Cash Discount number 02 selected.",
            null),
    CASH_DISCOUNT_NUMBER_03(2,
            "CASH DISCOUNT NUMBER 03",
            "POS Cash Discount number 03 selected.",
            null),
    CASH_DISCOUNT_NUMBER_04(3,
            "CASH DISCOUNT NUMBER 04",
            "POS Cash Discount number 04 selected.",
            null),
    CASH_DISCOUNT_NUMBER_05(4,
            "CASH DISCOUNT NUMBER 05",
            "POS Cash Discount number 05 selected.",
            null),
    CASH_DISCOUNT_NUMBER_06(5,
            "CASH DISCOUNT NUMBER 06",
            "POS Cash Discount number 06 selected.",
            null),
    CASH_DISCOUNT_NUMBER_07(6,
            "CASH DISCOUNT NUMBER 07",
            "POS Cash Discount number 07 selected.",
            null),
    CASH_DISCOUNT_NUMBER_08(7,
            "CASH DISCOUNT NUMBER 08",
            "POS Cash Discount number 08 selected.",
            null),
    CASH_DISCOUNT_NUMBER_09(8,
            "CASH DISCOUNT NUMBER 09",
            "POS Cash Discount number 09 selected.",
            null),
    CASH_DISCOUNT_NUMBER_10(9,
            "CASH DISCOUNT NUMBER 10",
            "POS Cash Discount number 10 selected.",
            null),
    CASH_DISCOUNT_NUMBER_11(10,
            "CASH DISCOUNT NUMBER 11",
            "POS Cash Discount number 11 selected.",
            null),
    CASH_DISCOUNT_NUMBER_12(11,
            "CASH DISCOUNT NUMBER 12",
            "POS Cash Discount number 12 selected.",
            null),
    CASH_DISCOUNT_NUMBER_13(12,
            "CASH DISCOUNT NUMBER 13",
            "POS Cash Discount number 13 selected.",
            null),
    CASH_DISCOUNT_NUMBER_14(13,
            "CASH DISCOUNT NUMBER 14",
            "POS Cash Discount number 14 selected.",
            null),
    CASH_DISCOUNT_NUMBER_15(14,
            "CASH DISCOUNT NUMBER 15",
            "POS Cash Discount number 15 selected.",
            null),
    CASH_DISCOUNT_NUMBER_16(15,
            "CASH DISCOUNT NUMBER 16",
            "POS Cash Discount number 16 selected.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The second argument is the short label and the third the long description, the reverse of
     * the field declaration order above. Swapping them in a new constant would show the
     * description where the label belongs.
     */
    LCR_LIST_71(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        // A new item is built on every call; formatString is null for every constant in this list.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }

}
