package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;

/**
 * Interface for events of command messages received from the devices.
 *
 */
public interface CommandListener extends SdkListenerBase {



    /**
     * Triggered when the device has changed the state of the runtime commands.
     *
     * @param  deviceId The device identifier {@link String}
     * @param  deviceInfo Describes the device
     * @param  command {@link LCR_COMMAND} runtime code
     * @param  newState {@link COMMAND_STATE} the new command state
     * @param  oldState {@link COMMAND_STATE} command state before the change
     */
    void onCommandStateChanged(String deviceId,
                               DeviceInfo deviceInfo,
                               LCR_COMMAND command,
                               COMMAND_STATE newState,
                               COMMAND_STATE oldState);

    /**
     * Notifies about failure of command sending. Processed and notify about all the device's command
     *
     * @param deviceId The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param command {@link LCR_COMMAND} runtime code
     * @param cause {@link Throwable} that cause fail
     */
    void onCommandFailed(String deviceId,
                         DeviceInfo deviceInfo,
                         LCR_COMMAND command,
                         Throwable cause);

    /**
     * Notifies command receive successfully. Processed and notifies about all the device's command
     *
     * @param deviceId The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param command {@link LCR_COMMAND} runtime command code
     */
    void onCommandSuccess(String deviceId,
                          DeviceInfo deviceInfo,
                          LCR_COMMAND command);


}
