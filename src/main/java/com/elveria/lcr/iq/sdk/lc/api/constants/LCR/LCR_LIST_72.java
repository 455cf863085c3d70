/*
 * Maps the three POS cash discount intervals to codes 0, 1 and 2, pairing each with a label and a
 * description that getItems wraps into an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_72 implements ListInterface {

    /**
     * Interval numbers start at 1 while codes start at 0, so DISCOUNT_INTERVAL_3 carries code 2.
     */
    DISCOUNT_INTERVAL_1(0,
            "CASH DISCOUNT INTERVAL 1",
            "POS Cash Discount Interval 1 selected.",
            null),
    DISCOUNT_INTERVAL_2(1,
            "CASH DISCOUNT INTERVAL 2",
            "POS Cash Discount Interval 2 selected.",
            null),
    DISCOUNT_INTERVAL_3(2,
            "CASH DISCOUNT INTERVAL 3",
            "POS Cash Discount Interval 3 selected.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The label comes before the description in the arguments, crosswise to the field order.
     */
    LCR_LIST_72(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }

}
