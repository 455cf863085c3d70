package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/*
 * Note that the values here are the LCR values in the LCP text for FlowTmpAlarmEnab and AlmTempUnit
 * Do not change the values unless there is a reason to
 */
public enum LCR_LIST_10 implements ListInterface {
    /**
     * Value 0 is Celsius and 1 is Fahrenheit. The short text is the bare unit letter, and the long
     * text adds the "Deg." prefix.
     */
    CELSIUS         ( 0, "C", "Deg. C", null),
    FAHRENHEIT      ( 1, "F", "Deg. F", null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_10(Integer value, String unitShortText, String unitLongText, String formatString){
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
