/*
 * Queues raw print data on a device found through the service's device manager, and later cancels
 * that work by the id it handed out. addPrintWork checks the device and the data size, builds a
 * numbered id and records which device took the work. cancelPrintWork takes that record out again
 * to find the device. Failures are raised as SDKCommandException with a localized message from
 * service.rText.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKCommandException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PrintManager
{
    /**
     * Read and then incremented for each id, so the first id is print-work-1 and the next is
     * print-work-2.
     */
    private AtomicLong printWorkCounter = new AtomicLong(1);
    private final String PRINT_WORK_ID_FORMAT = "print-work-%d";
    /**
     * The device id of each print-work id handed out, so cancelPrintWork finds the device by it.
     */
    private final Map<String, String> printWorkDevices = new HashMap<>();

    private SdkService service;

    public PrintManager(SdkService service)
    {
        this.service = service;
    }

    public String addPrintWork(String deviceId, byte[] inPrintData) throws SDKCommandException
    {
        Device device = service.deviceManager.getDevice(deviceId);

        if(device == null)
        {
            throw new SDKCommandException(service.rText.get(R.string.print_command_failed),
                    new Throwable(service.rText.get(R.string.device_not_found)));
        }

        // Data exactly at LCP_DATASIZELIMIT is accepted; only longer data is rejected, and this
        // happens before any id is taken.
        if(inPrintData.length > LcpDef.LCP_DATASIZELIMIT)
        {
            throw new SDKCommandException(service.rText.get(R.string.print_command_failed),
                    new Throwable(service.rText.get(R.string.data_size_too_long)));
        }

        String printWorkId = getPrintWorkId();

        // The device's printer command decides success; on false no mapping is stored and null is
        // returned, though the counter has still moved on.
        if(device.printerCommand.addPrintWork(printWorkId, inPrintData))
        {
            printWorkDevices.put(printWorkId, deviceId);
            return printWorkId;
        }

        return null;
    }

    public Boolean cancelPrintWork(String printWorkId) throws SDKCommandException
    {
        // printWorkId is the id from addPrintWork; the device is the one it was added to.
        Device device = service.deviceManager.getDevice(printWorkDevices.remove(printWorkId));

        if(device == null)
        {
            throw new SDKCommandException(service.rText.get(R.string.print_command_failed),
                    new Throwable(service.rText.get(R.string.device_not_found)));
        }

        // The device-side cancel receives the localized user-cancel text as its reason.
        return device.printerCommand.cancelPrintWork(service.rText.get(R.string.operation_cancel_by_user));
    }

    // Create a user friendly name for a print-work using the current Locale
    private String getPrintWorkId()
    {
        return String.format(Locale.getDefault(), PRINT_WORK_ID_FORMAT, printWorkCounter.getAndAdd(1));
    }
}
