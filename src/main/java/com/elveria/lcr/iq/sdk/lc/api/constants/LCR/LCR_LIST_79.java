/*
 * Lists the price quantity units, gallon through barrel plus a catch-all OTHER, under codes 0 to
 * 6. Each is returned as an LcrFieldListItem whose short text is the unit abbreviation.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_79 implements ListInterface {

    /**
     * Short texts are unit symbols, so a gallon price shows G and a cubic meter price shows m3;
     * these are what unitShortText holds.
     */
    GALLON(0,
            "G",
            "Price QTY Unit : gallon.",
            null),
    LITRE(1,
            "L",
            "Price QTY Unit : Litre. ",
            null),
    CUBIC_METER(2,
            "m3",
            "Price QTY Unit : Cubic Meter.",
            null),
    POUND(3,
            "LBS",
            "Price QTY Unit : LBS.",
            null),
    KILOGRAM(4,
            "KGS",
            "Price QTY Unit : Kilograms.",
            null),
    BARREL(5,
            "B",
            "Price QTY Unit : Barrels.",
            null),
    /**
     * Code 6 covers any unit not listed above.
     */
    OTHER(6,
            "Other",
            "Price QTY Unit : Other",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    LCR_LIST_79(Integer value, String shortUnitString, String longUnitString, String formatString) {
        this.value = value;
        this.unitLongText = longUnitString;
        this.unitShortText = shortUnitString;
        this.formatString = formatString;
    }

    @Override
    public LcrFieldListItem getItems() {
        return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString);
    }

}
