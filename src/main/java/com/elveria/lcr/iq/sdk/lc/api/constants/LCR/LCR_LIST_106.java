package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 106 (Ticket Printout)
 * </p>
 * <p>
 * Which ticket is printed.
 * </p>
 */
public enum LCR_LIST_106 implements ListInterface {

    /**
     * NONE (0x00) means no ticket is printed. The four printed kinds use 0x01 to 0x04, giving five
     * codes in all.
     */
    NONE(0x00, "None", "No ticket is printed", null),
    LONG(0x01, "Long", "The Long ticket is printed", null),
    SHORT(0x02, "Short", "The Short ticket is printed", null),
    DETAIL(0x03, "Detail", "The Detailed ticket is printed", null),
    CUSTOM(0x04, "Custom", "The Custom ticket is printed", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_106.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_106(Integer value, String unitShortText, String unitLongText, String formatString) {
        // The constructor stores its arguments unchecked, so a null text passes straight through
        // to getItems.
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
