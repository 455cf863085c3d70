/*
 * Gives the tax choices for a POS miscellaneous charge: sixteen numbered taxes under codes 0 to
 * 15, then two special settings, no tax and the product's tax, under 16 and 17. Its getItems
 * method converts any constant into an LcrFieldListItem carrying its code, short label, long
 * description and a null format, for callers that go through ListInterface.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_78 implements ListInterface {

    /**
     * Numbered taxes use a code one below their label, so CHARGE_TAX_01 is 0 and CHARGE_TAX_16 is
     * 15.
     */
    CHARGE_TAX_01(0,
            "MISC CHARGE TAX 01",
            "POS Miscellaneous Charge tax 01 selected.",
            null),
    CHARGE_TAX_02(1,
            "MISC CHARGE TAX 02",
            "POS Miscellaneous Charge tax 02 selected.",
            null),
    CHARGE_TAX_03(2,
            "MISC CHARGE TAX 03",
            "POS Miscellaneous Charge tax 03 selected.",
            null),
    CHARGE_TAX_04(3,
            "MISC CHARGE TAX 04",
            "POS Miscellaneous Charge tax 04 selected.",
            null),
    CHARGE_TAX_05(4,
            "MISC CHARGE TAX 05",
            "POS Miscellaneous Charge tax 05 selected.",
            null),
    CHARGE_TAX_06(5,
            "MISC CHARGE TAX 06",
            "POS Miscellaneous Charge tax 06 selected.",
            null),
    CHARGE_TAX_07(6,
            "MISC CHARGE TAX 07",
            "POS Miscellaneous Charge tax 07 selected.",
            null),
    CHARGE_TAX_08(7,
            "MISC CHARGE TAX 08",
            "POS Miscellaneous Charge tax 08 selected.",
            null),
    CHARGE_TAX_09(8,
            "MISC CHARGE TAX 09",
            "POS Miscellaneous Charge tax 09 selected.",
            null),
    CHARGE_TAX_10(9,
            "MISC CHARGE TAX 10",
            "POS Miscellaneous Charge tax 10 selected.",
            null),
    CHARGE_TAX_11(10,
            "MISC CHARGE TAX 11",
            "POS Miscellaneous Charge tax 11 selected.",
            null),
    CHARGE_TAX_12(11,
            "MISC CHARGE TAX 12",
            "POS Miscellaneous Charge tax 12 selected.",
            null),
    CHARGE_TAX_13(12,
            "MISC CHARGE TAX 13",
            "POS Miscellaneous Charge tax 13 selected.",
            null),
    CHARGE_TAX_14(13,
            "MISC CHARGE TAX 14",
            "POS Miscellaneous Charge tax 14 selected.",
            null),
    CHARGE_TAX_15(14,
            "MISC CHARGE TAX 15",
            "POS Miscellaneous Charge tax 15 selected.",
            null),
    CHARGE_TAX_16(15,
            "MISC CHARGE TAX 16",
            "POS Miscellaneous Charge tax 16 selected.",
            null),
    /**
     * Sits right after the numbered range, so code 16 cannot collide with any numbered tax. Any
     * further constant needs a code not already used, since codes are written out rather than
     * taken from position.
     */
    CHARGE_TAX_NONE(16,
            "MISC CHARGE TAX NONE",
            "POS Miscellaneous Charge tax is set to None.",
            null),
    /**
     * Code 17 makes the charge use the same tax as the product rather than a fixed numbered tax.
     */
    CHARGE_TAX_PRODUCT(17,
            "MISC CHARGE TAX PRODUCT",
            "POS Miscellaneous Charge tax is set to the same value as the Product.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The second argument is the short label and the third the long description, so the
     * constructor maps them crosswise against the field declaration order.
     */
    LCR_LIST_78(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        return new LcrFieldListItem(
                this.value,
                this.unitShortText,
                this.unitLongText,
                this.formatString
        );
    }

}
