/*
 * Routes command requests by device id to the matching Device's command object, using the
 * SdkService's device manager for the lookup. A lookup miss throws SDKCommandException, with text
 * from the service's rText, before anything is queued or cancelled. The overwrite flag held here
 * is only the default used by the two-argument addCommand; callers can pass their own value on
 * each call.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKCommandException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

public class CommandManager {

    private SdkService          service;
    /**
     * This is a boxed Boolean, so setting it to null makes the two-argument addCommand pass null
     * through to addCommandToRun.
     */
    private Boolean             allowOverWriteCommand = false;


    public CommandManager(SdkService service) {
        this.service = service;
    }

    public void addCommand(final String deviceId,final LCR_COMMAND commandType) throws SDKCommandException {
        this.addCommand(deviceId,commandType, allowOverWriteCommand);
    }

    public void addCommand(final String deviceId,final LCR_COMMAND commandType,final Boolean allowOverWriteCommand) throws SDKCommandException {
        Device device = this.service.deviceManager.getDevice(deviceId);
        if (device == null) {
            throw new SDKCommandException(this.service.rText.get(R.string.device_not_found));
        }
        device.command.addCommandToRun(commandType, allowOverWriteCommand);
    }

    /**
     * Only the device id is checked here; the uuid goes straight to the device's command object,
     * which decides what happens to an unknown uuid.
     */
    public void cancelCommand(final String deviceId, final String uuid) throws SDKCommandException {
        Device device = this.service.deviceManager.getDevice(deviceId);
        if (device == null) {
            throw new SDKCommandException(this.service.rText.get(R.string.device_not_found));
        }
        device.command.cancelCommand(uuid);
    }


    public Boolean getAllowOverWriteCommand() {
        return allowOverWriteCommand;
    }

    public void setAllowOverWriteCommand(Boolean allowOverWriteCommand) {
        this.allowOverWriteCommand = allowOverWriteCommand;
    }



}
