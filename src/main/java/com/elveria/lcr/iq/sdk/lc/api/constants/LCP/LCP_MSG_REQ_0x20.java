/*
 * Request layout for reading one field: MSGID at offset 0, fixed to GET_FIELD.id, then FIELDNUM at
 * offset 1 as UB. FIELDNUM's value is null, so the layout does not fix the field number; it varies
 * from one request to the next.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x20 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.GET_FIELD.id),
    FIELDNUM (1, LCP_MSG_DATA_TYPES.UB, null);





    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x20(Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
