package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 17 (Compensation Parameter Label)
 * </p>
 * <p>
 * The compensation parameter label printed on the delivery ticket.
 * </p>
 */
public enum LCR_LIST_17 implements ListInterface {

    /**
     * Codes run from 0x00 to 0x09, and several share a short text. "COEFFICIENT" appears for 0x01,
     * 0x02 and 0x07, and "DENSITY KG/CuM" for 0x06 and 0x08, so a text cannot be turned back into
     * one code.
     */
    COMP_PAR_00(0x00, "NONE", "The compensation parameter label printed on the delivery ticket is : NONE", null),
    /**
     * Long texts end the label with "=", while short texts drop it.
     */
    COMP_PAR_01(0x01, "COEFFICIENT", "The compensation parameter label printed on the delivery ticket is : COEFFICIENT=", null),
    COMP_PAR_02(0x02, "COEFFICIENT", "The compensation parameter label printed on the delivery ticket is : COEFFICIENT=", null),
    COMP_PAR_03(0x03, "SG 60/60F", "The compensation parameter label printed on the delivery ticket is : SG 60/60F=", null),
    COMP_PAR_04(0x04, "DENSITY KG/L", "The compensation parameter label printed on the delivery ticket is : DENSITY KG/L=", null),
    COMP_PAR_05(0x05, "API GRAVITY", "The compensation parameter label printed on the delivery ticket is : API GRAVITY=", null),
    COMP_PAR_06(0x06, "DENSITY KG/CuM", "The compensation parameter label printed on the delivery ticket is : DENSITY KG/CuM=", null),
    COMP_PAR_07(0x07, "COEFFICIENT", "The compensation parameter label printed on the delivery ticket is : COEFFICIENT=", null),
    COMP_PAR_08(0x08, "DENSITY KG/CuM", "The compensation parameter label printed on the delivery ticket is : DENSITY KG/CuM=", null),
    COMP_PAR_09(0x09, "BLANK", "The compensation parameter label printed on the delivery ticket is : blank", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_17.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_17(Integer value, String unitShortText, String unitLongText, String formatString) {
        // Arguments are stored as given, and formatString is null for every label.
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
        // Returns a new item per call.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
