package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 12 (Linearization Data)
 * </p>
 * <p>
 * The linearization points whose data is accessible.
 * </p>
 */
public enum LCR_LIST_12 implements ListInterface {

    /**
     * Codes are zero-based while the labels count from one. Point n has code n - 1, so
     * LIN_POINT_01 is 0x00 and LIN_POINT_10 is 0x09.
     */
    LIN_POINT_01(0x00, "LINEARIZATION POINT 01", "Data for linearization point 01 is accessible.", null),
    LIN_POINT_02(0x01, "LINEARIZATION POINT 02", "Data for linearization point 02 is accessible.", null),
    LIN_POINT_03(0x02, "LINEARIZATION POINT 03", "Data for linearization point 03 is accessible.", null),
    LIN_POINT_04(0x03, "LINEARIZATION POINT 04", "Data for linearization point 04 is accessible.", null),
    LIN_POINT_05(0x04, "LINEARIZATION POINT 05", "Data for linearization point 05 is accessible.", null),
    LIN_POINT_06(0x05, "LINEARIZATION POINT 06", "Data for linearization point 06 is accessible.", null),
    LIN_POINT_07(0x06, "LINEARIZATION POINT 07", "Data for linearization point 07 is accessible.", null),
    LIN_POINT_08(0x07, "LINEARIZATION POINT 08", "Data for linearization point 08 is accessible.", null),
    LIN_POINT_09(0x08, "LINEARIZATION POINT 09", "Data for linearization point 09 is accessible.", null),
    /**
     * There are ten points in all, so a code above 0x09 has no constant in this list.
     */
    LIN_POINT_10(0x09, "LINEARIZATION POINT 10", "Data for linearization point 10 is accessible.", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    /**
     * This is always null in this list, and callers of getItems must accept that.
     */
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_12.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_12(Integer value, String unitShortText, String unitLongText, String formatString) {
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
        // Each call builds a new item from the four fields.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
