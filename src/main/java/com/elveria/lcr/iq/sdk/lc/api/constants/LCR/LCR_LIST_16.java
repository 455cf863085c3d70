/*
 * Maps each delivery status flag code to a short label and a longer explanation for display. Each
 * constant stores its code and texts in public fields when the enum loads. getItems copies those
 * fields into an LcrFieldListItem, which carries them through the ListInterface contract shared by
 * the other LCR lists. No logic beyond storing and copying the values is present.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/***
 * <p>
 * Device: LCR list 16 (Delivery Status Flag)
 * </p>
 * <p>
 * Status flags of the current delivery.
 * </p>
 */
public enum LCR_LIST_16 implements ListInterface {

    /**
     * Codes run without gaps from 0x00 to 0x19 through S1_CLOSE, so for these constants ordinal()
     * equals value; for example, VCF_DOMAIN has ordinal 4 and value 0x04.
     */
    ROM_CHECKSUM(0x00, "ROM CHECKSUM", "The checksum on the program ROM space has failed", null),
    TEMPERATURE(0x01, "TEMPERATURE", "An error occurred while reading the temperature", null),
    VCF_TYPE(0x02, "VCF_TYPE", "An invalid volume compensation type was detected", null),
    VCF_PARAMETER(0x03, "VCF_PARAMETER", "An invalid volume compensation parameter was detected", null),
    VCF_DOMAIN(0x04, "VCF_DOMAIN", "One of the volume compensation parameters was out of range", null),
    METER_CALIBRATION(0x05, "METER_CALIBRATION", "A meter calibration error occurred", null),
    PULSER(0x06, "PULSER", "The current delivery was ended due to a pulser failure", null),
    PRESET_STOP(0x07, "PRESET STOP", "The current delivery was ended due to the preset value being reached", null),
    NO_FLOW_STOP(0x08, "NO FLOW STOP", "The current delivery was ended due to a no-flow timeout condition", null),
    STOP_REQUESTED(0x09, "STOP REQUESTED", "A request has been issued to stop (pause) the current delivery", null),
    DELIVERY_END_REQUEST(0x0A, "DELIVERY END REQUEST", "A request has been issued to end the current delivery", null),
    POWER_FAIL(0x0B, "POWER FAIL", "A power fail condition was detected", null),
    PRESET(0x0C, "PRESET", "The current delivery is a preset delivery", null),
    NO_TERMINAL(0x0D, "NO TERMINAL", "The terminal connected to the LCR when the delivery was started has been disconnected", null),
    PRINTER_NOT_READY(0x0E, "PRINTER NOT READY", "Field #37 is set to 0 and the printer attached to the RS-232 printer port is not ready", null),
    DATA_ACCESS_ERROR(0x0F, "DATA ACCESS ERROR", "An error occurred while accessing one of the data fields during a delivery", null),
    DELIVERY_TICKET_PENDING(0x10, "DELIVERY TICKET PENDING", "A delivery ticket is pending. A new delivery cannot be started until this flag is cleared", null),
    SHIFT_TICKET_PENDING(0x11, "SHIFT TICKET PENDING", "A shift ticket is pending", null),
    FLOW_ACTIVE(0x12, "FLOW_ACTIVE", "The product being delivered is flowing through the meter", null),
    DELIVERY_ACTIVE(0x13, "DELIVERY_ACTIVE", "A delivery is currently in progress", null),
    GROSS_PRESET_ACTIVE(0x14, "GROSS PRESET ACTIVE", "A gross preset delivery is active", null),
    NET_PRESET_ACTIVE(0x15, "NET PRESET ACTIVE", "A net preset delivery is active", null),
    GROSS_PRESET_STOP(0x16, "GROSS PRESET STOP", "A gross preset delivery has stopped", null),
    NET_PRESET_STOP(0x17, "NET PRESET STOP", "A net preset delivery has stopped", null),
    TVC_ACTIVE(0x18, "TVC ACTIVE", "Temperature volume compensation is active on the current delivery", null),
    S1_CLOSE(0x19, "S1 CLOSE", "Solenoid 1 has been closed and the delivery is continuing in dwell mode", null),
    /**
     * No constant has the value 0x1A, 0x1B or 0x1D, so ordinal and value differ from this point
     * on: INIT_WARNING has ordinal 26 but value 0x1C (28).
     */
    INIT_WARNING(0x1C, "INIT WARNING", "A warning condition was detected during the initialization of a delivery", null),
    /**
     * The end marker is an ordinary constant with ordinal 27 and value 0x1E (30), so values() and
     * any loop over this enum return it together with the real flags.
     */
    END_OF_LIST(0x1E, "END_OF_LIST", "End of list marker", null);

    public Integer value;
    public String unitShortText;
    public String unitLongText;
    /**
     * Every constant passes null here, so any LcrFieldListItem built from this list has a null
     * format string.
     */
    public String formatString;

    /**
     * Instantiates a new LCR_LIST_16.
     *
     * @param value         the value
     * @param unitShortText the unit short text
     * @param unitLongText  the unit long text
     * @param formatString  the format string
     */
    LCR_LIST_16(Integer value, String unitShortText, String unitLongText, String formatString) {
        this.value = value;
        this.unitLongText = unitLongText;
        this.unitShortText = unitShortText;
        this.formatString = formatString;
    }

    /**
     * Get LCR field list item
     *
     * @return the LcrFieldListItem
     */
    @Override
    public LcrFieldListItem getItems() {
        // A new item is built on each call from the field values at that moment, in the order
        // value, short text, long text, format string, which is the order of the enum
        // constructor's parameters.
        return new LcrFieldListItem(value, unitShortText, unitLongText, formatString);
    }
}
