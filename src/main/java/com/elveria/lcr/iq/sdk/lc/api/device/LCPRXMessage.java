/*
 * Received protocol message. On top of LCPMessageBase it keeps a processing status code and a
 * return code, and adds busy, aborted, no-request-active, overrun and unsupported-command flags in
 * the status byte. Each setter replaces the status byte with the result of LCPTools.setBitState,
 * and each getter is true when the flag's mask bit is set.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_RETURN_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS_CODES;

public class LCPRXMessage extends LCPMessageBase {
    private static final Integer DEF_MSG_FROM = 10;
    private static final Integer DEF_MSG_TO = 250;
    /**
     * Default status has only the synchronize flag set.
     */
    private static final Integer DEF_STATUS_BYTE = LCP_STATUS.SYNCHRONIZE.value;
    private LCP_STATUS_CODES statusCode;
    private LCP_MSG_RETURN_CODES returnCode;
    public LCPRXMessage(){
        // Passes DEF_MSG_TO in the from position and DEF_MSG_FROM in the to position, so a default
        // message reports from 250 and to 10, with an empty payload of size 0.
        this(DEF_MSG_TO,DEF_MSG_FROM,DEF_STATUS_BYTE,new int[0],0, LCP_STATUS_CODES.NOT_PROCESSED, LCP_MSG_RETURN_CODES.UNKNOWN);
    }
    public LCPRXMessage(Integer from, Integer to,Integer status ,int[] datamsg,Integer datamsgSize, LCP_STATUS_CODES statusCode, LCP_MSG_RETURN_CODES returnCode ) {
        // The base constructor takes to before from, the reverse of this constructor's order.
        super(to,from,status);
        this.msgSize = datamsgSize;
        this.msg = datamsg;
        this.statusCode = statusCode;
        this.returnCode = returnCode;
    }

    public LCP_MSG_RETURN_CODES getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(LCP_MSG_RETURN_CODES returnCode) {
        this.returnCode = returnCode;
    }

    public void setStatusCode (LCP_STATUS_CODES status) {
        statusCode = status;
    }
    /**
     * Package-private, so only classes in this package can read the status code.
     */
    LCP_STATUS_CODES getStatusCode () {
        return statusCode;
    }
    public void setStatusOfBusyBit(Boolean state)
    {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.BUSY.bitNumber));
    }
    public void setStatusOfRequestAbortedBit(Boolean state)
    {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.ABORTED.bitNumber));
    }
    public void setStatusOfNoRequestActiveBit (Boolean state)
    {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.NOREQUEST.bitNumber));
    }
    public void setStatusBufferOverRunBit(Boolean state)
    {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.OVERRUN.bitNumber));
    }
    public void setStatusUnSupportedCommandBit(Boolean state)
    {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.UNSUPPORTED.bitNumber));
    }
    public Boolean getStatusOfBusyBit()
    {
        // Relies on the status byte not being null, since it is unboxed for the mask.
        return (this.getMsgStatus() & LCP_STATUS.BUSY.value) > 0;
    }
    public Boolean getStatusRequestAbortedBit()
    {
        return (this.getMsgStatus() & LCP_STATUS.ABORTED.value) > 0 ;
    }
    public Boolean getStatusNoRequestActiveBit()
    {
        return (this.getMsgStatus() & LCP_STATUS.NOREQUEST.value) > 0;
    }
    public Boolean getStatusBufferOverRunBit()
    {
        return (this.getMsgStatus() & LCP_STATUS.OVERRUN.value) > 0;
    }
    public Boolean getStatusUnSupportedCommandBit()
    {
        return (this.getMsgStatus() & LCP_STATUS.UNSUPPORTED.value) > 0;
    }
}
