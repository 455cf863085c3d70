/*
 * Holds shared LCR constants: slave address range and derived addresses, feature identifiers, and
 * fixed counts for the POS tables.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public class LcrDef {

    public static final int LCP02_PID_LCR = 2;
    public static final Integer LCR_SERIAL_PORT = -1;
    public static final Integer LCR_MIN_SLAVE_ADDR = 1;
    public static final Integer LCR_MAX_SLAVE_ADDR = 250;
    /**
     * Derived from the maximum slave address, so it is 250 - 1 = 249, one below the top of the
     * slave range.
     */
    public static final Integer LCR_NEW_DEVICE_ADDR = LCR_MAX_SLAVE_ADDR-1;
    /**
     * Equals the maximum slave address, 250, so it moves with that limit.
     */
    public static final Integer LCR_DEF_SERVER_ADDR = LCR_MAX_SLAVE_ADDR;

    /**
     * The two feature identifiers hold the distinct values 1 and 2.
     */
    public static final Long LCRFeaturePOS = 1L;

    public static final Long LCRFeatureAviation = 2L;

    public static final int POSNumProducts = 100;
    public static final int POSNumCashIntervals = 3;
    public static final int POSNumCashDiscounts = 16;
    public static final int POSNumVolumeDiscounts = 16;
    public static final int POSNumVolumeIntervals = 3;
    public static final int POSNumTaxes = 16;
    public static final int POSNumTaxCategories = 10;
    public static final int POSNumMiscCharges = 16;

}
