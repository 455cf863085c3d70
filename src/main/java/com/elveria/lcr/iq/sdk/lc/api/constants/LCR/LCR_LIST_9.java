/*
 * Chooses the edge of the scaled pulse output that marks each quantity increment: a rising edge
 * for code 0 or a falling edge for code 1, returned as an LcrFieldListItem by getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_9 implements ListInterface {

    RISING(0,
            "RISING",
            "Indicates that a rising edge is generated on the scaled pulse output when the quantity is incremented.",
            null),
    FALLING(1,
            "FALLING",
            "Indicates that a falling edge is generated on the scaled pulse output when the quantity is incremented.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_9(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        // The format string is null for both edges, so the item carries only the code and the
        // texts.
        return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString);
    }

}
