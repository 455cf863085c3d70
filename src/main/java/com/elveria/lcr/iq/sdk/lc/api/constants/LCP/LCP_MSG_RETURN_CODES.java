/*
 * Maps LCR request return codes to fixed numbers and readable messages, grouped by value range as
 * the section comments mark. getError turns a raw number into its constant by scanning every
 * constant, falling back to UNKNOWN. getErrorWithCode then formats a constant as its number and
 * message. Each value belongs to one constant only, so a lookup matches at most one entry.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

public enum LCP_MSG_RETURN_CODES {
    // 0-31 OK
    OK(0,"LCR Request was success"),
    
    // 32-47 Data poll commands
    RD_PARAMID          (32,"Bad parameter identifier return code"),
    RD_FIELDNUM         (33,"Bad field number return code"),
    RD_FIELDDATA        (34,"Bad field data"),
    RD_NOTSET           (35,"Set not allowed due to mode vs status"),
    RD_COMMANDNUM       (36,"Bad command number return code"),
    RD_DEVICEADDR       (37,"Bad device address"),
    RD_REQUESTQUEUED    (38,"Request is queued"),
    RD_NOREQUESTQUEUED  (39,"No request is queued"),
    RD_REQUESTABORTED   (40,"Request has been aborted"),
    RD_PREVIOUSREQUEST  (41,"Previous request being processed"),
    RD_ABORTNOTALLOWED  (42,"Abort is not allowed"),
    RD_PARAMBLOCK       (43,"Bad parameter block number return code"),
    RD_BAUDRATE         (44,"Bad baud rate"),

    // 48-63 Flash controller return codes
    RF_START            (48,"Start operation failed"),
    RF_NOACK            (49,"A shift out operation was not acknowledged"),
    RF_CRC              (50,"CRC error on read data"),
    RF_PARAMETERS       (51,"Invalid input parameters"),
    RF_PAGEBOUNDARY     (52,"Page boundary error"),
    RF_WRITEFAILED      (53,"Write operation failed"),

    // 64-79 LCR temperature return codes
    RT_OVERRANGE        (64,"Temperature Over range"),
    RT_UNDERRANGE       (65,"Temperature Under range"),
    /**
     * No constant has the value 66, so getError(66) falls through to UNKNOWN.
     */
    RT_VCFTYPE          (67,"VCF type error"),
    RT_PARAMLIMIT       (68,"Table parameter out of limits"),
    RT_DOMAIN           (69,"Temperature domain error"),
    
    // 80-95 LCR Communications return codes
    RA_OPEN             (80,"NBS card initialization error"),
    RA_CLOSE            (81,"NBS card termination error"),
    RA_CONNECT          (82,"Connection failed error"),
    RA_MSGSIZE          (83,"Message size error"),
    RA_DEVICE           (84,"Invalid device number"),
    RA_FIELDNUM         (85,"Invalid field number"),
    RA_FIELDDATA        (86,"Bad field data"),
    RA_COMMANDNUM       (87,"Invalid command number"),
    RA_NODEVICES        (88,"No devices present in network"),
    RA_VERSION          (89,"Device Version mismatch"),
    RA_PARAMSTRING      (90,"Bad environment parameter string"),
    RA_NOREQUESTQUEUED  (91,"No request has been queued"),
    RA_QUEUEDREQUEST    (92,"A request is already queued"),
    RA_REQUESTCODE      (93,"Invalid request code queued"),
    RA_NOTOPENED        (94,"Network communications is not opened"),
    RA_ALREADYOPENED    (95,"Network communications already opened"),
    
    // 96-111 LCR printer return codes
    RP_PRINTERBUSY      (96,"The printer is busy"),
    RP_OVERFLOW         (97,"Printer buffer overflow"),
    RP_TIMEOUT          (98,"Printer timeout"),

    // 112-127 Network register specific codes
    RQ_FIELDINIT        (112,"Flash variable has not been initialized"),
    RQ_FIELDRANGE       (113,"New field table data out of range"),
    RQ_NOTREAD          (114,"Flash structure not yet read"),
    RQ_GROSSNOTACTIVE   (115,"Primary Field preset is not active"),
    RQ_NETNOTACTIVE     (116,"Optional Field preset is not active"),
    RQ_NEVERSETTABLE    (117,"Field is never settable"),
    RQ_FIELDNOTUSED     (118,"Field is not used"),
    RQ_BADSWITCH        (119,"Bad switch position for requested command"),
    RQ_BADSTATE         (120,"Bad machine state for requested command"),
    RQ_PENDINGTICKET    (121,"Command ignored due to pending ticket"),
    RQ_FLASHPROTECTED   (122,"Flash is protected via the switch"),
    RQ_DUPLINEARPOINT   (123,"Duplicate linearization points"),
    RQ_LINEARRANGE      (124,"Adjacent linear points range error"),
    RQ_ENDOFLIST        (125,"End of transactions list"),
    RQ_LOSTRANSACTIONS  (126,"Transactions were lost in the LCR"),
    RQ_CUSTOMERNOTSET   (127,"Customer number has not been set"),
    
    // 200 thru 255 Reserved for the processes connected to the LCR
    NO_REQUEST_ACTIVE           (209, "The LCR reported that no request was active"),
    NO_RESPONSE_IN_TIMEOUT      (210, "The LCR did not respond within the timeout value specified"),
    LAST_REQUEST_ABORTED        (211, "The LCR aborted the last request"),
    UNSUPPORTED_REQUEST         (212, "Unsupported request"),
    BUFFER_OVERFLOW             (213, "The LCR reported a buffer overflow condition"),
    BUSY_WITH_LAST_REQUEST      (214,"The LCR reported that it is busy working on the last request"),
    INVALID_MSG_SIZE            (218,"The message size of the incoming message does not match the expected size"),
    INVALID_MSG_ID              (223,"The message with an invalid message ID has been received."),
    UNKNOWN                     (255,"Unknown error");


    /**
     * Numeric code matched by getError; unique across the constants.
     */
    public final Integer value;
    /**
     * Message text that getErrorWithCode appends after the number.
     */
    public final String errorMsg;

    LCP_MSG_RETURN_CODES(Integer value, String errorMsg ){
        this.value = value;
        this.errorMsg = errorMsg;
    }

    /**
     * Resolves a number to its constant by a linear scan over values(). Null, and any number with
     * no matching constant such as 66 or 205, gives UNKNOWN.
     */
    public static LCP_MSG_RETURN_CODES getError(Integer value) {
        // Without this early return, null would still end at UNKNOWN, because equals(null) is
        // false, but only after scanning every constant.
        if (value == null) {
            return UNKNOWN;
        }
        for( LCP_MSG_RETURN_CODES code : LCP_MSG_RETURN_CODES.values()){
            // equals compares the boxed numbers by value. == would compare Integer references,
            // which need not be the same object for values outside the small-integer cache, such
            // as 209.
            if( code.value.equals(value)) {
                return code;
            }
        }

        // Reached only when nothing matched; passing 255 returns the same UNKNOWN constant from
        // inside the loop.
        return UNKNOWN;
    }

    /**
     * Joins number and message with " : ", e.g. RD_FIELDNUM gives "33 : Bad field number return
     * code".
     */
    public String getErrorWithCode(){
        return (value.toString()+" : "+errorMsg);
    }
}
