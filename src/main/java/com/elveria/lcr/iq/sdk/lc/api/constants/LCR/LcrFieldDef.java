/*
 * Holds LCR field count limits, a base field number, a sentinel unit value and a prefix for data
 * conversion error messages.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public class LcrFieldDef {

    public static final int LCR_NUM_POS_FIELDS = 49;
    public static final int LCR_NUM_FIELDS = 100;
    public static final int LCR_MAX_FIELDS   = 256;
    public static final int LCR600_NUM_FIELDS = 241;
    public static final int LCR_BASE_POS_FIELD = 192;
    public static final int LCR_UNKNOWN_FIELD_UNIT = -250;
    public static final String ERROR_MSG_DATA_CONVERSION = "Error in data conversion : ";

}
