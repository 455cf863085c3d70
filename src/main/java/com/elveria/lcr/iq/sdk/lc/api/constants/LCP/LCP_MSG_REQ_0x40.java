/*
 * Request layout for reading an extended field: MSGID fixed to GET_EXTEND_FIELD.id at offset 0,
 * then FIELDNUM at offset 1. FIELDNUM is typed US here, where LCP_MSG_REQ_0x20 uses UB, and its
 * null value means the layout does not fix it.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x40 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.GET_EXTEND_FIELD.id),
    FIELDNUM (1, LCP_MSG_DATA_TYPES.US, null);



    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x40(Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
