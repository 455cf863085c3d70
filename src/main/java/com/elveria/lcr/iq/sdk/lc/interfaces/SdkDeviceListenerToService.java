/*
 * Declares the callbacks a listener implements to receive per-device events, grouped into printer,
 * device, message, and printer and delivery parts. Every method takes the Device first, and most
 * state callbacks pass the new value before the old one. Print results and print state changes are
 * tied together by a printWorkId string. The interface has no default methods, so an
 * implementation must provide every callback, even for parts it ignores.
 */
package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_ADCCODE_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

public interface SdkDeviceListenerToService {
    /*Printer part: */
    void onPrintSuccess(Device device, String printWorkId);

    /**
     * The throwable carries the cause of the failed print named by printWorkId; the success call
     * has no such argument.
     */
    void onPrintFailed(Device device, String printWorkId, Throwable throwable);

    /**
     * Carries the same printWorkId as the success and failure calls, so a listener can tie state
     * changes to one print.
     */
    void onPrintStateChange(Device device, String printWorkId, PRINTING_STATE newPrintingStatus, PRINTING_STATE oldPrintingStatus);

    /*Device part: */

    void onDeviceStateChanged(final Device device,final LCR_DEVICE_STATE newState, final LCR_DEVICE_STATE oldState);

    /**
     * Flag-style callbacks such as this one name a single status and give its boxed Boolean before
     * and after, rather than a whole state object, so either value may be null.
     */
    void onAtoDStateChanged(Device device, LCR_ADCCODE_STATUS atoD,
                            Boolean newValue, Boolean oldValue);

    /**
     * A command is identified here only by its LCR_COMMAND type, not by any id, so these arguments
     * alone cannot tell apart two runs of the same command type.
     */
    void onCommandSuccess(final Device device,final LCR_COMMAND lcrCommand);

    void onCommandFailed(final Device device,final LCR_COMMAND lcrCommand,final Throwable throwable);

    /**
     * The new status comes before the old one, as in the other state-change callbacks.
     */
    void onCommandStatusChanged(final Device device,final LCR_COMMAND lcrCommand,final COMMAND_STATE newStatus,final COMMAND_STATE oldStatus);

    void onCommunicationStatusChanged(Device device, LCR_COMMUNICATION_STATUS newCommunicationStatus, LCR_COMMUNICATION_STATUS oldCommunicationStatus);

    void onSecurityLevelChanged(Device device, LCR_SECURITY_LEVEL newSecurityLevel, LCR_SECURITY_LEVEL oldSecurityLevel);

    void onSwitchStateChanged(Device device, LCR_SWITCH_STATE newSwitchState, LCR_SWITCH_STATE oldSwitchState);

    /**
     * Unlike the other failure callbacks, this one receives the specific LCRCommunicationException
     * type rather than a plain Throwable.
     */
    void onCommunicationOnError(final Device device,final LCRCommunicationException lcrCommunicationException);

    /*Message part: */
    void onMessageStateChanged(Device device, LCR_MESSAGE_STATE newMsgState, LCR_MESSAGE_STATE oldMsgState);

    /**
     * The written value travels as a String together with its FieldItem, so the success, failure
     * and status calls for one write can be matched on these two arguments.
     */
    void onFieldWriteSuccess(final Device device,final FieldItem fieldItem,final String value);

    void onFieldWriteFailed(final Device device,final FieldItem fieldItem,final String value,final Throwable throwable);

    void onFieldWriteStatusChanged(final Device device,final FieldItem fieldItem,final String value, final FIELD_WRITE_STATE newStatus,final FIELD_WRITE_STATE oldStatus);

    /*Printer and delivery part: */
    void onPrinterStateChanged(final Device device,final LCR_PRINTER_STATUS printerState, final Boolean newValue, final Boolean oldValue);

    /**
     * newValue and oldValue are boxed Booleans and may be null, as in the printer callback above.
     */
    void onDeliveryStatusChanged(final Device device,final LCR_DELIVERY_STATUS deliveryState,final Boolean newValue, final Boolean oldValue);

    /**
     * Only the current flag is passed here, with no previous value, unlike the other delivery
     * callbacks.
     */
    void onDeliveryActiveStateChanged(final Device device,final Boolean isDeliveryActive);

    /**
     * Like the printer and delivery status callbacks, this gives one code with boxed before and
     * after values.
     */
    void onDeliveryCodeChanged(Device device, LCR_DELIVERY_CODE deliveryCode, Boolean newValue, Boolean oldValue);

}
