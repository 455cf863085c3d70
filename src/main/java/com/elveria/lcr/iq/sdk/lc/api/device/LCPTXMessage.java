/*
 * Builds one outgoing LCP frame from a destination, a source, a status byte and a payload given as
 * an int array or a string. Each constructor funnels into the five-argument one, which stores the
 * payload clamped to the protocol limit and calls updateMessage to encode the frame into the
 * inherited msg buffer. The frame is two header characters, then addresses, status, payload length
 * and payload, then a 16-bit CRC, with ESC inserted before any byte equal to ESC or the header
 * character. Changing the status bits afterwards needs another updateMessage call before msg
 * reflects it.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;

import java.util.Arrays;

public class LCPTXMessage extends LCPMessageBase {

    private int[] inputData;

    public LCPTXMessage(Integer msgTo, Integer msgFrom) {
        this(msgTo, msgFrom, LCP_STATUS.DEFAULT_MSG_STATUS.value);
    }

    public LCPTXMessage(Integer msgTo, Integer msgFrom, String data) {
        this(msgTo, msgFrom, LCP_STATUS.DEFAULT_MSG_STATUS.value, data);
    }

    public LCPTXMessage(Integer msgTo, Integer msgFrom, int[] data) {
        this(msgTo, msgFrom, LCP_STATUS.DEFAULT_MSG_STATUS.value, data);
    }

    public LCPTXMessage(Integer msgTo, Integer msgFrom, Integer msgStatus) {
        this(msgTo, msgFrom, msgStatus, new int[0]);
    }

    public LCPTXMessage(Integer msgTo, Integer msgFrom, Integer msgStatus, String data) {
        this(msgTo, msgFrom, msgStatus, new int[0], data);
    }

    public LCPTXMessage(Integer msgTo, Integer msgFrom, Integer msgStatus, int[] data) {
        this(msgTo, msgFrom, msgStatus, data, null);
    }

    /**
     * The int array takes priority: the string is used only when the array is null or empty, and
     * with neither the payload is empty, giving a frame of just header, addresses, status, zero
     * length and CRC.
     */
    public LCPTXMessage(Integer msgTo, Integer msgFrom, Integer msgStatus, int[] data, String str_data) {
        super(msgFrom, msgTo, msgStatus);

        if ((data != null) && (data.length > 0)) {
            this.inputData = lcpTools.setMessageArray(data);
        } else if (str_data != null && str_data.length() > 0) {
            this.inputData = lcpTools.setMessageArray(str_data);
        } else {
            this.inputData = new int[0];
        }
        // Encodes at once, so msg and msgSize are valid as soon as construction returns.
        updateMessage();
    }

    public void setStatusCheckRequestBit(Boolean state) {
        // Only the status value changes here; the encoded msg keeps the old status byte until
        // updateMessage runs again.
        this.setMsgStatus(lcpTools.setBitState(this.getMsgStatus(), state, LCP_STATUS.CHECKREQUEST.bitNumber));
    }

    public void setStatusAbortRequestBit(Boolean state) {
        this.setMsgStatus(lcpTools.setBitState(this.getMsgStatus(), state, LCP_STATUS.ABORTREQUEST.bitNumber));
    }

    public Boolean getStatusCheckRequestBit() {
        return (this.getMsgStatus() & LCP_STATUS.CHECKREQUEST.value) > 0;
    }

    public Boolean getStatusAbortRequestBit() {
        return (this.getMsgStatus() & LCP_STATUS.ABORTREQUEST.value) > 0;
    }

    public void updateMessage() {
        // The buffer is sized for the unescaped frame; each escaped byte later grows it by one, so
        // msgSize ends as the real frame length.
        super.setMsg(new int[this.inputData.length + LcpDef.LCP_MSGOVERHEAD.intValue()]);

        msgSize = 0;
        // set message header characters
        msg[msgSize++] = LcpDef.LCPHeaderChar;
        msg[msgSize++] = LcpDef.LCPHeaderChar;

        //calculate message crc
        int messageCRC = 0x7E7E;
        messageCRC = LCPAppendByte(getMsgTo(), messageCRC);    // To address
        messageCRC = LCPAppendByte(getMsgFrom(), messageCRC);  // From address
        messageCRC = LCPAppendByte(getMsgStatus(), messageCRC);// Message status
        // The length byte is the count of unescaped payload values, not the escaped length on the
        // wire.
        messageCRC = LCPAppendByte(inputData.length, messageCRC); // data size
        //insert data to the message
        if (inputData.length > 0) {
            for (int i = 0; i < inputData.length; i++) {
                messageCRC = LCPAppendByte(inputData[i], messageCRC);
            }
        }

        // The CRC stays within 16 bits, so % 256 and / 256 give low and high bytes, e.g. 0x1234 is
        // sent as 0x34 then 0x12; they are escaped but not fed back into the CRC.
        LCPAppendByte(messageCRC % 256);//append CRC low byte
        LCPAppendByte(messageCRC / 256);//append CRC high byte
    }

    
    private int[] addArraySize(int[] array) {
        return Arrays.copyOf(array, array.length + 1);
    }


    /**
     * Appends one value at msgSize and returns the CRC updated with it; when an ESC prefix is
     * written, that ESC is also folded into the CRC before the value.
     */
    private int LCPAppendByte(Integer newByte, Integer messageCrc) {
        if ((newByte.equals(LcpDef.ESC)) || (newByte.equals(LcpDef.LCPHeaderChar))) {
            // One extra slot is added per escaped value, keeping the array exactly large enough
            // for the frame built so far.
            msg = addArraySize(msg);
            msg[msgSize++] = LcpDef.ESC;
            messageCrc = lcpTools.LCPUpdateCRC(messageCrc, LcpDef.ESC);
        }
        msg[msgSize++] = newByte;
        return lcpTools.LCPUpdateCRC(messageCrc, newByte);
    }


    /**
     * Same escaping as the CRC variant but leaves the CRC untouched, for writing the trailing CRC
     * bytes.
     */
    private void LCPAppendByte(Integer newByte) {
        if ((newByte.equals(LcpDef.ESC)) || (newByte.equals(LcpDef.LCPHeaderChar))) {
            msg = addArraySize(msg);
            msg[msgSize++] = LcpDef.ESC;
        }
        msg[msgSize++] = newByte;
    }
}
