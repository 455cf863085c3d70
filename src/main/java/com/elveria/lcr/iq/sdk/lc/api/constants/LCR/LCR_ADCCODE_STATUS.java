package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

// 2 error bits indicate each either an R100.0, R128.6 RTD card or a 12 volt or 16 volt function generator card.
public enum LCR_ADCCODE_STATUS implements ConstInterface{
    /**
     * Each code is a distinct single bit, so statuses combine with OR and are tested with AND. For
     * example, 0x0C means both RTD_SLOPE and RTD_OFFSET.
     */
    R100_0      (0x01),
    R128_6      (0x02),
    RTD_SLOPE   (0x04),
    RTD_OFFSET  (0x08),
    VOLT_12     (0x10),
    VOLT_16     (0x20),
    VOLT_SLOPE  (0x40),
    VOLT_OFFSET (0x80);

    public Integer code;

    LCR_ADCCODE_STATUS(Integer code){
        this.code = code;
    }

    @Override
    public Number getValue() {
        return code;
    }

    @Override
    public String toValueString() {
        return code.toString();
    }
}
