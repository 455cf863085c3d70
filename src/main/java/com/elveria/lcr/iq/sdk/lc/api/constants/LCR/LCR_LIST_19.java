package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 19 (Printer Type)
 * </p>
 * <p>
 * The printer connected to the RS-232 printer port.
 * </p>
 */
public enum LCR_LIST_19 implements ListInterface {

    /**
     * There are six printer codes, 0x00 to 0x05. The short text is an upper-case name and the long
     * text a sentence, and both refer to the printer on the RS-232 printer port.
     */
    PRINTER_TYPE_00(0x00, "EPSON NEW FONT B", "An Epson NewFontB printer is connected to the RS-232 printer port", null),
    PRINTER_TYPE_01(0x01, "EPSON NEW FONT A", "An Epson NewFontA printer is connected to the RS-232 printer port", null),
    PRINTER_TYPE_02(0x02, "EPSON OLD FONT A", "An Epson OldFontA printer is connected to the RS-232 printer port", null),
    PRINTER_TYPE_03(0x03, "EPSON OLD FONT B", "An Epson OldFontB printer is connected to the RS-232 printer port", null),
    PRINTER_TYPE_04(0x04, "OKIDATA MICROLINE 184", "An Okidata Microline 184 Turbo printer is connected to the RS-232 printer port", null),
    PRINTER_TYPE_05(0x05, "BLASTER", "A Blaster printer is connected to the RS-232 printer port", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_19.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_19(Integer value, String unitShortText, String unitLongText, String formatString) {
        // Values are stored as given with no checks, and formatString is null for every printer.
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
        // Returns a new item per call, read from the current field values.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
