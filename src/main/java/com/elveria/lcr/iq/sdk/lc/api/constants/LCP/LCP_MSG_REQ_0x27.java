/*
 * Request layout for the security level query: only MSGID, a UB at offset 0 fixed to
 * GET_SECURITY_LEVEL.id. The explicit private constructor changes nothing, because enum
 * constructors are always private.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x27 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.GET_SECURITY_LEVEL.id);




    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    private LCP_MSG_REQ_0x27 (Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
