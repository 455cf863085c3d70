/*
 * Base for the SDK's checked exceptions, pairing a message and cause with an optional numeric
 * error code. Message-only constructors build a fresh Throwable with the same message as the
 * cause, the message and cause pair gets code 0, and the no-argument and cause-only constructors
 * leave the code null.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

public abstract class LCPExceptionBase extends Exception {
    private Integer lcpErrorCode;

    private static final Integer UNKNOWN_ERROR_CODE = 0;

    public LCPExceptionBase() {

    }
    public LCPExceptionBase(String errorMsg) {
        this(errorMsg,new Throwable(errorMsg));
    }
    public LCPExceptionBase(String errorMsg , Throwable throwable) {
        this(errorMsg,UNKNOWN_ERROR_CODE,throwable);
    }
    public LCPExceptionBase(String errorMsg , Integer errorCode) {
        this(errorMsg,errorCode,new Throwable(errorMsg));
    }
    public LCPExceptionBase(String errorMsg , Integer errorCode, Throwable throwable) {
        super(errorMsg,throwable);
        lcpErrorCode = errorCode;
    }
    public LCPExceptionBase(Throwable throwable) {
        super(throwable);
    }

    public Integer getLcpErrorCode() {
        return lcpErrorCode;
    }

    public void setLcpErrorCode(Integer errorCode) {
        lcpErrorCode = errorCode;
    }
}
