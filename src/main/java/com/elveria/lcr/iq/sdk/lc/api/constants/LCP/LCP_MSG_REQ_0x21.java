/*
 * Request layout for writing a field: MSGID fixed to SET_FIELD.id at offset 0 and FIELDNUM as UB
 * at offset 1. FIDLDATA then starts at offset 2 with neither a data type nor a fixed value, so
 * this layout leaves its encoding open.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x21 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.SET_FIELD.id),
    FIELDNUM (1, LCP_MSG_DATA_TYPES.UB, null),
    FIDLDATA (2, null, null);


    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x21 (Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
