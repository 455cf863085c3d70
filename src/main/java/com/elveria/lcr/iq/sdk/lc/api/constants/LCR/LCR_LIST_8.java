package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_8 implements ListInterface {

    /**
     * The line number is the code plus one, so LINE05 carries 4 and LINE12 carries 11. Codes are
     * explicit, so their order in the source does not set them.
     */
    LINE01(0,
            "LINE 01",
            "Header line 01 is accessible via Field #30.",
            null),
    LINE02(1,
            "LINE 02",
            "Header line 02 is accessible via Field #30.",
            null),
    LINE03(2,
            "LINE 03",
            "Header line 03 is accessible via Field #30.",
            null),
    LINE04(3,
            "LINE 04",
            "Header line 04 is accessible via Field #30.",
            null),
    LINE05(4,
            "LINE 05",
            "Header line 05 is accessible via Field #30.",
            null),
    LINE06(5,
            "LINE 06",
            "Header line 06 is accessible via Field #30.",
            null),
    LINE07(6,
            "LINE 07",
            "Header line 07 is accessible via Field #30.",
            null),
    LINE08(7,
            "LINE 08",
            "Header line 08 is accessible via Field #30.",
            null),
    LINE09(8,
            "LINE 09",
            "Header line 09 is accessible via Field #30.",
            null),
    LINE10(9,
            "LINE 10",
            "Header line 10 is accessible via Field #30.",
            null),
    LINE11(10,
            "LINE 11",
            "Header line 11 is accessible via Field #30.",
            null),
    LINE12(11,
            "LINE 12",
            "Header line 12 is accessible via Field #30.",
            null);

    public Integer value;
    public String unitLongText;
    public String unitShortText;
    public String formatString;

    /**
     * As in the other lists, the second argument is the short label and the third the description,
     * stored into unitShortText and unitLongText respectively.
     */
    LCR_LIST_8(Integer value, String shortUnitString, String longUnitString, String formatString) {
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
