package com.milevik.lcr.listeners;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.milevik.R;
import com.milevik.lcr.LCRManager;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.SwitchStateListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;

/**
 * Stores each switch change on the device held by LCRManager and reports it as a switchStatus
 * event.
 */
public class LCRSwitchStateListener implements SwitchStateListener {
    private final Context context;
    private final LCRManager lcrManager;

    public LCRSwitchStateListener(Context context, LCRManager lcrManager) {
        this.context = context;
        this.lcrManager = lcrManager;
    }

    @Override
    public void onSwitchStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_SWITCH_STATE lcr_switch_state, LCR_SWITCH_STATE lcr_switch_state1) {
        // A null first state is ignored entirely, with no stored update and no event.
        if (lcr_switch_state != null) {
            String newState = lcr_switch_state.toString();

            String message = this.context.getString(R.string.on_switch_state_change, lcr_switch_state1, newState);

            // update the switch state
            this.lcrManager.getRequiredDevice(deviceInfo.getDeviceId()).setSwitchState(lcr_switch_state);

            // The event carries the callback's deviceId, while the stored state is keyed by
            // deviceInfo.getDeviceId().
            WritableMap params = Arguments.createMap();
            params.putString("deviceId", deviceId);
            params.putString("switchState", lcr_switch_state.toString());

            this.lcrManager.emitEvent("switchStatus", message, params, null, deviceInfo);
        }
    }
}
