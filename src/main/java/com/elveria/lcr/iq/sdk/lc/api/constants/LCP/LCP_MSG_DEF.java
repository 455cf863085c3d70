/*
 * Maps each message kind to its message code and to the fully qualified names, from
 * Class.getName(), of the enums that lay out its request and reply bytes. The constructor takes
 * the request name before the reply name, although the fields are declared the other way round, so
 * a new constant must pass the request class first. GET_ALL_FIELD_PARAMS and GET_FIELD_PARAMS
 * carry only a code, with null for both names, so code that reads reqName or repName has to allow
 * for null.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_DEF {
    GET_PRODUCT_ID(LCP_MESSAGE_CODES.IDENTITY,
            LCP_MSG_REQ_0x00.class.getName(),
            LCP_MSG_REP_0x00.class.getName()
    ),
    GET_FIELD_DATA(LCP_MESSAGE_CODES.GET_FIELD,
            LCP_MSG_REQ_0x20.class.getName(),
            LCP_MSG_REP_0x20.class.getName()
    ),
    SET_FIELD_DATA(LCP_MESSAGE_CODES.SET_FIELD,
            LCP_MSG_REQ_0x21.class.getName(),
            LCP_MSG_REP_0x21.class.getName()
    ),
    PRINT(LCP_MESSAGE_CODES.PRINT,
            LCP_MSG_REQ_0x22.class.getName(),
            LCP_MSG_REP_0x22.class.getName()
    ),
    GET_MACHINE_STATUS(LCP_MESSAGE_CODES.GET_STATUS,
            LCP_MSG_REQ_0x23.class.getName(),
            LCP_MSG_REP_0x23.class.getName()
    ),
    COMMAND(LCP_MESSAGE_CODES.ISSUE_COMMAND,
            LCP_MSG_REQ_0x24.class.getName(),
            LCP_MSG_REP_0x24.class.getName()
    ),
    SWVERSION(LCP_MESSAGE_CODES.GET_SW_VERSION,
            LCP_MSG_REQ_0x26.class.getName(),
            LCP_MSG_REP_0x26.class.getName()
    ),
    GET_SECURITY_LEVEL(LCP_MESSAGE_CODES.GET_SECURITY_LEVEL,
            LCP_MSG_REQ_0x27.class.getName(),
            LCP_MSG_REP_0x27.class.getName()
    ),
    GET_DELIVERY_STATUS(LCP_MESSAGE_CODES.GET_DELIVERY_STATUS,
            LCP_MSG_REQ_0x28.class.getName(),
            LCP_MSG_REP_0x28.class.getName()
    ),
    GET_EXTEND_FIELD_DATA(LCP_MESSAGE_CODES.GET_EXTEND_FIELD,
            LCP_MSG_REQ_0x40.class.getName(),
            LCP_MSG_REP_0x40.class.getName()
    ),
    SET_EXTEND_FIELD_DATA(LCP_MESSAGE_CODES.SET_EXTEND_FIELD,
            LCP_MSG_REQ_0x41.class.getName(),
            LCP_MSG_REP_0x41.class.getName()
    ),
    GET_ALL_FIELD_PARAMS(LCP_MESSAGE_CODES.GET_ALL_FIELD_PARAMS, null, null),
    GET_FIELD_PARAMS(LCP_MESSAGE_CODES.GET_FIELD_PARAMS, null, null),
    PUMP_AND_PRINT(LCP_MESSAGE_CODES.PUMP_AND_PRINT,
            LCP_MSG_REQ_0x29.class.getName(),
            LCP_MSG_REP_0x29.class.getName()
    ),;

    /**
     * Code that identifies the message; each request layout also places this code's id at offset 0
     * as its MSGID item.
     */
    public final LCP_MESSAGE_CODES command;
    public final String repName;
    public final String reqName;

    LCP_MSG_DEF(LCP_MESSAGE_CODES command, String reqName, String repName) {
        this.command = command;
        this.repName = repName;
        this.reqName = reqName;
    }

}
