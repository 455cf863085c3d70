package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.LCR_FIELD_PARAM_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MESSAGE_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_RETURN_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_STATUS_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpRepMsgInterface;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;
import com.elveria.lcr.iq.sdk.utils.Counter;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

/**
 * Builds, sends and parses LCP frames for one device, and holds the protocol state for that
 * connection: the ID bit toggled on each built request and a pending forced synchronization.
 * Replies are checked against the ID bit of the most recently built request, so requests and their
 * replies must pass through the same instance in order.
 */
public class LcpUtils {


    // -- Private properties ------------------------------
    private final AIPLogger logger = new AIPLogger();
    private final LCPTools lcpTools = new LCPTools();
    /**
     * conversionUtil holds the payload being decoded and is reloaded with setDataAsLCRByteOrder
     * before each decode.
     */
    private final LCPConversionUtil conversionUtil = new LCPConversionUtil();
    private final NETWORK_TYPE connectionType;
    final private Device device;

    // Keeps the transmitted message status byte values
    private final int txStatusByteForCheckRequest = LCP_STATUS.CHECKREQUEST.value;
    /**
     * These are base status bytes. The ID bit is added per message by setMessageIdBit.
     */
    private final int txStatusByteForCancelRequest = LCP_STATUS.ABORTREQUEST.value;
    private final int txStatusSynchronize = LCP_STATUS.SYNCHRONIZE.value;
    private final int txStatusNormal = LCP_STATUS.DEFAULT_MSG_STATUS.value;

    private final Boolean isWriteMessageToLogEnabled = false;


    // This bit flag tells what is the current state of the message ID bit in the status byte of an LCP message.
    // It is toggled when a new message is built.
    private Boolean lcpMsgIdBitState = false;

    // If true message synchronization is forced for the next message.
    // It is done by setting the SYNCHRONIZE bit in the status byte of the message.
    private Boolean messageSynchronizeForced = false;

    /**
     * ---- Class constructors ---
     */
    public LcpUtils(Device device, NETWORK_TYPE connectionType) {
        this.connectionType = connectionType;
        this.device = device;
    }


    /**
     * sets the ID bit to the correct state (it is toggled)
     *
     * @param msgTxStatus message status byte
     * @return Integer
     */
    public int setMessageIdBit(int msgTxStatus) {
        // toggle the state of the ID bit
        if (lcpMsgIdBitState) lcpMsgIdBitState = false;
        else lcpMsgIdBitState = true;

        // set ID bit state in status byte
        return lcpTools.setBitState(msgTxStatus, lcpMsgIdBitState, LCP_STATUS.IDENTIFIER.bitNumber);
    }

    /**
     * This function verifies the responded LCP message for errors.
     * The status code and the payload of the message are returned in LCPRXMessage.
     *
     * @return LCPRXMessage - LCP message received from the device or null for internal errors
     * @throws LCPMessageException Error in received data
     */
    private LCPRXMessage LCPValidateMessage(LCPRawTransferMessage rawMsg) throws LCPMessageException {
        // buffer position
        int msgReadIndex = 0;
        // position in message data payload
        int rdMsgPosition = 0;
        // CRC
        Integer crcCalc = 0;
        Integer rxCommCRC = 0;
        // Length of message bytes
        Integer msgLen = LcpDef.LCP_MSGOVERHEAD;
        // message parse state
        LCP_MESSAGE_STATE msgState = LCP_MESSAGE_STATE.HEADER1;
        // escape character state for this message
        Boolean msgEscNext = false;
        // Received status code
        LCP_STATUS_CODES statusCode = LCP_STATUS_CODES.NOT_PROCESSED;
        // sender address of the reply
        Integer replyFrom = 0;
        // receiver address of the reply (expected to be the SDK address)
        Integer replyTo = 0;
        // Reply data length
        Integer replyDataLength = 0;
        // Reply status byte
        Integer replyStatusByte = 0;
        // LCP message data payload
        int[] msgRD = {};
        // LCP response code
        LCP_MSG_RETURN_CODES rdReturnCode = LCP_MSG_RETURN_CODES.OK;
        // OK if true
        boolean msgOK = true;

        // check response message
        if (rawMsg == null || device.getSDKAddress() == null) return null;

        // msgLen starts at the fixed overhead and grows as the frame is parsed: by one for each
        // escape byte, and by the payload length once the LENGTH byte is read. With no escapes and
        // a length byte of 3, the loop reads LCP_MSGOVERHEAD + 3 bytes, and one escaped byte makes
        // it one more. The loop also stops at the end of the buffer or at the first header error.
        // Every parsed frame yields an LCPRXMessage, errors included. The result is null only when
        // rawMsg or the SDK address is null.
        for (msgReadIndex = 0; msgReadIndex < msgLen && msgReadIndex < rawMsg.data.length && msgOK; msgReadIndex++) {
            int bRX = rawMsg.data[msgReadIndex] & 0x000000FF;

            // The CRC covers every byte before the two CRC bytes, escape bytes included. The bound
            // moves as msgLen grows, so escapes and the length byte must already be counted when
            // later bytes are tested.
            if (msgReadIndex < (msgLen - 2)) // 2 is a size of CRC
                crcCalc = lcpTools.LCPUpdateCRC(crcCalc, bRX);

            // ESC character sequence check
            if (bRX == LcpDef.ESC && !msgEscNext) {
                msgEscNext = true;
            } else {
                msgEscNext = false;
            }

            // An escape byte is counted into msgLen but skipped by the state machine. The byte
            // after it is parsed even if it is ESC itself, so ESC ESC yields one ESC value.
            if (msgEscNext) // escaped character - it is extra byte in the message
                msgLen++;
            else {
                // States run HEADER1, HEADER2, TO, FROM, STATUS, LENGTH, DATA (skipped for length
                // 0), CRCL, CRCH. CRCH does not advance, and the loop ends on msgLen.
                switch (msgState) {
                    case HEADER1:
                        // Both header bytes must be LCPHeaderChar. Anything else stops parsing,
                        // and the result becomes NOT_PROCESSED.
                        if (bRX == LcpDef.LCPHeaderChar) {
                            msgState = LCP_MESSAGE_STATE.HEADER2;
                        } else
                            msgOK = false;
                        break;
                    case HEADER2:
                        if (bRX == LcpDef.LCPHeaderChar) {
                            msgState = LCP_MESSAGE_STATE.TO;
                        } else
                            msgOK = false;
                        break;
                    case TO: {
                        replyTo = bRX;
                        msgState = LCP_MESSAGE_STATE.FROM;
                        break;
                    }
                    case FROM: {
                        replyFrom = bRX;
                        msgState = LCP_MESSAGE_STATE.STATUS;
                        break;
                    }
                    case STATUS:
                        replyStatusByte = bRX & 0x000000FF;
                        msgState = LCP_MESSAGE_STATE.LENGTH;
                        break;
                    case LENGTH:
                        replyDataLength = bRX;
                        msgLen += replyDataLength;
                        // msgRD is sized from the length byte. With length 0 it stays empty and
                        // the return code stays OK.
                        msgRD = new int[replyDataLength];

                        // go to checksum is length is zero or go to data
                        if (bRX == 0) {
                            msgState = LCP_MESSAGE_STATE.CRCL;
                        } else {
                            msgState = LCP_MESSAGE_STATE.DATA;
                            rdMsgPosition = 0;
                        }
                        break;
                    case DATA:
                        if (rdMsgPosition < replyDataLength)
                            msgRD[rdMsgPosition] = bRX;

                        // update message return code
                        if (rdMsgPosition == 0) {
                            // The first payload byte is the LCP return code. It is still kept in
                            // msgRD at index 0 with the rest of the data.
                            rdReturnCode = LCP_MSG_RETURN_CODES.getError(bRX);
                        }
                        rdMsgPosition++;
                        // message reception complete : continue from checksum
                        if (rdMsgPosition == replyDataLength)
                            msgState = LCP_MESSAGE_STATE.CRCL;
                        break;
                    case CRCL:
                        rxCommCRC = bRX;
                        msgState = LCP_MESSAGE_STATE.CRCH;
                        break;
                    case CRCH:
                        // The CRC arrives low byte first: CRCL 0x34 and CRCH 0x12 give 0x1234,
                        // which must equal crcCalc.
                        rxCommCRC += bRX * 256;
                        break;
                }
            }
        }
        //----------- ON OK ---------------
        if (msgOK) {
            // message seems to be valid....lets verify it a bit more
            //---------------- CRC
            if (!crcCalc.equals(rxCommCRC))
                statusCode = LCP_STATUS_CODES.BAD_CRC;
            // --------------- ADDRESS
            // received message is not addressed to the SDK
            else if (!replyTo.equals(device.getSDKAddress()))
                statusCode = LCP_STATUS_CODES.BAD_SENDERADDRESS;

                //---------------- CHECK STATUS BYTE
            else if ((replyStatusByte & LCP_STATUS.OVERRUN.value) > 0)
                statusCode = LCP_STATUS_CODES.BUFFEROVERFLOW;

            else if ((replyStatusByte & LCP_STATUS.UNSUPPORTED.value) > 0)
                statusCode = LCP_STATUS_CODES.UNSUPPORTEDCOMMAND;

            else if ((replyStatusByte & LCP_STATUS.ABORTED.value) > 0)
                statusCode = LCP_STATUS_CODES.REQUESTABORTED;

            else if ((replyStatusByte & LCP_STATUS.NOREQUEST.value) > 0)
                statusCode = LCP_STATUS_CODES.NOREQUESTACTIVE;

            else if ((replyStatusByte & LCP_STATUS.BUSY.value) > 0)
                statusCode = LCP_STATUS_CODES.BUSY;


            //--------------- ID BIT TEST or there was NO REQUEST
            else if ((replyStatusByte & LCP_STATUS.REPLY.value) == 0)
                // there was NO REQUEST before this reply
                statusCode = LCP_STATUS_CODES.NORESPONSE;
            else {
                // id bit checks
                // on match result true
                boolean lcpReplyIdBitTestResult = ((replyStatusByte & LCP_STATUS.ID_BIT_MASK.value) > 0) == lcpMsgIdBitState;
                // Checks run in a fixed order: CRC, receiver address, then the status flags
                // OVERRUN, UNSUPPORTED, ABORTED, NOREQUEST and BUSY, then the REPLY bit, and only
                // then the ID bit. The first hit decides the status code. The ID bit must equal
                // lcpMsgIdBitState, the value set when the last request was built, so a reply to
                // an earlier request fails as WRONG_ID_BIT.
                if (!lcpReplyIdBitTestResult)
                    statusCode = LCP_STATUS_CODES.WRONG_ID_BIT;

                    // --------------PASSED, no problems
                else
                    statusCode = LCP_STATUS_CODES.OK;
            }
        } else
            statusCode = LCP_STATUS_CODES.NOT_PROCESSED;

        // add a event for found error, if a any
        if (statusCode != LCP_STATUS_CODES.OK)
            device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "Error in data verify", "STATUS CODE : " + statusCode.name());

        // return validated message
        return new LCPRXMessage(replyFrom, replyTo, replyStatusByte, msgRD, msgRD.length, statusCode, rdReturnCode);
    }


    //-----------------------------------------------------------------------------
    // Message input and output functions
    //-----------------------------------------------------------------------------

    /**
     * This function builds LCP message from status byte and data.
     * The message ID bit of the status byte is toggled.
     *
     * @param txMsgStatus Integer
     * @throws NullPointerException
     */
    private LCPTXMessage buildLCPTXMessage(Integer txMsgStatus, int[] data) throws NullPointerException {
        Objects.requireNonNull(device, "None of parameters can not be null");

        // setMessageIdBit toggles the stored ID bit on every build, so each new request carries
        // the opposite ID bit to the previous one. Resending the same LCPTXMessage keeps its ID.
        // Replies are matched against the state set here.
        return new LCPTXMessage(device.getSDKAddress(), device.getLCRDeviceAddress(), setMessageIdBit(txMsgStatus), data);
    }

    /**
     * This function sends LCPTXMessage through device output stream.
     *
     * @throws LCPCommunicationException Device is not ready or writing to output stream failed.
     */
    private void sendLCPMessage(final LCPTXMessage msg) throws LCPCommunicationException {
        // Fails before touching the stream when the device is not ready. The cause names the
        // not-ready condition.
        if (!device.isDeviceReadyForCommunication()) {
            throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_OUTPUT.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_OUTPUT.value, new Throwable(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_DEVICE_NOT_READY.errorMsg));
        }
        try {
            if (device.getOutputStream() == null)
                throw new IOException("Output stream is closed");
            // Flushes first so earlier buffered output goes out ahead of this frame.
            device.getOutputStream().flush();

            device.updateCommunicationState(LCR_MESSAGE_STATE.SEND);
            for (int b : msg.getMsg()) {
                // Only the low byte of each int is sent: 0x1AB goes out as 0xAB.
                device.getOutputStream().write(b & 0x000000FF); // send in character low byte : high byte ignored
            }
            device.getOutputStream().flush();
        } catch (IOException e) {
            throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_OUTPUT.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_OUTPUT.value, e);
        }
        // Logs only the first msgSize entries of the frame array.
        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.DEBUG, "DATA TO LCR", lcpTools.getArrayAsHex(Arrays.copyOf(msg.getMsg(), msg.msgSize)));
    }

    /**
     * Read character from input
     *
     * @return int character
     */
    private Integer getInputCharacterBT() throws IOException, TimeoutException, NullPointerException, InterruptedException {
        Long timeOutTime;
        // This deadline covers one character, not the whole frame.
        timeOutTime = System.currentTimeMillis() + LcpDef.LCP_BT_INPUT_BUFFER_RECEIVE_TIMEOUT_MS;
        // timeout on no data
        while (System.currentTimeMillis() < timeOutTime) {
            if (device.getInputStream() == null)
                throw new IOException("Input stream is closed");

            // available() avoids a blocking read, so the deadline can be enforced.
            if (device.getInputStream().available() != 0)
                return device.getInputStream().read();

            Thread.sleep(LcpDef.LCP_BT_MSG_CHAR_RECEIVE_IDLE_TIME_MS);
        }
        // timeout
        throw new TimeoutException("Error in receive character. Data reading timeout.");
    }

    /**
     * @return Character from socket input stream.
     * This method will return on -1 (socket/input stream is closed) or on a character avalible
     * @throws IOException Input stream is closed or reading fails.
     */
    private Integer getInputCharacterWIFI() throws IOException {
        if (device.getInputStream() == null)
            throw new IOException("Input stream is closed");
        // Blocks with no timeout. The -1 at end of stream is passed on for receiveMessage to
        // report.
        return device.getInputStream().read();  // will wait/blocked for next character
    }


    /**
     * Receives a LCP message from input stream.
     * <p>
     * This method assumes that input stream is ready and waiting to receive a bytes to be parsed to LCP message.
     *
     * @return LCPRXMessage
     * @throws LCPCommunicationException - Errors in reading from input stream or in socket communication operations.
     * @throws LCPMessageException       - Received data is invalid LCP message
     */
    private LCPRXMessage receiveMessage() throws LCPCommunicationException, LCPMessageException {
        int msgInLen;
        int msgLen = LcpDef.LCP_MSGSIZELIMIT;
        int messageCount = 0;
        int lengthIndex;
        LCPRawTransferMessage rawMsg;
        boolean isESCReceived = false;

        device.updateCommunicationState(LCR_MESSAGE_STATE.RECEIVE);

        msgInLen = LcpDef.LCP_MSGOVERHEAD; // minimum lcp message length
        rawMsg = new LCPRawTransferMessage(msgLen, msgInLen);

        // read device until the whole message is received
        messageStart:
        while (true) {
            // position of the length byte, moved forward by escaped characters before it
            lengthIndex = LcpDef.LCP_MSG_DATALEN_BYTE_IDX;
            // rawMsg.msgLen can grow inside the loop, so the bound is re-read on each pass.
            while (messageCount < rawMsg.msgLen) {
                if (!device.isDeviceReadyForCommunication()) {
                    throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.value, new Throwable(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_DEVICE_NOT_READY.errorMsg));
                }

                Integer content;
                try {
                    // Bluetooth reads poll with a timeout. Other connection types block on read()
                    // until a byte or end of stream arrives.
                    if (connectionType.equals(NETWORK_TYPE.BLUETOOTH)) {
                        content = getInputCharacterBT(); // read stream per character
                    } else {
                        content = getInputCharacterWIFI(); // read stream...returns on -1 (close) or on a character.
                    }
                } catch (Exception e) {
                    // Timeouts, interrupts and stream errors all surface as
                    // LCPCommunicationException, which getRequest handles with another receive
                    // attempt.
                    throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.value, e);
                }

                // Socket returns -1 on socket close (inputstream is closed)
                if (content == -1) {
                    throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_INPUT.value, new Throwable("Socket connection is closed"));
                }

                // The first two bytes must be header characters, and any other byte restarts the
                // search. Header, x, header, header therefore syncs on the last two.
                if (messageCount < 2) {
                    // look message beginning bytes
                    if ((content.equals(LcpDef.LCPHeaderChar))) {
                        rawMsg.data[messageCount] = content;
                        messageCount++;
                    } else
                        messageCount = 0; // wrong message beginning, reset message counter and look message begin
                    continue;
                }

                // An unescaped header byte past the header starts a new frame. It becomes the
                // first header byte of that frame and the expected length resets. Directly after
                // the two header bytes it is dropped, so a run of header bytes acts as one header.
                if (content.equals(LcpDef.LCPHeaderChar) && !isESCReceived) {
                    // unescaped header character inside the message : start receiving a new message
                    if (messageCount > 2) {
                        rawMsg.msgLen = LcpDef.LCP_MSGOVERHEAD;
                        messageCount = 1;
                        continue messageStart;
                    }
                    continue;
                }

                // copy content to message array
                rawMsg.data[messageCount] = content;
                // Only an ESC that is not itself escaped sets the flag, so ESC ESC leaves it
                // cleared for the next byte.
                isESCReceived = (content.equals(LcpDef.ESC) && !isESCReceived);

                // on ESC received, message size is increased by one
                if (isESCReceived) {
                    rawMsg.msgLen++;
                    // The length byte sits at index 5, after two header bytes, TO, FROM and
                    // STATUS. Each escape at or before it pushes it one further. An escaped TO
                    // byte, for example, puts the length at index 6.
                    if (messageCount <= lengthIndex)
                        lengthIndex++;
                }

                // Adds the payload length, giving total = overhead + escapes so far + length.
                // Escapes later in the frame add on top.
                if (messageCount == lengthIndex) // read of message length from message on header
                    rawMsg.msgLen += content;

                // message does not fit into the receive buffer
                if (rawMsg.msgLen > rawMsg.data.length) {
                    // Frames longer than the LCP_MSGSIZELIMIT buffer are rejected as oversize
                    // instead of being stored.
                    throw new LCPMessageException(SDK_ERROR_CODES.LCP_MESSAGE_REJECTED.errorMsg, SDK_ERROR_CODES.LCP_MESSAGE_REJECTED.value, new Throwable(SDK_ERROR_CODES.LCP_MESSAGE_OVERSIZE.errorMsg));
                }

                messageCount++;
            } // end while

            device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.DEBUG, "DATA FROM LCR", lcpTools.getArrayAsHex(Arrays.copyOf(rawMsg.data, rawMsg.msgLen)));
            return LCPValidateMessage(rawMsg);
        }
    }


    /**
     * Creates LCP command format
     *
     * @param command LCP_MESSAGE_CODES command
     * @return Array of char/integer
     * @throws LCPMessageException
     */
    public int[] makeLCPCommand(LCP_MESSAGE_CODES command) throws LCPMessageException {
        Integer[] param = new Integer[]{};
        return makeLCPCommand(command, param);
    }

    /**
     * Creates LCP command format
     *
     * @param command      LCP_MESSAGE_CODES command
     * @param paramCommand Integer Param byte
     * @return Array of command byte and param byte
     * @throws LCPMessageException
     */
    public int[] makeLCPCommand(LCP_MESSAGE_CODES command, Integer paramCommand) throws LCPMessageException {
        Integer[] param = new Integer[]{paramCommand};
        return makeLCPCommand(command, param);
    }

    /**
     * Creates LCP command format
     *
     * @param command LCP_MESSAGE_CODES command
     * @param params  Integer array of parameter bytes to be added to data field
     * @return Array of command byte and parameter bytes
     * @throws LCPMessageException Message size is outside of command limits
     */
    public int[] makeLCPCommand(LCP_MESSAGE_CODES command, Integer[] params) throws LCPMessageException {
        int[] data;
        int index;

        // no parameters
        if (params == null || params.length <= 0) {
            // Null or empty params give a one-byte frame holding only the command id.
            data = new int[]{command.id}; // Only command byte
        } else {
            // Allocate place to table for both command and param bytes
            data = new int[params.length + 1];
            // Store command byte
            data[0] = command.id;
            // Store param bytes after command byte
            for (index = 0; index < params.length; index++) {
                // Each parameter is cut to its low byte, so 0x012C becomes 0x2C. A null element
                // fails on unboxing.
                data[index + 1] = params[index] & 0x000000FF;
            }
        }

        // The size limits count the command byte too, so a command with one parameter has length
        // 2.
        Integer actualMessageLength = data.length;

        if (command.sendMessageMinSize != null && actualMessageLength < command.sendMessageMinSize) {
            // LCP_CREATE_MSG_UNDERSIZE
            throw new LCPMessageException(SDK_ERROR_CODES.LCP_CREATE_ERROR.errorMsg, SDK_ERROR_CODES.LCP_CREATE_ERROR.value, new Throwable(SDK_ERROR_CODES.LCP_CREATE_MSG_UNDERSIZE.errorMsg));
        }

        if (command.sendMessageMaxSize != null && actualMessageLength > command.sendMessageMaxSize) {
            // LCP_CREATE_MSG_OVERSIZE
            throw new LCPMessageException(SDK_ERROR_CODES.LCP_CREATE_ERROR.errorMsg, SDK_ERROR_CODES.LCP_CREATE_ERROR.value, new Throwable(SDK_ERROR_CODES.LCP_CREATE_MSG_OVERSIZE.errorMsg));
        }

        return data;
    }


    /**
     * @param field      Field name what data should be written
     * @param valueToSet Data
     * @return fieldWritable Field byte + array of data type byte
     */
    Integer[] makeLCPFieldWriteMessage(FieldItem field, String valueToSet) {
        // field integer from field constants
        Integer[] fieldWritable;
        // The result is the field number (one byte, or two above 255) followed by the value bytes.
        // A type with no case below leaves the value empty, so only the field number is sent.
        // Non-numeric text for a numeric type throws NumberFormatException.
        Integer[] valueInBytes = {};
        // A null value is treated as empty. The event log still shows the original valueToSet.
        String value = valueToSet == null ? "" : valueToSet;

        // Category letters map to offsets from 'A': "A" gives 0 and "C" gives 2. An empty value
        // throws StringIndexOutOfBoundsException.
        if (field.getId().equals((FIELD_ITEMS.POSTAXCATEGORY.value))) {
            // Post tax category is alfabet. Convert to integer (START FROM 0 AS 'A')
            valueInBytes = new Integer[]{(int) value.charAt(0) - 'A'};

        } else if (field.getId().equals((FIELD_ITEMS.POSTAXTYPE.value))) {

            // Sent as 4 bytes, most significant first: 258 gives 00 00 01 02.
            Integer intValue = Integer.valueOf(value);
            valueInBytes = new Integer[]{(intValue >> 24) & 0x00FF, (intValue >> 16) & 0x00FF, (intValue >> 8) & 0x00FF, intValue & 0x00FF};

        } else {
            switch (field.getType()) {
                case TEXT:
                case DATE:
                case TIME:
                    // field value is a string
                    valueInBytes = new Integer[value.length() + 1];
                    // string conversin...add a string terminator at the end.
                    for (int i = 0; i < value.length(); i++) {
                        // Each char becomes one entry, so "AB" gives 41 42 00 with the terminator.
                        valueInBytes[i] = (int) value.charAt(i); // ascii
                    }
                    valueInBytes[valueInBytes.length - 1] = 0; // always null-terminated string
                    break;
                case UFLOAT:
                case FFLOAT:
                case SFLOAT:
                    // Float is sent as the 4 bytes of its IEEE 754 bit representation
                    value = value.replaceAll(",", ".");
                    // A comma separator is accepted: "1,5" gives 1.5f, bits 0x3FC00000, sent as 3F
                    // C0 00 00.
                    Float valueF = Float.valueOf(value);
                    int valueIntBits = Float.floatToIntBits(valueF);
                    valueInBytes = new Integer[]{((valueIntBits >> 24) & 0x00FF), ((valueIntBits >> 16) & 0x00FF), (valueIntBits >> 8) & 0x00FF, (valueIntBits & 0x00FF)};
                    break;
                case INTEGER:
                    Integer integer = Integer.valueOf(value);
                    // Two bytes, high first: 300 gives 01 2C.
                    valueInBytes = new Integer[]{integer >>> 8, integer & 0xff};
                    break;
                case LIST1000:
                case LIST600:
                case LIST:
                    // Parsed as a short, then only the low byte is sent: 258 gives 02.
                    Short sh = Short.valueOf(value);
                    valueInBytes = new Integer[]{sh & 0xff};
                    break;
                case BYTE:
                    valueInBytes = new Integer[]{Short.valueOf(value) & 0xff};
                    break;
                case LONG:
                    Integer longValue = Integer.valueOf(value);
                    // 4 bytes, most significant byte first
                    valueInBytes = new Integer[]{
                            ((longValue >> 24) & 0x00FF),
                            ((longValue >> 16) & 0x00FF),
                            ((longValue >> 8) & 0x00FF),
                            (longValue & 0x00FF)};
                    break;
                case VOLUME:
                    // decimal points are removed from the volume value
                    int volumeValue = Integer.valueOf(value.replaceAll("\\.", ""));
                    // "12.34" and "1.234" both become 1234, sent as 00 00 04 D2.
                    valueInBytes = new Integer[]{(volumeValue >> 24) & 0x00FF, (volumeValue >> 16) & 0x00FF, (volumeValue >> 8) & 0x00FF, volumeValue & 0x00FF};
                    break;
            }
        }

        // If field number is over 255 use two bytes for field number
        if (field.getId() > 255) {
            fieldWritable = new Integer[valueInBytes.length + 2];
            // Two-byte field numbers go high byte first: 300 gives 01 2C.
            fieldWritable[0] = (field.getId() >> 8) & 0x00FF;
            fieldWritable[1] = field.getId() & 0x00FF;
        } else {
            fieldWritable = new Integer[valueInBytes.length + 1];
            fieldWritable[0] = field.getId() & 0x00FF;
        }

        // The value bytes go right after the one or two field-number bytes.
        System.arraycopy(valueInBytes, 0, fieldWritable, (fieldWritable.length - valueInBytes.length), valueInBytes.length);


        // add to event log
        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO, SDK_TEXT.NAMES_DATA_CONVERSION.msg, SDK_TEXT.DATA_FORMAT_SDK_TO_LCP.msg + ' ' + '[' + valueToSet + ']' + " > " + lcpTools.getArrayAsHex(fieldWritable));

        return fieldWritable;
    }


    /**
     * Send request message to device and receive the reply.
     * Sending and receiving are retried, reply message is validated.
     *
     * @param msgTx LCPTXMessage Transmitted message to request data from device.
     * @return LCPRXMessage
     * @throws LCPExceptionBase
     */
    private LCPRXMessage getRequest(final LCPTXMessage msgTx) throws LCPExceptionBase {
        //----
        LCPRXMessage message = new LCPRXMessage();
        // Becomes the cause of the final exception. It stays null when no attempt threw and every
        // failure was a bad reply status.
        LCPExceptionBase lastException = null;

        // txRetry limits how often the frame is sent. rxRetry limits receive attempts per send and
        // is reset before each send.
        Counter txRetry = new Counter(3, 0);
        Counter rxRetry = new Counter(3, 0);

        boolean messageTxSuccess;
        boolean messageRxSuccess;
        boolean logThisStatusIssue;

        String retryErrorString;
        String rxExceptionString = "";
        LCPExceptionBase rxException;


        // A failed receive is retried by reading again without resending. The same frame, with its
        // ID bit unchanged, is sent again only when sending fails or the receive attempts for that
        // send run out.
        while (!txRetry.isCounterOver()) {
            rxRetry.setCounter(0);
            messageTxSuccess = true;

            // Send message to target device
            try {
                sendLCPMessage(msgTx);
            } catch (LCPCommunicationException txException) {
                updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.RETRY, "Can not send request message from device");

                // TX message send error causes a retry
                rxExceptionString = txException.getCause() != null && txException.getCause().getMessage() != null ? txException.getCause().getMessage() : "";
                device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "RETRY MESSAGE", String.format(Locale.getDefault(), "%s - %s (rxRetry : %d/%d txRetry : %d/%d)", txException.getMessage(), rxExceptionString, rxRetry.getCounter(), rxRetry.getBaseValue(), txRetry.getCounter(), txRetry.getBaseValue()));

                messageTxSuccess = false;
                lastException = txException;
            } finally {
                // Counted in finally, so a failed send also uses up a send attempt.
                txRetry.addCounter();
            }

            // message sent : receive reply
            if (messageTxSuccess) {
                // Receive message from device
                while (!rxRetry.isCounterOver()) {

                    messageRxSuccess = false;
                    logThisStatusIssue = false;
                    rxException = null;

                    // wait before switching from send to receive
                    try {
                        // Gives the device time to answer before reading. An interrupt only
                        // shortens the wait.
                        Thread.sleep(LcpDef.LCP_MSG_SEND_RECEIVED_SWITCH_WAIT_TIME_MS);
                    } catch (InterruptedException e) {
                        // interrupt ignored
                    }

                    try {
                        message = receiveMessage();
                    } catch (LCPExceptionBase e) {
                        rxException = e;
                    }

                    if (rxException == null) {
                        // Test what is the status code and act accordingly
                        switch (message.getStatusCode()) {
                            // Message was not processed or was not received okay : retry
                            case NORESPONSE:
                            // Transmission or framing faults: read again.
                            case WRONG_ID_BIT:
                            case NOT_PROCESSED:
                            case BAD_CRC:
                            case BAD_SENDERADDRESS:
                            case MESSAGESIZE:
                                messageRxSuccess = false;
                                logThisStatusIssue = true;
                                break;

                            // Reply received : no retry
                            case NOREQUESTACTIVE:
                            // These are definitive replies and go back to the caller, which checks
                            // status and return code.
                            case PARAMBLOCK:
                            case REQUESTABORTED:
                            case UNSUPPORTEDCOMMAND:
                            case OK:
                                messageRxSuccess = true;
                                break;

                            // Buffer overflow restarts the receive retry counter
                            case BUFFEROVERFLOW:
                                // Resets the receive count before the usual increment at the end
                                // of the loop, so an overflow reply does not use up an attempt the
                                // way other faults do.
                                rxRetry.setCounter(0);
                                logThisStatusIssue = true;
                                break;

                            // BUSY neither succeeds nor logs. It only uses up a receive attempt.
                            case BUSY:
                                break;

                            // Unknown status code
                            default:
                                // Unknown codes are logged and then accepted as a reply.
                                device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "Unknown RX status code", message.getStatusCode().name());
                                messageRxSuccess = true;
                                break;
                        }

                        if (logThisStatusIssue)
                            device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "MESSAGE VALIDATION", String.format(Locale.getDefault(), "rx message status code : 0x%02X", message.getStatusCode().asInt()));

                        retryErrorString = "";
                        rxExceptionString = "";
                    } else {
                        if (rxException instanceof LCPMessageException) {
                            rxExceptionString = rxException.getCause().getMessage() + " Status Code : " + lcpTools.getIntAsHexString(((LCPMessageException) rxException).getStatusCode());
                        } else if (rxException.getCause() != null && rxException.getCause().getMessage() != null) {
                            rxExceptionString = rxException.getCause().getMessage();
                        }
                        retryErrorString = rxException.getMessage();

                        // A placeholder reply, so nothing downstream sees the previous attempt's
                        // message after a receive exception.
                        message = new LCPRXMessage();
                        message.setStatusCode(LCP_STATUS_CODES.NOT_PROCESSED);
                        message.setReturnCode(LCP_MSG_RETURN_CODES.UNKNOWN);
                        lastException = rxException;
                    }

                    if (messageRxSuccess)
                        return message;

                    device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "RETRY MESSAGE", String.format(Locale.getDefault(), "%s - %s (rxRetry : %d/%d txRetry : %d/%d)", retryErrorString, rxExceptionString, rxRetry.getCounter(), rxRetry.getBaseValue(), txRetry.getCounter(), txRetry.getBaseValue()));
                    updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.RETRY, "Can not get request message from device");
                    rxRetry.addCounter();
                } // while rx retry counter loop
            }
        } // while tx retry loop

        // Reached only after all send attempts. The last exception, if any, is the cause.
        throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_RETRY_COUNTER.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_RETRY_COUNTER.value, lastException);
    }


    /**
     * Send request to device and poll the result with check request while the request is queued.
     *
     * @param msgTx LCPTXMessage request message
     * @return LCPRXMessage reply message
     * @throws LCPExceptionBase
     */
    private LCPRXMessage checkRequest(final LCPTXMessage msgTx) throws LCPExceptionBase {
        LCPRXMessage msg = null;
        Counter counter;

        // condition check
        if (msgTx == null) {
            throw new InvalidParameterException("getRequestFromDevice : Input parameter error : None of parameters can not be null.");
        }

        // Bounds the number of CHECK_REQUEST polls while the device keeps answering
        // RD_REQUESTQUEUED.
        counter = new Counter(30, 1);

        //get message feedback
        msg = getRequest(msgTx);

        // Any reply other than RD_REQUESTQUEUED is returned as is. Non-OK return codes are logged
        // and left for the caller to reject.
        if (msg.getReturnCode().equals(LCP_MSG_RETURN_CODES.OK)) {
            // it is ok;
            return msg;
        }
        // do processing to get complete request to finish
        if (msg.getReturnCode().equals(LCP_MSG_RETURN_CODES.RD_REQUESTQUEUED)) {
            // we wait for queued request on check request
            while (!counter.isCounterOver()) {

                updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.QUEUED, msg.getReturnCode().errorMsg);

                device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "REQUEST RETRY", String.format(Locale.getDefault(), "LCR return code : 0x%02X (%s). Retry counter : %d / %d", msg.getReturnCode().value & 0x000000FF, msg.getReturnCode().name(), counter.getCounter(), counter.getBaseValue()));

                // poll the queued request with check request
                msg = getRequest(buildLCPTXMessage(txStatusByteForCheckRequest, makeLCPCommand(LCP_MESSAGE_CODES.CHECK_REQUEST)));

                // Each poll is a newly built frame and toggles the ID bit. Any return code other
                // than RD_REQUESTQUEUED ends polling and becomes the result.
                if (!msg.getReturnCode().equals(LCP_MSG_RETURN_CODES.RD_REQUESTQUEUED)) {
                    return msg; // received correct data for message
                }
                counter.addCounter();
                try {
                    Thread.sleep(LcpDef.LCP_MSG_SEND_REQUEST_QUEUED_RETRY_WAIT_TIME_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Polling stops and the thread keeps its interrupt for its owner to see.
                    Thread.currentThread().interrupt();
                    break;
                }
            }// end while

            // request did not complete : force synchronization on next message
            messageSynchronizeForced = true;

            // The forced-synchronization flag is set before this throw, so the next lcpMessage is
            // sent with SYNCHRONIZE.
            throw new LCPCommunicationException(SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_RETRY_COUNTER.errorMsg, SDK_ERROR_CODES.LCP_COMMUNICATION_ERROR_RETRY_COUNTER.value);
        } else if (!msg.getReturnCode().equals(LCP_MSG_RETURN_CODES.OK)) {
            device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, "REQUEST RETURN", String.format(Locale.getDefault(), "Return with return code : %s (0x%02X)", msg.getReturnCode().name(), msg.getReturnCode().value));
        }


        return msg;
    }


    private String formatAllFieldCommandAsString(LCP_MESSAGE_CODES message) {
        if (message == null) {
            return "";
        }

        return message.name() + " (" + lcpTools.getIntAsHexString(message.id) + ")";
    }


    /* -- LCP field methods ---------------------------------------------------------------------------- */

    /**
     * This method will Request and start reading in all available fields from device.
     * If a field info command is not supported, next simpler command is used.
     */
    void lcpGetDeviceFieldsInfo() throws Exception {
        // For each LCR_FIELD_PARAM_CODES value, requests blocks 0, 1, 2 and so on, storing one
        // byte per field until a reply returns RD_PARAMBLOCK. Field numbers restart at 0 for each
        // parameter and run on across that parameter's blocks.
        int security_levels_count = 0;
        int width_length_count = 0;
        int type_extra_count = 0;

        // Starts with the extended command. A downgrade stays in effect for all later parameters.
        LCP_MESSAGE_CODES get_command = LCP_MESSAGE_CODES.GET_ALL_EXT_FIELD_PARAMS;
        final InternalEvent.EVENT_TYPES sdkOperationType = InternalEvent.EVENT_TYPES.SDK_REQUEST;

        device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.WARN, get_command, "Request all field information");
        updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.OK, null);

        int blockIndex;
        int fieldNumber;
        boolean lastBlockReceived;

        // Request data from device, and populate lcrField list
        try {

            // Loop all field parameters
            LCR_FIELD_PARAM_CODES[] paramOptions = LCR_FIELD_PARAM_CODES.values();
            for (LCR_FIELD_PARAM_CODES paramOption : paramOptions) {
                // Set to -1 so the increment at the top of the loop requests block 0.
                blockIndex = -1; // new parameter block start from block index 0
                fieldNumber = 0;
                lastBlockReceived = false;
                // Continue field parameter download until last parameter block has received
                while (!lastBlockReceived) {
                    blockIndex++;         // Set next block index
                    LCPRXMessage rxMessage;
                    try {
                        // Send message to LCR for current field parameter block
                        rxMessage = checkRequest(buildLCPTXMessage(LCP_STATUS.DEFAULT_MSG_STATUS.value, makeLCPCommand(get_command, new Integer[]{paramOption.getValue().intValue(), blockIndex})));
                    } catch (Exception e) {
                        updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.ERROR, SDK_ERROR_CODES.SDK_LCR_FIELDS_MESSAGE_ERROR.errorMsg + " : " + e.getLocalizedMessage());
                        // Wrapping in a plain Exception makes errors from the exchange reach the
                        // outer handler as LCPCommunicationException. Only an LCPMessageException
                        // thrown directly in this loop keeps its type.
                        throw new Exception(e);
                    }

                    if (rxMessage == null) {
                        updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.ERROR, SDK_ERROR_CODES.SDK_LCR_FIELDS_INTERNAL_ERROR.errorMsg);
                        throw new LCPMessageException(SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR, SDK_ERROR_CODES.SDK_LCR_FIELDS_INTERNAL_ERROR);
                    }

                    // Unsupported command : switch to next simpler command
                    if (rxMessage.getStatusCode().equals(LCP_STATUS_CODES.UNSUPPORTEDCOMMAND) || rxMessage.getReturnCode().equals(LCP_MSG_RETURN_CODES.UNSUPPORTED_REQUEST)) {

                        if (get_command.equals(LCP_MESSAGE_CODES.GET_ALL_EXT_FIELD_PARAMS)) {
                            // Set to -1 so the retry with the simpler command starts again at
                            // block 0.
                            blockIndex = -1;
                            get_command = LCP_MESSAGE_CODES.GET_ALL_FIELD_PARAMS;

                            device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.WARN, LCP_MESSAGE_CODES.GET_ALL_EXT_FIELD_PARAMS, "Get field information command fail, un-supported request. Switch request to : " + formatAllFieldCommandAsString(get_command));
                        } else if (get_command.equals(LCP_MESSAGE_CODES.GET_ALL_FIELD_PARAMS)) {
                            blockIndex = -1;
                            get_command = LCP_MESSAGE_CODES.GET_FIELD_PARAMS;

                            device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.WARN, LCP_MESSAGE_CODES.GET_ALL_FIELD_PARAMS, "Get field information command fail, un-supported request. Switch request to : " + formatAllFieldCommandAsString(get_command));
                        } else if (get_command.equals(LCP_MESSAGE_CODES.GET_FIELD_PARAMS)) {
                            device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.ERROR, get_command, "Get field information command fail none of commands works");

                            throw new LCPMessageException(SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR, SDK_ERROR_CODES.LCR_FIELDS_INFO_COMMAND_ERROR);
                        }
                    }

                    // Only OK replies carry field bytes. A block with another return code adds
                    // nothing.
                    if (rxMessage.getReturnCode().equals(LCP_MSG_RETURN_CODES.OK)) {
                        switch (paramOption) {
                            case SECURITY:
                                security_levels_count += rxMessage.msg.length;
                                break;
                            case WIDTH:
                                width_length_count += rxMessage.msg.length;
                                break;
                            case TYPE:
                                type_extra_count += rxMessage.msg.length;
                                break;
                            default:
                                break;
                        }

                        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO, "RECEIVE DATA", paramOption.name() + " - " + rxMessage.msg.length + " items");

                        // Loop through all field information inside device received message
                        int dataFill = 2; // field information starts after header bytes
                        SDK_ERROR_CODES errorCode = null;
                        // The first two payload bytes are not field data. From index 2, each byte
                        // belongs to the next field number, so a 6-byte TYPE payload updates 4
                        // fields.
                        for (; dataFill < rxMessage.getMsg().length; dataFill++) {
                            Integer fieldType = null;
                            Integer fieldSecurityLevel = null;
                            Integer fieldWidth = null;
                            switch (paramOption) {
                                case TYPE:
                                    errorCode = SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR_PROCESS_DATA_TYPE;
                                    fieldType = rxMessage.msg[dataFill];
                                    break;

                                case WIDTH:
                                    errorCode = SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR_PROCESS_DATA_WIDTH;
                                    fieldWidth = rxMessage.msg[dataFill];
                                    break;

                                case SECURITY:
                                    errorCode = SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR_PROCESS_DATA_SECURITY;
                                    fieldSecurityLevel = rxMessage.msg[dataFill];
                                    break;

                                default:
                                    break;
                            }

                            // Only the value for the current parameter is non-null. The other two
                            // are passed as null.
                            String errMsg = device.fields.addOrUpdate(fieldNumber, fieldType, fieldSecurityLevel, fieldWidth);
                            if (errMsg != null)
                                device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.ERROR, "RECEIVE DATA", SDK_ERROR_CODES.SDK_LCR_FIELDS_ERROR_PROCESS_DATA.errorMsg + " : " + fieldNumber + " - " + errorCode.getErrorWithCode() + "." + errMsg);

                            // Next field to be read
                            fieldNumber++;
                        }
                    }

                    // Parameter block end
                    if (!rxMessage.getReturnCode().equals(LCP_MSG_RETURN_CODES.OK) && blockIndex >= 0) {
                        // Apart from exceptions, this is the only exit from a parameter's block
                        // loop: RD_PARAMBLOCK, or any other return code but OK, ends it. Only an
                        // unsupported request, which has just switched the command and set the
                        // index back to -1, goes on, with block 0.
                        lastBlockReceived = true;
                    }
                }// end while parameter block
            }// repeat same loop for all parameters

            device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.DEBUG, get_command, "End");
            updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.OK, null);
        } catch (Exception e) {
            updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.ERROR, e.getMessage());

            device.addLCPProcessEvent(sdkOperationType, InternalEvent.EVENT_STATUS.ERROR, get_command, "End with Exception : " + e.getMessage());

            // LCPMessageException passes through unchanged. Anything else is wrapped as a
            // communication error.
            if (e instanceof LCPMessageException) {
                throw e;
            } else {
                throw new LCPCommunicationException(SDK_ERROR_CODES.SDK_LCR_FIELDS_MESSAGE_ERROR.errorMsg, SDK_ERROR_CODES.SDK_LCR_FIELDS_MESSAGE_ERROR.value, e);
            }
        }
    }


    /**
     * Formats float value with given number of decimals (1 decimal if out of range).
     *
     * @param floatValue
     * @param decimalsPoints
     * @return formatted value or null
     */
    private String formatFloatWithDecimalsToString(Float floatValue, Integer decimalsPoints) {
        Integer extraValue = decimalsPoints;

        if (floatValue == null || decimalsPoints == null) {
            return null;
        }

        // A decimal count outside 0..7 falls back to 1. 3.14159 with 9 gives "3.1", and with 2
        // gives "3.14".
        if (extraValue <= -1 || extraValue >= 8) {
            extraValue = 1;
        }

        // Uses the default locale, so the separator may be a comma. The write path turns commas
        // back into dots.
        return String.format("%." + extraValue + "f", floatValue);
    }

    /**
     * Convert field data from message starting at offset and update field value.
     * @param lcrField
     * @param offset
     */
    private void processFieldData(LCPRXMessage message, LcrField lcrField, Integer offset, RequestField requestField) throws LCPFieldProcessException {
        String fieldOriginalValue = null;
        // Decodes the field value from offset in the reply payload and stores it. Nothing is
        // stored when decoding yields null.
        FIELD_TYPES fieldDataType = lcrField.getFieldType().getType();

        // Set data type to LCR byte order.
        conversionUtil.setDataAsLCRByteOrder(message.msg);

        // requests to system byte order
        conversionUtil.setDataReqAsSystemByteOrder();


        // Fixed-size types must fill the payload exactly from offset. Text takes whatever follows,
        // so its length is not checked.
        if (fieldDataType != FIELD_TYPES.TEXT)
            if ((message.msg.length - offset) != fieldDataType.length) {
                // Lenghts are different. return with error
                LCPFieldProcessException exception = new LCPFieldProcessException(SDK_ERROR_CODES.LCR_FIELD_SIZE_ERROR.errorMsg, SDK_ERROR_CODES.LCR_FIELD_SIZE_ERROR.value);
                exception.setFieldWidth(message.msg.length - offset);
                exception.setFieldNumber(lcrField.getNumber());
                exception.setFieldType(lcrField.getFieldType().getType());
                exception.setFieldTypeExtraValue(lcrField.getFieldType().getExtraValue());
                exception.setFieldSecurityLevel(lcrField.getFieldSecurityLevel());
                throw exception;
            }

        switch (fieldDataType) {
            case TEXT:
                // getting text
                fieldOriginalValue = conversionUtil.toText(offset, message.msg.length - offset);
                break;
            case INTEGER:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.INTEGER.length).toString();
                break;
            case LIST1000:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.LIST1000.length).toString();
                break;
            case DATE:
                fieldOriginalValue = conversionUtil.toText(offset, FIELD_TYPES.DATE.length);
                break;
            case TIME:
                fieldOriginalValue = conversionUtil.toText(offset, FIELD_TYPES.TIME.length);
                break;
            case LIST600:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.LIST600.length).toString();
                break;
            case LIST:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.LIST.length).toString();
                break;
            case BYTE:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.BYTE.length).toString();
                break;
            case LONG:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.LONG.length).toString();
                break;
            case VOLUME:
                fieldOriginalValue = conversionUtil.toInteger(offset, FIELD_TYPES.VOLUME.length).toString();
                break;
            case FFLOAT:
                // float formatted with field extra value as number of decimals
                fieldOriginalValue = formatFloatWithDecimalsToString(conversionUtil.toFloat(offset, FIELD_TYPES.FFLOAT.length), lcrField.getFieldType().getExtraValue());
                break;
            case UFLOAT:
                fieldOriginalValue = formatFloatWithDecimalsToString(conversionUtil.toFloat(offset, FIELD_TYPES.UFLOAT.length), lcrField.getFieldType().getExtraValue());
                break;
            case SFLOAT:
                fieldOriginalValue = formatFloatWithDecimalsToString(conversionUtil.toFloat(offset, FIELD_TYPES.SFLOAT.length), lcrField.getFieldType().getExtraValue());
                break;
        }


        // Always applied if there is a value to be set
        if (fieldOriginalValue != null) {
            device.fields.updateValue(fieldOriginalValue, lcrField, requestField);

            // A-to-D field value is also stored as device A-to-D status
            if (lcrField.equals(device.fields.getField(device.atoDStatus.A_TO_D_FIELD_NUMBER))) {
                // The A-to-D field is also copied into the device status. An empty value counts as
                // 0, and a non-numeric one throws NumberFormatException.
                Integer atoDValue = 0;
                if (fieldOriginalValue.length() > 0) {
                    atoDValue = Integer.parseInt(fieldOriginalValue);
                }
                device.setAtoDStatus(atoDValue);
            }
        }
    }


    // -- Message processing methods ------------------------------------------------------------------

    /**
     * Method to call LCP message functionality. Method used to process all setup messages between SDK and eLCR.
     *
     * @param opType LCP operation type information for log
     * @param msgDef Message that will processed on eLCR (command and response information).
     * @throws Exception exceptions from LCP message
     */
    void lcpMessage(final InternalEvent.EVENT_TYPES opType, final LCP_MSG_DEF msgDef) throws Exception {
        // A null paramCommand means no parameters, and makeLCPCommand then sends the command byte
        // alone.
        lcpMessage(opType, msgDef, false, null, (Integer[]) null);
    }

    /**
     * Method to call LCP message functionality. Method used to process all setup messages between SDK and eLCR.
     *
     * @param opType      LCP operation type information for log
     * @param msgDef      Message that will processed on eLCR (command and response information).
     * @param synchronize Force message synchronization
     * @throws Exception exceptions from LCP message
     */
    void lcpMessage(final InternalEvent.EVENT_TYPES opType, final LCP_MSG_DEF msgDef, Boolean synchronize) throws Exception {
        lcpMessage(opType, msgDef, synchronize, null, (Integer[]) null);
    }

    /**
     * Method to call LCP message functionality. Method used to process all setup messages between SDK and eLCR.
     *
     * @param operationType - Operation type for information for log
     * @param msgDef        - Message that will processed on eLCR (command and response information).
     * @param paramCommand  Optional request parameters (1 or 2 bytes supported - 1byte bytes 0-255, two byte number 0-65535)
     * @throws Exception
     */
    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, Integer... paramCommand) throws Exception {
        lcpMessage(operationType, msgDef, false, null, paramCommand);
    }

    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, RequestField requestField, byte[] paramCommand) throws Exception {
        lcpMessage(operationType, msgDef, false, requestField, lcpTools.toUnsignedArray(paramCommand));
    }

    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, byte[] paramCommand) throws Exception {
        lcpMessage(operationType, msgDef, false, null, lcpTools.toUnsignedArray(paramCommand));
    }

    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, RequestField requestField, Integer... paramCommand) throws Exception {
        lcpMessage(operationType, msgDef, false, requestField, paramCommand);
    }

    /**
     * Method to call LCP message functionality. Method used to process all setup messages between SDK and eLCR.
     *
     * @param operationType LCP operation type information for log
     * @param msgDef        Message that will processed on eLCR (command and response information).
     * @param synchronize   Force message synchronization
     * @param paramCommand  Optional request parameters (1 or 2 bytes supported - 1byte bytes 0-255, two byte number 0-65535)
     */
    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, Boolean synchronize, Integer... paramCommand) throws Exception {
        lcpMessage(operationType, msgDef, synchronize, null, paramCommand);
    }


    /**
     * Method to call LCP message functionality. Method used to process all setup messages between SDK and eLCR.
     *
     * @param operationType LCP operation type information for log
     * @param msgDef        Message that will processed on eLCR (command and response information).
     * @param synchronize   Force message synchronization
     * @param paramCommand  Optional request parameters (1 or 2 bytes supported - 1byte bytes 0-255, two byte number 0-65535)
     */
    void lcpMessage(final InternalEvent.EVENT_TYPES operationType, final LCP_MSG_DEF msgDef, Boolean synchronize, RequestField requestField, Integer... paramCommand) throws LCPExceptionBase {
        device.addLCPProcessEvent(operationType, InternalEvent.EVENT_STATUS.DEBUG, msgDef.command, operationType.name() + " START");

        if (msgDef.command == null) {
            // Internal error in message setup
            throw new LCPMessageException(SDK_ERROR_CODES.LCP_UNKNOWN_MESSAGE_SETUP.errorMsg, SDK_ERROR_CODES.LCP_UNKNOWN_MESSAGE_SETUP.value);
        }

        try {
            // Either an explicit synchronize or a sync forced after a queued request timed out
            // sets SYNCHRONIZE. Both paths clear the forced flag, so it applies to one message
            // only.
            int txStatusByte = txStatusNormal;
            if (synchronize != null && synchronize) {
                messageSynchronizeForced = false;
                txStatusByte = txStatusSynchronize;
            }
            if (messageSynchronizeForced) {
                // synchronization was forced by an earlier failed request
                messageSynchronizeForced = false;
                txStatusByte = txStatusSynchronize;
            }

            LCPRXMessage message = checkRequest(buildLCPTXMessage(txStatusByte, makeLCPCommand(msgDef.command, paramCommand)));

            //----------------- verify message return status AND error code -----------------------------------------
            if (message.getStatusCode() != LCP_STATUS_CODES.OK) {
                // A reply needs both status OK and return code OK. checkRequest also returns
                // non-OK replies, and they are rejected here.
                throw new LCPMessageException(SDK_ERROR_CODES.LCP_MESSAGE_REJECTED, SDK_ERROR_CODES.LCP_MESSAGE_STATUSCODE);
            }

            if (message.getReturnCode() != LCP_MSG_RETURN_CODES.OK) {
                throw new LCPMessageException(SDK_ERROR_CODES.LCP_MESSAGE_REJECTED, new Throwable(message.getReturnCode().getErrorWithCode()));
            }

            // The size limits apply to the payload length, including its leading return code byte.
            Integer messageSize = message.msgSize;
            if (msgDef.command.receivedMessageMinSize != null && messageSize < msgDef.command.receivedMessageMinSize) {
                throw new LCPMessageException(SDK_ERROR_CODES.LCP_MESSAGE_REJECTED, SDK_ERROR_CODES.LCP_MESSAGE_UNDERSIZE);
            }


            if (msgDef.command.receivedMessageMaxSize != null && messageSize > msgDef.command.receivedMessageMaxSize) {
                throw new LCPMessageException(SDK_ERROR_CODES.LCP_MESSAGE_REJECTED, SDK_ERROR_CODES.LCP_MESSAGE_OVERSIZE);
            }


            if (msgDef.repName == null) {
                // Internal error in message setup
                throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_UNKNOWN_MESSAGE_TYPE);
            }

            Class msgDefClass;
            try {
                // repName names an enum whose constants describe the items of the reply, each with
                // its offset, size and item type.
                msgDefClass = Class.forName(msgDef.repName);
            } catch (ClassNotFoundException e) {
                // Internal error in message setup
                throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_UNKNOWN_MESSAGE_SETUP);
            }

            if (msgDefClass == null || !msgDefClass.isEnum() || msgDefClass.getEnumConstants().length == 0) {
                // Internal error in message setup
                throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_UNKNOWN_MESSAGE_SETUP);
            }

            // Items are handled in enum declaration order. An error in a later item leaves earlier
            // items already applied to the device.
            for (Object replyItem : msgDefClass.getEnumConstants()) {

                // Every constant must implement LcpRepMsgInterface, otherwise the setup is
                // rejected.
                if (!(replyItem instanceof LcpRepMsgInterface)) {
                    // Internal error in message setup
                    throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_SETUP);
                }

                Integer dataSize = ((LcpRepMsgInterface) replyItem).getDataSize();
                Integer offset = ((LcpRepMsgInterface) replyItem).getDataOffSet();
                LCP_MSG_ITEMS dataItem = ((LcpRepMsgInterface) replyItem).getDataItemType();
                ((LcpRepMsgInterface) replyItem).getDataType();


                if (dataItem == null || offset == null) {
                    // Internal error in message setup
                    throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_SETUP);
                }


                // Check size is not null
                if (dataItem == LCP_MSG_ITEMS.SWVERSION ||
                        dataItem == LCP_MSG_ITEMS.DELIVERYSTATUS ||
                        dataItem == LCP_MSG_ITEMS.DEVSTATUS ||
                        dataItem == LCP_MSG_ITEMS.PRODUCTID ||
                        dataItem == LCP_MSG_ITEMS.DELIVERYCODE ||
                        dataItem == LCP_MSG_ITEMS.PRINTSTATUS ||
                        dataItem == LCP_MSG_ITEMS.SECURITYLEVEL ||
                        dataItem == LCP_MSG_ITEMS.PRINT) {
                    // These items are decoded with an explicit size, so the size must be defined.
                    if (dataSize == null) {
                        // Internal error in message setup
                        throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_SETUP);
                    }
                }

                // Set data type to LCR byte order.
                conversionUtil.setDataAsLCRByteOrder(message.msg);

                // requests to system byte order
                conversionUtil.setDataReqAsSystemByteOrder();

                // PRINT, LCRS458VERSION, MSGID, RETURNCODE, FIELDNUM, COMMAND and NEWDEVADDRESS
                // are accepted but not stored. Any item type without a case is a setup error.
                switch (dataItem) {
                    case SWVERSION:
                        Integer deviceVersion = (conversionUtil.toSignedByte(offset));
                        if (deviceVersion != null) {
                            device.deviceVersion.setBoth(deviceVersion);
                        }
                        break;

                    case PRINT:
                        break;
                    case DELIVERYSTATUS:
                        // set delivery status to device.
                        device.setDeliveryStatus(conversionUtil.toInteger(offset, dataSize));
                        break;

                    case DEVSTATUS:
                        // Set machine state to device
                        device.setMachineState(conversionUtil.toInteger(offset, dataSize));
                        break;

                    case PRODUCTID:
                        //Set device type to device.
                        device.setLcrDeviceType(conversionUtil.toInteger(offset, dataSize));
                        break;

                    case DELIVERYCODE:
                        //  set delivery code to device
                        device.setDeliveryCode(conversionUtil.toInteger(offset, dataSize));
                        break;

                    case PRINTSTATUS:
                        device.setPrinterStatus(conversionUtil.toInteger(offset, dataSize));
                        break;

                    case SECURITYLEVEL:
                        Integer securityLevel = (conversionUtil.toSignedByte(offset));
                        device.setSecurityLevel(securityLevel);
                        break;

                    case PRODUCTNAME:
                        // set product name
                        device.setProductInfo(conversionUtil.toText(offset, message.msg.length - offset));
                        break;

                    case LCRS458VERSION:
                        break;

                    case MSGID:
                        break;

                    case FIELDDATA:            // 8bit field numbers

                    case FIELDDATAEXT:       // 16bit field numbers
                        Integer fieldNumber = null;
                        // The field number comes from the request parameters. One value is used as
                        // is, and two are combined high byte first: [0x01, 0x2C] gives 300. Any
                        // other count leaves it null.
                        if (paramCommand != null) {
                            if (paramCommand.length == 1 && paramCommand[0] != null)
                                fieldNumber = paramCommand[0];
                            else if (paramCommand.length == 2 && paramCommand[0] != null && paramCommand[1] != null)
                                fieldNumber = ((paramCommand[0] << 8) | (paramCommand[1] & 0x000000FF));
                        }

                        if (fieldNumber == null) {
                            throw new LCPFieldProcessException(SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_SETUP.errorMsg, SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_SETUP.value, new Throwable("Field number input parameter missing"));
                        } else {
                            LcrField lcrField = device.fields.getField(fieldNumber);
                            if (lcrField != null){
                                processFieldData(message, lcrField, offset, requestField);
                            } else {
                                LCPFieldProcessException exception = new LCPFieldProcessException(SDK_ERROR_CODES.LCR_FIELD_NUMBER_ERROR.errorMsg, SDK_ERROR_CODES.LCR_FIELD_NUMBER_ERROR.value);
                                exception.setFieldNumber(fieldNumber);
                                throw exception;
                            }
                        }
                        break;

                    case RETURNCODE:

                    case FIELDNUM:
                        break;

                    case COMMAND:
                        break;
                    case NEWDEVADDRESS:
                        break;

                    default:
                        // Internal error in message setup
                        throw new LCPMessageException(SDK_ERROR_CODES.SDK_INTERNAL_ERROR, SDK_ERROR_CODES.LCP_ERROR_IN_MESSAGE_STRUCT);
                }
            }// lcr message items loop

        } catch (LCPExceptionBase e) {

            // Only communication failures set the device status to ERROR. All LCPExceptionBase
            // errors are logged and rethrown. Other exceptions, such as a NumberFormatException
            // from decoding, pass without these events.
            if (e instanceof LCPCommunicationException) {
                updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.ERROR, getSDKExceptionCauseText(e));
            }

            device.addLCPProcessEvent(operationType, InternalEvent.EVENT_STATUS.ERROR, msgDef.command, operationType.name() + " END : Error : " + getSDKExceptionCauseText(e));

            throw e;
        }

        // Reached only when every reply item was handled.
        updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS.OK, null);

        device.addLCPProcessEvent(operationType, InternalEvent.EVENT_STATUS.DEBUG, msgDef.command, operationType.name() + " END : Success");
    }

    /*
    Exception cause text, or exception message if there is no cause text
     */
    private String getSDKExceptionCauseText(final LCPExceptionBase e) {
        // Prefers the cause message, then the exception message, then "(null)".
        if (e == null) {
            return "(null)";
        } else if (e.getCause() != null && e.getCause().getMessage() != null) {
            return e.getCause().getMessage();
        }
        return e.getMessage() != null ? e.getMessage() : "(null)";
    }

    /*
        Update communication status of the device.
     */
    private void updateDeviceCommunicationStatus(LCR_COMMUNICATION_STATUS status, String statusText) {
        device.updateCommunicationStatus(status, statusText);
    }



    /*-----------------------------------------------------------------------------
     * LCP message data and structure definitions.
     *-----------------------------------------------------------------------------*/

    private enum LCP_MESSAGE_STATE {
        HEADER1,        // first LCP header byte check
        HEADER2,        // second LCP header byte check
        TO,             // Receiver address
        FROM,           // Sender address
        STATUS,         // Status byte
        LENGTH,         // Message Data length in bytes
        DATA,           // Message data

        CRCL,           // CRC byte low
        CRCH            // CRC byte high
    }

    /**
     * data is the fixed-size receive buffer. msgLen is the expected frame length, raised by
     * escapes and by the length byte during receive.
     */
    private class LCPRawTransferMessage {
        public int msgLen;
        // char buffer max size
        public int[] data;

        public LCPRawTransferMessage(Integer msgSizeLimit, Integer defaultMsgLength) {
            this.data = new int[msgSizeLimit];
            this.msgLen = defaultMsgLength;
        }
    }
}
