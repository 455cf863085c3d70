package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 105 (Lock Level)
 * </p>
 * <p>
 * Which menu access is protected.
 * </p>
 */
public enum LCR_LIST_105 implements ListInterface {

    /**
     * Codes run from 0x00 to 0x02, with NONE at zero. Any other code read from the device matches
     * no constant in this list.
     */
    NONE(0x00, "None", "No protection is provided for menu access", null),
    MAIN(0x01, "Main", "Protection is provided when attempting to access the Main Menu", null),
    SETUP(0x02, "Setup", "Protection is provided when attempting to access the Setup Menu", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    /**
     * No entry here has a format string, so this is always null.
     */
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_105.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_105(Integer value, String unitShortText, String unitLongText, String formatString) {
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
        // Returns a fresh item on each call, built from the current field values.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
