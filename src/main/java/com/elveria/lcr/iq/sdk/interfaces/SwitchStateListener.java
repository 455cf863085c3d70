package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;

/**
 * The interface describes the event that occur when the device switch is pressed.
 *
 */
public interface SwitchStateListener extends SdkListenerBase {

    /**
     * Triggered when the device switch state changes
     *
     * @param deviceId         Device ID {@link String}  which can have changes
     * @param deviceInfo Describes the device
     * @param newState         {@link LCR_SWITCH_STATE} the new switch state
     * @param oldState         {@link LCR_SWITCH_STATE} switch state before the change
     */
    void onSwitchStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_SWITCH_STATE newState, LCR_SWITCH_STATE oldState);
}
