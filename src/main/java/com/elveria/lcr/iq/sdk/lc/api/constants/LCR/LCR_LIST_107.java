package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 107 (Valve logic)
 * </p>
 * <p>
 * Which preset valve logic is used.
 * </p>
 */
public enum LCR_LIST_107 implements ListInterface {

    /**
     * Only two codes exist, 0x00 and 0x01. The words shown for a code come from the short and long
     * texts, not from the constant name, so pick the constant by value.
     */
    SINGLE(0x00, "Two-stage", "The value logic is a two-stage preset valve", null),
    DUAL(0x01, "Single/dual", "The valve logic is a single/dual option preset valve", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_107.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_107(Integer value, String unitShortText, String unitLongText, String formatString) {
        // Arguments are stored as given, and formatString is null for both constants.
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
