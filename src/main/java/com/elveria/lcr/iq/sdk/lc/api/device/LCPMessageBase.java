/*
 * Shared state of a protocol message: destination, source, a status byte, the payload array and
 * its size. msg and msgSize are package-visible so subclasses in this package set them directly.
 * Status bits are set through LCPTools.setBitState by bit number and read by masking with each
 * flag's value.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;

public abstract class LCPMessageBase {

    private Integer msgTo;
    private Integer msgFrom;
    int[] msg;
    private Integer msgStatus;
    Integer msgSize;
    LCPTools lcpTools = new LCPTools();

    public LCPMessageBase(Integer msgTo, Integer msgFrom, Integer msgStatus) {
        this.msgTo = msgTo;
        this.msgFrom = msgFrom;
        this.msgStatus = msgStatus;
        // Size starts at zero; subclasses replace it along with the payload.
        this.msgSize = 0;
    }
    public Integer getMsgFrom() {
        return msgFrom;
    }
    public Integer getMsgTo() {
        return msgTo;
    }
    public int[] getMsg() {
        return msg;
    }
    public void setMsg(int[] msg) {
        this.msg = msg;
    }
    public Integer getMsgStatus() {
        return msgStatus;
    }
    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }
    public void setStatusIdentifierBit(Boolean state) {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.IDENTIFIER.bitNumber));
    }
    public void setStatusSynchronizeBit(Boolean state) {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.SYNCHRONIZE.bitNumber));
    }
    private void setStatusReplyBit(Boolean state) {
        setMsgStatus(lcpTools.setBitState(this.getMsgStatus(),state,LCP_STATUS.REPLY.bitNumber));
    }

    public Boolean getStatusIdentificationBit() {
        // Tests against ID_BIT_MASK, so it is true when any bit in that mask is set.
        return (msgStatus & LCP_STATUS.ID_BIT_MASK.value) > 0;
    }
    public Boolean getStatusSynchronizeBit () {
        return (msgStatus & LCP_STATUS.SYNCHRONIZE.value) > 0;
    }
    public Boolean getStatusReplyBit () {
        return (msgStatus & LCP_STATUS.REPLY.value) > 0;
    }

}
