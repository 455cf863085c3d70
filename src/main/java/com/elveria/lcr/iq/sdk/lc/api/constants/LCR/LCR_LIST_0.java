/*
 * Product selections for a list-type field. Each constant maps a raw value from 0 to 15 to a short
 * and a long display text, with no format string. getItems packs the four fields into a new
 * LcrFieldListItem on every call. The fields are public and not final, so getItems reads whatever
 * values they hold at the time of the call.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/*
 * Note that the values here are the LCR values in the LCP text for ProdSource
 * Do not change the values unless there is a reason to
 */
public enum LCR_LIST_0 implements ListInterface {
    /**
     * The raw value is one less than the product number in the name: PRODUCT_01 is 0, and
     * PRODUCT_16 is 15.
     */
    PRODUCT_01              (0, "Prod 01", "Product number 01 selected", null),
    PRODUCT_02              (1, "Prod 02", "Product number 02 selected", null),
    PRODUCT_03              (2, "Prod 03", "Product number 03 selected", null),
    PRODUCT_04              (3, "Prod 04", "Product number 04 selected", null),
    PRODUCT_05              (4, "Prod 05", "Product number 05 selected", null),
    PRODUCT_06              (5, "Prod 06", "Product number 06 selected", null),
    PRODUCT_07              (6, "Prod 07", "Product number 07 selected", null),
    PRODUCT_08              (7, "Prod 08", "Product number 08 selected", null),
    PRODUCT_09              (8, "Prod 09", "Product number 09 selected", null),
    PRODUCT_10              (9, "Prod 10", "Product number 10 selected", null),
    PRODUCT_11              (10, "Prod 11", "Product number 11 selected", null),
    PRODUCT_12              (11, "Prod 12", "Product number 12 selected", null),
    PRODUCT_13              (12, "Prod 13", "Product number 13 selected", null),
    PRODUCT_14              (13, "Prod 14", "Product number 14 selected", null),
    PRODUCT_15              (14, "Prod 15", "Product number 15 selected", null),
    PRODUCT_16              (15, "Prod 16", "Product number 16 selected", null);

    /**
     * Raw field value this constant stands for.
     */
    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    LCR_LIST_0(Integer value, String unitShortText, String unitLongText, String formatString){
        this.value = value;
        this.unitShortText = unitShortText;
        this.unitLongText = unitLongText;
        this.formatString = formatString;
    }

    /**
     * Builds a fresh item each call, in the argument order value, short text, long text, format.
     */
    @Override
    public LcrFieldListItem getItems() {
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
