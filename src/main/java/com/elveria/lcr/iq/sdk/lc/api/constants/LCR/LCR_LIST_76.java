/*
 * Selects whether the POS volume discount is applied before tax, code 0, or after tax, code 1, and
 * hands the chosen constant's code and texts out as an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_76 implements ListInterface {

    BEFORE_TAX(0,
            "VOLUME DISCOUNT BEFORE TAX",
            "POS Volume Discount is applied before tax.",
            null),
    AFTER_TAX(1,
            "VOLUME DISCOUNT AFTER TAX",
            "POS Volume Discount is applied after tax.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * Arguments run code, short label, long description, format; the format is null for both
     * constants.
     */
    LCR_LIST_76(Integer value, String shortUnitString, String longUnitString, String formatString) {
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
