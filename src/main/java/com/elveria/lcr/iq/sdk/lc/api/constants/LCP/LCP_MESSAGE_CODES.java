package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * LCP message codes: id is the first payload byte of a request. Codes with layouts use the hex
 * suffix of those layouts (LCP_MSG_DEF). Size limits count the code byte of a request, and the
 * return code byte of a reply; null means no check. Requests of fixed length have both send
 * limits set to it; replies are not limited.
 */
public enum LCP_MESSAGE_CODES {
    IDENTITY(0x00, 1, 1, null, null),
    GET_FIELD(0x20, 2, 2, null, null),
    SET_FIELD(0x21, null, null, null, null),
    PRINT(0x22, null, null, null, null),
    GET_STATUS(0x23, 1, 1, null, null),
    ISSUE_COMMAND(0x24, 2, 2, null, null),
    GET_SW_VERSION(0x26, 1, 1, null, null),
    GET_SECURITY_LEVEL(0x27, 1, 1, null, null),
    GET_DELIVERY_STATUS(0x28, 1, 1, null, null),
    PUMP_AND_PRINT(0x29, 1, 1, null, null),
    GET_EXTEND_FIELD(0x40, 3, 3, null, null),
    SET_EXTEND_FIELD(0x41, null, null, null, null),
    /**
     * Polls a queued request; sent with the CHECKREQUEST status bit.
     */
    CHECK_REQUEST(0x01, 1, 1, null, null),
    /**
     * Field parameter requests: code, parameter code (LCR_FIELD_PARAM_CODES), block index.
     */
    GET_FIELD_PARAMS(0x25, 3, 3, null, null),
    GET_ALL_FIELD_PARAMS(0x2A, 3, 3, null, null),
    GET_ALL_EXT_FIELD_PARAMS(0x42, 3, 3, null, null);

    public final Integer id;
    public final Integer sendMessageMinSize;
    public final Integer sendMessageMaxSize;
    public final Integer receivedMessageMinSize;
    public final Integer receivedMessageMaxSize;

    LCP_MESSAGE_CODES(Integer id, Integer sendMessageMinSize, Integer sendMessageMaxSize, Integer receivedMessageMinSize, Integer receivedMessageMaxSize) {
        this.id = id;
        this.sendMessageMinSize = sendMessageMinSize;
        this.sendMessageMaxSize = sendMessageMaxSize;
        this.receivedMessageMinSize = receivedMessageMinSize;
        this.receivedMessageMaxSize = receivedMessageMaxSize;
    }
}
