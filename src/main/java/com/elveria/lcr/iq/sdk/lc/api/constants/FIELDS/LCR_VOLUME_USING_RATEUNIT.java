package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

/**
 * VOLUME fields that are flow rates: each names the field holding its volume unit (38 for the
 * main meter, 49 for the auxiliary one) and the field holding its time base (an LCR_LIST_11 list).
 */
public enum LCR_VOLUME_USING_RATEUNIT {
    FLOWRATE(4, 38, 42),
    FLOWRATE_110(110, 38, 42),
    FLOWRATE_127(127, 38, 42),
    FLOWRATE_267(267, 38, 42),
    FLOWRATE_268(268, 38, 42),
    FLOWRATE_AUX_120(120, 49, 42),
    FLOWRATE_AUX_121(121, 49, 42),
    FLOWRATE_AVERAGE(126, 38, 42);

    public Integer fieldNumber;
    public Integer rateUnit;
    public Integer rateBaseNumber;

    LCR_VOLUME_USING_RATEUNIT(Integer fieldNumber, Integer rateUnit, Integer rateBaseNumber) {
        this.fieldNumber = fieldNumber;
        this.rateUnit = rateUnit;
        this.rateBaseNumber = rateBaseNumber;
    }
}
