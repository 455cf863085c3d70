package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/*
 * Note that the values here are the LCR values in the LCP text for PrstEna
 * Do not change the values unless there is a reason to
 */
public enum LCR_LIST_1 implements ListInterface {
    NONE                    (0, "None", "No presets are allowed", null),
    GROSS                   (1, "Gross", "Gross presets are allowed", null),
    NET                     (2, "Net", "Net presets are allowed", null),
    BOTH                    (3, "Both", "Both gross and net presets are allowed", null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * Fields are declared with long text first, but the constructor takes short text first, so the
     * entries list the short label before the long one.
     */
    LCR_LIST_1(Integer value, String unitShortText, String unitLongText, String formatString){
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
