/*
 * Each delivery code is a distinct single bit of a 16-bit word, from 0x0001 up to 0x8000, so
 * several can be tested together in one status word with bitwise AND. getValue returns the mask
 * and toValueString gives it in decimal, e.g. FLOW_ACTIVE gives "4".
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

public enum LCR_DELIVERY_CODE implements ConstInterface {
    DEL_TICKET_PENDING(0x0001),
    SHIFT_TICKET_PENDING(0x0002),
    FLOW_ACTIVE(0x0004),
    DELIVERY_ACTIVE(0x0008),
    GROSS_PRESET_ACTIVE(0x0010),
    NET_PRESET_ACTIVE(0x0020),
    GROSS_PRESET_STOP(0x0040),
    NET_PRESET_STOP(0x0080),
    TVC_ACTIVE(0x0100),
    S1_CLOSE_REACHED(0x0200),
    BEGIN_DELIVERY(0x0400),
    NEW_DELIVERY_QUEUED(0x0800),
    INIT_WARNING(0x1000),
    CONFIG_EVENT(0x2000),
    CALIB_EVENT(0x4000),
    RESERVED(0x8000);

    final Integer code;

    LCR_DELIVERY_CODE(Integer code){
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
