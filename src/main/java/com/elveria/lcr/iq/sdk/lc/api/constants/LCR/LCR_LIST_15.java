package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 15 (Temperature Compensation Mode)
 * </p>
 * <p>
 * The compensation rules applied to the delivered product.
 * </p>
 */
public enum LCR_LIST_15 implements ListInterface {

    /**
     * NONE is 0x00, the uncompensated case. Codes 0x01 to 0x09 each select one set of compensation
     * rules named in the long text.
     */
    NONE(0x00, "NONE", "The product being delivered is not temperature compensated", null),
    LINEAR_F(0x01, "LINEAR_F", "Temperature compensation is being performed on the delivered product according to the linear F compensation rules", null),
    LINEAR_C(0x02, "LINEAR_C", "Temperature compensation is being performed on the delivered product according to the linear C compensation rules", null),
    /**
     * Short texts equal the constant names, underscores included, so the short text and name()
     * give the same string in this list.
     */
    TABLE_24(0x03, "TABLE_24", "Temperature compensation is being performed on the delivered product according to table 24 compensation rules", null),
    TABLE_54(0x04, "TABLE_54", "Temperature compensation is being performed on the delivered product according to table 54 compensation rules", null),
    TABLE_B6(0x05, "TABLE_B6", "Temperature compensation is being performed on the delivered product according to table B6 compensation rules", null),
    TABLE_54B(0x06, "TABLE_54B", "Temperature compensation is being performed on the delivered product according to table 54B compensation rules", null),
    TABLE_54C(0x07, "TABLE_54C", "Temperature compensation is being performed on the delivered product according to table 54C compensation rules", null),
    TABLE_54D(0x08, "TABLE_54D", "Temperature compensation is being performed on the delivered product according to table 54D compensation rules", null),
    TABLE_NH3(0x09, "TABLE_NH3", "Temperature compensation is being performed on the delivered product according to table NH3 compensation rules", null);

    /**
     * These fields are public and not final, so an assignment here is seen by every user of the
     * constant.
     */
    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_15.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_15(Integer value, String unitShortText, String unitLongText, String formatString) {
        // Arguments are kept as given, and formatString is null for every mode.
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
        // Returns a new item per call, so results cannot be compared by identity.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
