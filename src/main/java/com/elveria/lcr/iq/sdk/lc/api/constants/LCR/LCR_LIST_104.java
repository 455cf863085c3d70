package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 104 (Pulser Direction)
 * </p>
 * <p>
 * Which pulses of the pulser are counted.
 * </p>
 */
public enum LCR_LIST_104 implements ListInterface {

    /**
     * IGNORED is code 0x00, and FORWARD, REVERSE and ALL follow as 0x01 to 0x03. The device code
     * lives in value, so moving these lines does not change it.
     */
    IGNORED(0x00, "Ignored", "The pulser is ignored", null),
    FORWARD(0x01, "Forward", "Forward pulses are counted", null),
    REVERSE(0x02, "Reverse", "Reverse pulses are counted", null),
    ALL(0x03, "All", "All pulses are counted", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    /**
     * This is null for every constant in this list, so callers of getItems must accept a null
     * format string.
     */
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_104.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_104(Integer value, String unitShortText, String unitLongText, String formatString) {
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
