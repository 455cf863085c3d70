/*
 * On every non-null switch-state change, stores the new state on LCRManager's device entry and
 * emits a "switchStatus" event carrying the device id and state name. A null new state is dropped
 * without any update or event.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.milevik.R;
import com.milevik.lcr.LCRManager;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.SwitchStateListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;

public class LCRSwitchStateListener implements SwitchStateListener {
    private final Context context;
    private final LCRManager lcrManager;

    public LCRSwitchStateListener(Context context, LCRManager lcrManager) {
        this.context = context;
        this.lcrManager = lcrManager;
    }

    @Override
    public void onSwitchStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_SWITCH_STATE switchState, LCR_SWITCH_STATE previousSwitchState) {
        if (switchState != null) {
            String newState = switchState.toString();

            // The previous state is passed as an object, so a null previous state appears as
            // "null" in the message.
            String message = this.context.getString(R.string.on_switch_state_change, previousSwitchState, newState);

            // update the switch state
            this.lcrManager.getRequiredDevice(deviceInfo.getDeviceId()).setSwitchState(switchState);

            WritableMap params = Arguments.createMap();
            params.putString("deviceId", deviceId);
            // Sends the same text as newState; the listener also sends the deviceId argument,
            // which may differ from the id used for the lookup above.
            params.putString("switchState", switchState.toString());

            this.lcrManager.emitEvent("switchStatus", message, params, null, deviceInfo);
        }
    }
}
