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
     * @param printData String of data to be printed, the requested type
     * @param cause      {@link PRINTING_STATE} state before the change
     * @param state      {@link PRINTING_STATE} The new status of the old status in the "Arg" parameter
     */
    void onPrintStatusChanged(String deviceId, DeviceInfo deviceInfo, String printData, PRINTING_STATE cause, PRINTING_STATE state);


    /**
     * Triggered when changing the status of the printer device
     *
     * @param deviceId    Device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param printerStatus {@link LCR_PRINTER_STATUS} the printer status name
     * @param cause         status before the change
     * @param state         The new status of the old status in the "Arg" parameter
     */
    void onPrinterStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_PRINTER_STATUS printerStatus, Boolean cause, Boolean state);

    /**
     * Triggered when printing a message failed
     *
     * @param deviceId   The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param printData  Report print content
     * @param throwable  write errors
     */
    void onPrintFailed(String deviceId, DeviceInfo deviceInfo, String printData, Throwable throwable);

    /**
     * Triggered when printing a message is completed successfully
     *
     * @param deviceId   The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param printData  Report print content
     */
    void onPrintSuccess(String deviceId, DeviceInfo deviceInfo, String printData);
}
