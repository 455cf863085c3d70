package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/**
 * <p>
 * Device: LCR list 11 (Time Units)
 * </p>
 * <p>
 * Seconds, minutes or hours.
 * </p>
 */
public enum LCR_LIST_11 implements ListInterface {

    /**
     * Short texts are single letters. "S", "M" and "H" match the seconds, minutes and hours of the
     * long texts, and the codes run from 0x00 to 0x02.
     */
    SECOND(0x00, "S", "Seconds", null),
    MINUTES(0x01, "M", "Minutes", null),
    HOURS(0x02, "H", "Hours", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_11.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_11(Integer value, String unitShortText, String unitLongText, String formatString) {
        this.value = value;
        this.unitLongText = unitLongText;
        this.unitShortText = unitShortText;
        this.formatString = formatString;
    }

    /**
     * Get LCR field list item
     *
     * @return the LcrFieldListItem
     */
    @Override
    public LcrFieldListItem getItems() {
        // A new item is created on each call, and the fields are read at that moment.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }

}
