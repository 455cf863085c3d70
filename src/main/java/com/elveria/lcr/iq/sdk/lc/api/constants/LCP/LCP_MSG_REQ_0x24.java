/*
 * Request layout for issuing a command: MSGID fixed to ISSUE_COMMAND.id at offset 0, then COMMAND
 * as UB at offset 1. COMMAND's value is left null, so the layout does not set the command byte.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_REQ_0x24 implements LcpReqMsgInterface {
    MSGID (0, LCP_MSG_DATA_TYPES.UB, LCP_MESSAGE_CODES.ISSUE_COMMAND.id),
    COMMAND (1, LCP_MSG_DATA_TYPES.UB, null);




    public final Integer dataOffSet;
    public final LCP_MSG_DATA_TYPES dataType;
    public final Integer dataValue;

    LCP_MSG_REQ_0x24 (Integer dataOffSet, LCP_MSG_DATA_TYPES dataType, Integer dataValue) {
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
