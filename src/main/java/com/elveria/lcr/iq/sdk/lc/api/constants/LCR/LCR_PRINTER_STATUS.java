/*
 * Printer status codes: IDLE is zero and each other status is a distinct single bit from 0x01 to
 * 0x80, so several can be tested within one byte.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

public enum LCR_PRINTER_STATUS implements ConstInterface {

    IDLE(0x00),
    DELIVERY_TICKET(0x01),
    SHIFT_TICKET(0x02),
    DIAGNOSTIC_TICKET(0x04),
    USER_PRINT(0x08),
    OUT_OF_PAPER(0x10),
    OFFLINE(0x20),
    ERROR_WARNING(0x40),
    BUSY(0x80);

    public Integer code;

    LCR_PRINTER_STATUS(Integer code) {
        this.code = code;
    }

    @Override
    public Number getValue() {
        return code;
    }

    @Override
    public String toValueString() {
        // Gives decimal text, so BUSY yields 128.
        return code.toString();
    }

}
