/*
 * Two time display formats. unitShortText is the label shown to a user, while formatString holds a
 * separate pattern string. For example, T12_FORMAT has the label "HH:MM AM/PM" and the pattern
 * "h:mm a". getItems passes both into a new LcrFieldListItem on each call.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_101 implements ListInterface {

    T24_FORMAT              (0, "HH:MM:SS", "The time is displayed as a 24-hour clock, i.e. HH:MM:SS", "HH:mm:ss"),
    T12_FORMAT              (1, "HH:MM AM/PM", "The time is displayed in AM/PM format, i.e. HH:MM AM or HH:MM PM.", "h:mm a");

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * The parameter order, with short text before long text, differs from the field order; the
     * fields are assigned by name, so the order does not matter.
     */
    LCR_LIST_101(Integer value, String unitShortText, String unitLongText, String formatString){
        this.value = value;
        this.unitLongText = unitLongText;
        this.unitShortText = unitShortText;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
