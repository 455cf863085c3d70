package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 103 (Fuel Color)
 * </p>
 * <p>
 * Colors that can be used on the fueling screen.
 * </p>
 */
public enum LCR_LIST_103 implements ListInterface {

    /**
     * Codes run from 0x00 to 0x0F with no gaps, so there are sixteen colors and every code fits in
     * four bits. The device code is the value field, not ordinal(), so reordering these lines
     * leaves the codes unchanged.
     */
    BLACK(0x00, "Black", "Black is used on the fueling screen", null),
    BLUE(0x01, "Blue", "Blue is used on the fueling screen", null),
    GREEN(0x02, "Green", "Green is used on the fueling screen", null),
    CYAN(0x03, "Cyan", "Cyan is used on the fueling screen", null),
    RED(0x04, "Red", "Red is used on the fueling screen", null),
    MAGENTA(0x05, "Magenta", "Magenta is used on the fueling screen", null),
    BROWN(0x06, "Brown", "Brown is used on the fueling screen", null),
    LIGHT_GRAY(0x07, "Light gray", "Light gray is used on the fueling screen", null),
    GRAY(0x08, "Gray", "Gray is used on the fueling screen", null),
    LIGHT_BLUE(0x09, "Light blue", "Light blue is used on the fueling screen", null),
    LIGHT_GREEN(0x0A, "Light green", "Light green is used on the fueling screen", null),
    LIGHT_CYAN(0x0B, "Light cyan", "Light cyan is used on the fueling screen", null),
    LIGHT_RED(0x0C, "Light red", "Light red is used on the fueling screen", null),
    LIGHT_MAGENTA(0x0D, "Light magenta", "Light magenta is used on the fueling screen", null),
    YELLOW(0x0E, "Yellow", "Yellow is used on the fueling screen", null),
    WHITE(0x0F, "White", "White is used on the fueling screen", null),;

    /**
     * These fields are public and not final, so an assignment changes the constant for every user
     * in the process.
     */
    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_103.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_103(Integer value, String unitShortText, String unitLongText, String formatString) {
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
        // Builds a new item on every call, so two calls never return the same instance.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
