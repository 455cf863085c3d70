package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 14 (Decimal Places)
 * </p>
 * <p>
 * Number of decimal places, with the matching format string.
 * </p>
 */
public enum LCR_LIST_14 implements ListInterface {

    /**
     * This is the only list here with format strings. Read as a DecimalFormat pattern, 3.456
     * prints as "3.46" with HUNDREDTHS, "3.5" with TENTHS and "3" with WHOLE.
     */
    HUNDREDTHS(0x00, "Hundreds", "Hundreds", "#0.00"),
    TENTHS(0x01, "Tenths", "Tenths", "#0.0"),
    /**
     * Decimals drop as the code rises: 0x00 gives two places and 0x02 gives none.
     */
    WHOLE(0x02, "Whole", "Whole", "#0");

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_14.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_14(Integer value, String unitShortText, String unitLongText, String formatString) {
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
