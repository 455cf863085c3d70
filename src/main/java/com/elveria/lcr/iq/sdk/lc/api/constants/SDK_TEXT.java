/*
 * Holds the fixed strings of the SDK's event log. Each constant carries one string, read from msg.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants;

/**
 * Texts of the SDK's event log: the steps of automatic and user requests, and the names and texts
 * of data conversion events.
 */
public enum SDK_TEXT {
    // Event names
    NAMES_DATA_CONVERSION("DATA_CONVERSION"),
    NAMES_DATA_FORMAT("DATA_FORMAT"),
    DEVICE_EVENT_NOTIFICATION("DEVICE_EVENT"),

    // Event texts
    DATA_FORMAT_SDK_TO_LCP("Field value converted from SDK to LCP"),
    DATA_FORMAT_USER_TO_SDK("Field value converted from user to SDK"),
    DEVICE_CONFIG_EVENT_WAS_ON("Device configuration changed, related fields are read again"),
    AUTO_NOTIFY_GET_RELATED_FIELDS_DATA_CONVERSION("Related field value converted"),

    // Automatic requests
    AUTO_REQ_PRODUCT_ID("Request product id"),
    AUTO_REQ_PRODUCT_ID_OK("Request product id : OK"),
    AUTO_REQ_PRODUCT_ID_FAIL("Request product id : FAILED"),
    AUTO_REQ_DEVICE_VERSION("Request device version"),
    AUTO_REQ_DEVICE_VERSION_OK("Request device version : OK"),
    AUTO_REQ_DEVICE_VERSION_FAIL("Request device version : FAILED"),
    AUTO_REQ_FIELDS_INFO("Request fields information"),
    AUTO_REQ_FIELDS_INFO_OK("Request fields information : OK"),
    AUTO_REQ_FIELDS_INFO_FAIL("Request fields information : FAILED"),
    /**
     * Only the field information request has a fourth outcome: the device rejected the request and
     * connecting goes on without it.
     */
    AUTO_REQ_FIELDS_INFO_FORCE_GO("Request fields information : rejected by device, connecting without it"),
    AUTO_REQ_SECURITY_LEVEL("Request security level"),
    AUTO_REQ_SECURITY_LEVEL_OK("Request security level : OK"),
    AUTO_REQ_SECURITY_LEVEL_FAIL("Request security level : FAILED"),
    AUTO_REQ_PRINTER("Request printer status"),
    AUTO_REQ_PRINTER_OK("Request printer status : OK"),
    AUTO_REQ_PRINTER_FAIL("Request printer status : FAILED"),
    AUTO_REQ_DELIVERY_STATUS("Request delivery status"),
    AUTO_REQ_DELIVERY_STATUS_OK("Request delivery status : OK"),
    AUTO_REQ_DELIVERY_STATUS_FAIL("Request delivery status : FAILED"),
    AUTO_REQ_ACTIVATE_PUMP_AND_PRINT("Request pump and print"),
    AUTO_REQ_ACTIVATE_PUMP_AND_PRINT_OK("Request pump and print : OK"),
    AUTO_REQ_ACTIVATE_PUMP_AND_PRINT_FAIL("Request pump and print : FAILED"),
    AUTO_REQ_REL_FIELD("Request related field"),
    AUTO_REQ_REL_FIELD_OK("Request related field : OK"),
    AUTO_REQ_REL_FIELD_FAIL("Request related field : FAILED"),

    // User requests
    USER_COMMAND("User command"),
    USER_COMMAND_OK("User command : OK"),
    USER_COMMAND_FAIL("User command : FAILED"),
    USER_PRINT_COMMAND("User print"),
    USER_PRINT_COMMAND_OK("User print : OK"),
    USER_PRINT_COMMAND_FAIL("User print : FAILED"),
    USER_REQ_FIELD("User field read"),
    USER_REQ_FIELD_OK("User field read : OK"),
    USER_REQ_FIELD_FAIL("User field read : FAILED"),
    USER_SET_FIELD("User field write"),
    USER_SET_FIELD_OK("User field write : OK"),
    USER_SET_FIELD_FAIL("User field write : FAILED");

    /**
     * msg is final and set once per constant, so no text can change at run time.
     */
    public final String msg;

    SDK_TEXT(String msg) {
        this.msg = msg;
    }
}
