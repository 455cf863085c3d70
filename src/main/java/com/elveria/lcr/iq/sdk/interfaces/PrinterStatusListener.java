package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;

/**
 * The interface describes the event, which are fired when changing the status of the printer and pressing the Print button on the device display
 *
 */
     public interface PrinterStatusListener extends SdkListenerBase {


    /**
     * Triggered on change of state of the printer device on which the required data is currently being printed.
     * @param deviceId    the device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param printWorkId the print work id returned by addPrintWork
     * @param newState   {@link PRINTING_STATE} the new state
     * @param oldState   {@link PRINTING_STATE} state before the change
     */
    void onPrintStatusChanged(String deviceId, DeviceInfo deviceInfo, String printWorkId, PRINTING_STATE newState, PRINTING_STATE oldState);


    /**
     * Triggered when changing the status of the printer device
     *
     * @param deviceId    Device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param printerStatus {@link LCR_PRINTER_STATUS} the printer status name
     * @param newStatus     the new status
     * @param oldStatus     status before the change
     */
    void onPrinterStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_PRINTER_STATUS printerStatus, Boolean newStatus, Boolean oldStatus);

    /**
     * Triggered when printing a message failed
     *
     * @param deviceId   The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param printWorkId the print work id returned by addPrintWork
     * @param throwable  write errors
     */
    void onPrintFailed(String deviceId, DeviceInfo deviceInfo, String printWorkId, Throwable throwable);

    /**
     * Triggered when printing a message is completed successfully
     *
     * @param deviceId   The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param printWorkId the print work id returned by addPrintWork
     */
    void onPrintSuccess(String deviceId, DeviceInfo deviceInfo, String printWorkId);
}
