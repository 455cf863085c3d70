/*
 * Two-way choice of whether the POS cash discount is applied before tax (code 0) or after tax
 * (code 1), exposed as an LcrFieldListItem through getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_73 implements ListInterface {

    BEFORE_TAX(0,
            "CASH DISCOUNT BEFORE TAX",
            "POS Cash Discount is applied before tax.",
            null),
    AFTER_TAX(1,
            "CASH DISCOUNT AFTER TAX",
            "POS Cash Discount is applied after tax.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_73(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        // Item fields follow the constructor's order: code, short label, long description, then a
        // format string that is null for both constants.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }

}
