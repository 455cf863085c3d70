/*
 * Decodes the switch state from the low three bits of a status bit mask and reports each change to
 * device listeners as (new, old). oldState is the last reported state. On disconnect, listeners
 * get a change to null and both fields are cleared.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

/**
 * Supervise device switch state and notify listeners on change.
 */
public class SwitchState extends DeviceBase {
	private final Integer STATE_MASK = 0x07;
	private LCR_SWITCH_STATE newState = null;
	private LCR_SWITCH_STATE oldState = null;

	public SwitchState(Device device) {
		super(device);
	}

	@Override
	void doConnectProcess() {
	}

	@Override
	void doDisconnectProcess() {
		resetAndNotifyAllValues();
	}

	@Override
	void releaseAllResources() {
	}

	private void resetAndNotifyAllValues() {
		// Nothing is reported if no state was ever seen.
		if (oldState != null) {
			notifyListeners(null, oldState);
			newState = null;
			oldState = null;
		}
	}

	public void setValuesFromLCRData(Integer statusBitMask) {
		if (statusBitMask == null) {
			return;
		} else {
			// Mask 0x0D keeps 0x05, and when no state matches, newState keeps its previous value.
			Integer val = (statusBitMask & STATE_MASK);
			for (LCR_SWITCH_STATE sw : LCR_SWITCH_STATE.values()) {
				if (sw.value.equals(val)) {
					newState = sw;
					break;
				}
			}

			// Repeating the last state notifies nothing.
			if (newState != null && !newState.equals(oldState)) {
				notifyListeners(newState, oldState);
				oldState = newState;
			}
		}
	}

	public LCR_SWITCH_STATE getSwitchState() {
		return newState;
	}

	private void notifyListeners(LCR_SWITCH_STATE newState, LCR_SWITCH_STATE oldState) {
		if (device.getDeviceListener() != null) {
			for (SdkDeviceListenerToService deviceListener : device.getDeviceListener()) {
				deviceListener.onSwitchStateChanged(device, newState, oldState);
			}
		}
	}
}
