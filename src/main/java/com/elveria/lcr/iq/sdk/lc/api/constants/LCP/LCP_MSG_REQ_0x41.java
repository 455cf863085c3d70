package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Extended set-field request layout: MSGID is fixed to the SET_EXTEND_FIELD code, while FIELDNUM and FIDLDATA
 * carry no preset value and FIDLDATA has no fixed data type.
 */
public enum LCP_MSG_REQ_0x41 implements LcpReqMsgInterface {
    MSGID(0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.SET_EXTEND_FIELD.id),
    FIELDNUM(1, LCP_MSG_DATA_TYPES.US, null),
    FIDLDATA(2,null,null);

    public final Integer dataOffSet;         // the offset in the byte array
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x41(Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue){
        this.dataOffSet = dataOffSet;
        this.dataType = dataType;
        this.dataValue = dataValue;
    }

    @Override
    public Integer getDataOffSet() {
        return dataOffSet;
    }

    @Override
    public LCP_MSG_DATA_TYPES getDataType() {
        return dataType;
    }
}
