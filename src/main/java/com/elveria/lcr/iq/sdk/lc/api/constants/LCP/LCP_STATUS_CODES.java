/*
 * Status codes, each exposed as one Integer by asInt, getValue and toValueString. Several share
 * values with LCP_MSG_RETURN_CODES: PARAMBLOCK 0x2b is 43, 0xd1 to 0xd6 are 209 to 214,
 * MESSAGESIZE 0xda is 218. The two negative codes have no counterpart there.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

public enum LCP_STATUS_CODES implements ConstInterface {
    WRONG_ID_BIT(-2),
    NOT_PROCESSED(-1),
    OK(0),
    BAD_CRC(10),
    PARAMBLOCK(0x2b),
    BAD_SENDERADDRESS(11),
    NOREQUESTACTIVE(0xd1),
    NORESPONSE(0xd2),
    REQUESTABORTED(0xd3),
    UNSUPPORTEDCOMMAND(0xd4),
    BUFFEROVERFLOW(0xd5),
    BUSY(0xd6),
    MESSAGESIZE(0xda);

    public final Integer value;

    LCP_STATUS_CODES(Integer value){
        this.value = value;
    }

    public Integer asInt() {
        return value;
    }

    @Override
    public Number getValue() {
        return value;
    }

    @Override
    public String toValueString() {
        return value.toString();
    }
}
