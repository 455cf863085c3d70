package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 13 (Lock State)
 * </p>
 * <p>
 * Whether the LCR unit is locked or unlocked.
 * </p>
 */
public enum LCR_LIST_13 implements ListInterface {

    /**
     * LOCKED is code 0x00, so a zero reading maps to the locked state and only 0x01 maps to
     * unlocked.
     */
    LOCKED(0x00, "LOCKED", "The LCR unit is currently locked", null),
    UNLOCKED(0x01, "UNLOCKED", "The LCR unit is currently unlocked", null);

    /**
     * This field is public and not final, so writing to it affects every user of the constant.
     */
    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_13.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_13(Integer value, String unitShortText, String unitLongText, String formatString) {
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
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
