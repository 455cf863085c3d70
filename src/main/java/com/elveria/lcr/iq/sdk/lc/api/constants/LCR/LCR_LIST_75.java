/*
 * Maps the three POS volume discount intervals to codes 0 to 2, each with a label and a
 * description returned inside an LcrFieldListItem by getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_75 implements ListInterface {

    /**
     * Shares constant names with the cash discount interval list but has its own labels, so
     * DISCOUNT_INTERVAL_1 here reads as the volume interval and still sends code 0.
     */
    DISCOUNT_INTERVAL_1(0,
            "VOLUME DISCOUNT INTERVAL 1",
            "POS Volume Discount Interval 1 selected.",
            null),
    DISCOUNT_INTERVAL_2(1,
            "VOLUME DISCOUNT INTERVAL 2",
            "POS Volume Discount Interval 2 selected.",
            null),
    DISCOUNT_INTERVAL_3(2,
            "VOLUME DISCOUNT INTERVAL 3",
            "POS Volume Discount Interval 3 selected.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_75(Integer value, String shortUnitString, String longUnitString, String formatString) {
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
