/*
 * Request layout for printing: MSGID fixed to PRINT.id at offset 0, then PRINT_DATA as one UB at
 * offset 1. Its value is null, so the layout does not fix that byte.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x22 implements LcpReqMsgInterface {
    MSGID (0,LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.PRINT.id),
    PRINT_DATA (1,LCP_MSG_DATA_TYPES.UB, null);




    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x22 (Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
