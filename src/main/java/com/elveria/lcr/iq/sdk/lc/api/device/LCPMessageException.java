/*
 * Exception for message-level failures, carrying an error code plus the message id and status code
 * involved. Constructors taking SDK_ERROR_CODES take message and code from the first constant.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;

public class LCPMessageException extends LCPExceptionBase {
    private Integer messageId;
    private Integer statusCode;

    public LCPMessageException (SDK_ERROR_CODES errorCode , SDK_ERROR_CODES causeError)  {
        // The cause is a new Throwable holding only the second constant's message, not its code.
        this(errorCode.errorMsg, errorCode.value , new Throwable(causeError.errorMsg));

    }
    public LCPMessageException (SDK_ERROR_CODES errorCode , Throwable problem) {
        this(errorCode.errorMsg, errorCode.value , problem);
    }

    public LCPMessageException(String errorMsg) {
        this(errorMsg,new Throwable(errorMsg));
    }
    public LCPMessageException(String errorMsg , Integer errorCode) {
        this(errorMsg,errorCode , new Throwable(errorMsg));
    }
    public LCPMessageException(String errorMsg , Throwable throwable) {
        // Leaves the error code null rather than 0.
        this(errorMsg,null,throwable);
    }
    public LCPMessageException(String errorMsg , Integer errorCode , Throwable throwable ) {
        super(errorMsg,errorCode,throwable);
    }

    public Integer getMessageId () {
        return this.messageId;
    }
    public void setMessageId (Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getStatusCode() {
        // setStatusCode must be called first, since the stored Integer is unboxed here.
        return statusCode & 0xFF;
    }

    public void setStatusCode(Integer statusCode) {
        // Keeps only the low 8 bits, e.g. 0x1FF is stored as 0xFF.
        this.statusCode = statusCode & 0xFF;
    }

}
