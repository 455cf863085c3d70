package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 18 (Temperature Units Label)
 * </p>
 * <p>
 * The temperature unit label printed on the delivery ticket.
 * </p>
 */
public enum LCR_LIST_18 implements ListInterface {

    /**
     * Ten codes carry only three labels. 0x00 is "BLANK", 0x01, 0x03 and 0x05 give °F, and 0x02,
     * 0x04 and 0x06 to 0x09 give °C, so a label does not identify its code.
     */
    COMP_TEMP_00(0x00, "BLANK", "The label printed on the delivery ticket as the temperature unit is : BLANK", null),
    COMP_TEMP_01(0x01, "\u00b0F", "The label printed on the delivery ticket as the temperature unit is : \u00b0F", null),
    COMP_TEMP_02(0x02, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null),
    COMP_TEMP_03(0x03, "\u00b0F", "The label printed on the delivery ticket as the temperature unit is : \u00b0F", null),
    COMP_TEMP_04(0x04, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null),
    COMP_TEMP_05(0x05, "\u00b0F", "The label printed on the delivery ticket as the temperature unit is : \u00b0F", null),
    COMP_TEMP_06(0x06, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null),
    COMP_TEMP_07(0x07, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null),
    COMP_TEMP_08(0x08, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null),
    COMP_TEMP_09(0x09, "\u00b0C", "The label printed on the delivery ticket as the temperature unit is : \u00b0C", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_18.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_18(Integer value, String unitShortText, String unitLongText, String formatString) {
        // Arguments are stored unchecked, and formatString is null throughout.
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
        // A new item is built on every call.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
