/*
 * Turns SDK print-job callbacks into device-tagged log entries; the print job id never appears in
 * a message. State changes are logged previous-then-new, successes go to logInSentry and failures
 * to error. Printer status changes produce no output.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.milevik.R;
import com.milevik.lcr.utils.Logger;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.PrinterStatusListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;

import java.util.Locale;

public class LCRPrinterStatusListener implements PrinterStatusListener {
    private final String TAG = "lcr-sdk: LCRPrinterStatusListener";
    private final Context context;
    private final Logger logger;

    public LCRPrinterStatusListener(Context context) {
        this.context = context;
        this.logger = new Logger();
    }

    @Override
    public void onPrintStatusChanged(String deviceId, DeviceInfo deviceInfo, String printJobId, PRINTING_STATE printingState, PRINTING_STATE previousPrintingState) {
        logger.info(TAG, this.context.getString(R.string.on_print_status_change, previousPrintingState, printingState), deviceInfo);
    }

    @Override
    public void onPrintSuccess(String deviceId, DeviceInfo deviceInfo, String printJobId) {
        logger.logInSentry(TAG, this.context.getString(R.string.on_print_success), deviceInfo);
    }

    @Override
    public void onPrintFailed(String deviceId, DeviceInfo deviceInfo, String printJobId, Throwable throwable) {
        // With a throwable whose message is "Paper out", the error text becomes "LCP Error : Paper
        // out". A missing throwable or a null message leaves "(null)", but the throwable itself is
        // still passed to logger.error.
        String error = "(null)";

        if (throwable != null && throwable.getMessage() != null) {
            error = String.format(Locale.getDefault(), "LCP Error : %s", throwable.getMessage());
        }

        logger.error(TAG, this.context.getString(R.string.on_print_fail, error), throwable, deviceInfo);
    }

    @Override
    public void onPrinterStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_PRINTER_STATUS printerStatus, Boolean isActive, Boolean wasActive) {
    }
}
