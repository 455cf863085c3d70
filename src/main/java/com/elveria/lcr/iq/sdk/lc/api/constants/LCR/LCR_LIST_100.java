package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/*
 * Note that the values here are the LCR values in the LCP text for ChanType
 * Do not change the values unless there is a reason to
 */
public enum LCR_LIST_100 implements ListInterface {

    /**
     * Values 0-4 run without gaps. Only value 0 means no pulser is connected; the others describe
     * how many channels the connected pulsers have.
     */
    NOT_CONNECTED           (0, "Not connected", "Pulser is not connected to the register", null),
    ALL_SINGE               (1, "Single channel", "All pulsers connected to the register are single channel", null),
    ONE_DUAL                (2, "One dual channel", "One dual channel pulser is connected to the register", null),
    TWO_DUAL                (3, "Two dual channel", "Two dual channel pulsers are connected to the register", null),
    ONE_TRIPLE              (4, "One triple channel", "One triple channel pulser is connected to the register", null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_100(Integer value, String unitShortText, String unitLongText, String formatString){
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
