/*
 * Request layout for pump-and-print: only MSGID, a UB at offset 0 fixed to PUMP_AND_PRINT.id. Its
 * reply, laid out by LCP_MSG_REP_0x29, holds one return code byte.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x29 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.PUMP_AND_PRINT.id);




    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x29(Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
        this.dataOffSet = dataOffSet;
        this.dataType = dataType;
        this.dataValue = dataValue;
    }

    @Override
    public Integer getDataOffSet() {
        return this.dataOffSet;
    }

    @Override
    public LCP_MSG_DATA_TYPES getDataType() {
        return this.dataType;
    }
}
