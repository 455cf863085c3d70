/*
 * Maps each failure the SDK can report to a fixed number and a readable text, and getErrorWithCode
 * gives callers both at once.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants;

/**
 * Errors the SDK reports, each with a number and a readable text. Values are grouped in ranges:
 * 1xx SDK, 2xx LCP communication, 3xx LCP messages, 4xx LCR fields.
 */
public enum SDK_ERROR_CODES {
    // 100-199 SDK
    SDK_INTERNAL_ERROR(100, "SDK internal error"),
    AUTO_REQUEST_ERROR(101, "Automatic request to the device failed"),
    USER_REQUEST_ERROR(102, "User request to the device failed"),

    // 200-299 LCP communication
    LCP_COMMUNICATION_ERROR_OUTPUT(200, "Can not send message to the device"),
    LCP_COMMUNICATION_ERROR_INPUT(201, "Can not receive message from the device"),
    LCP_COMMUNICATION_ERROR_DEVICE_NOT_READY(202, "Device is not ready for communication"),
    LCP_COMMUNICATION_ERROR_RETRY_COUNTER(203, "No valid reply from the device, retries used up"),

    // 300-399 LCP messages
    LCP_CREATE_ERROR(300, "Can not create LCP message"),
    /**
     * 301 and 302 match the send size limits in LCP_MESSAGE_CODES, and 311 and 312 match its reply
     * limits.
     */
    LCP_CREATE_MSG_UNDERSIZE(301, "LCP message to send is too short"),
    LCP_CREATE_MSG_OVERSIZE(302, "LCP message to send is too long"),
    /**
     * Values within a range are not contiguous (300, 301, 302, then 310, 320), so a code cannot be
     * derived by counting from the first value of its range.
     */
    LCP_MESSAGE_REJECTED(310, "LCP reply rejected"),
    LCP_MESSAGE_OVERSIZE(311, "LCP reply is too long"),
    LCP_MESSAGE_UNDERSIZE(312, "LCP reply is too short"),
    LCP_MESSAGE_STATUSCODE(313, "LCP reply status is not OK"),
    LCP_UNKNOWN_MESSAGE_SETUP(320, "Unknown LCP message setup"),
    LCP_UNKNOWN_MESSAGE_TYPE(321, "LCP message has no reply layout"),
    LCP_ERROR_IN_MESSAGE_SETUP(322, "Error in LCP message setup"),
    LCP_ERROR_IN_MESSAGE_STRUCT(323, "Unknown item in LCP reply layout"),

    // 400-499 LCR fields
    LCR_FIELD_SIZE_ERROR(400, "Field data size does not match the field type"),
    LCR_FIELD_NUMBER_ERROR(401, "Field number is unknown to the device"),
    LCR_FIELDS_INFO_COMMAND_ERROR(402, "Device supports no field information request"),
    SDK_LCR_FIELDS_ERROR(410, "Can not read field information"),
    SDK_LCR_FIELDS_INTERNAL_ERROR(411, "Internal error while reading field information"),
    SDK_LCR_FIELDS_MESSAGE_ERROR(412, "Field information request failed"),
    SDK_LCR_FIELDS_ERROR_PROCESS_DATA(413, "Can not process field information"),
    /**
     * 414 to 416 say which part of a field's information could not be processed: its type, its
     * width or its security level.
     */
    SDK_LCR_FIELDS_ERROR_PROCESS_DATA_TYPE(414, "Bad field type"),
    SDK_LCR_FIELDS_ERROR_PROCESS_DATA_WIDTH(415, "Bad field width"),
    SDK_LCR_FIELDS_ERROR_PROCESS_DATA_SECURITY(416, "Bad field security level");

    /**
     * No two constants share a value, so the number alone identifies the error.
     */
    public final Integer value;
    public final String errorMsg;

    SDK_ERROR_CODES(Integer value, String errorMsg) {
        this.value = value;
        this.errorMsg = errorMsg;
    }

    /**
     * Joins the number and the text with " : ". For example, LCR_FIELD_SIZE_ERROR gives "400 :
     * Field data size does not match the field type".
     */
    public String getErrorWithCode() {
        return value + " : " + errorMsg;
    }
}
