package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

/**
 * Flags of the 16-bit delivery status word. Each flag is the bit whose number is its code in the
 * delivery status list (LCR_LIST_16, codes 0x00 to 0x0F), so several can be set at once. For
 * example, 0x1080 means PRESET and PRESET_STOP together.
 */
public enum LCR_DELIVERY_STATUS {
    ROM_CHECKSUM(LCR_LIST_16.ROM_CHECKSUM),
    TEMPERATURE(LCR_LIST_16.TEMPERATURE),
    VCF_TYPE(LCR_LIST_16.VCF_TYPE),
    VCF_PARAMETER(LCR_LIST_16.VCF_PARAMETER),
    VCF_DOMAIN(LCR_LIST_16.VCF_DOMAIN),
    METER_CALIBRATION(LCR_LIST_16.METER_CALIBRATION),
    PULSER(LCR_LIST_16.PULSER),
    PRESET_STOP(LCR_LIST_16.PRESET_STOP),
    NO_FLOW_STOP(LCR_LIST_16.NO_FLOW_STOP),
    STOP_REQUESTED(LCR_LIST_16.STOP_REQUESTED),
    DELIVERY_END_REQUEST(LCR_LIST_16.DELIVERY_END_REQUEST),
    POWER_FAIL(LCR_LIST_16.POWER_FAIL),
    PRESET(LCR_LIST_16.PRESET),
    NO_TERMINAL(LCR_LIST_16.NO_TERMINAL),
    PRINTER_NOT_READY(LCR_LIST_16.PRINTER_NOT_READY),
    DATA_ACCESS_ERROR(LCR_LIST_16.DATA_ACCESS_ERROR);

    final Integer code;

    LCR_DELIVERY_STATUS(LCR_LIST_16 listItem) {
        this.code = 1 << listItem.value;
    }

    public Integer getValue() {
        return code;
    }
}
