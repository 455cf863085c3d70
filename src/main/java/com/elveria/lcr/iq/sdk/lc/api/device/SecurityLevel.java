package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ACCESS_MODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

/**
 * Supervise device security level and delivery active state.
 */
class SecurityLevel extends DeviceAutoUpdateBase {
	/**
	 * Handed to DeviceAutoUpdateBase as this class's update interval.
	 */
	private final static Long DEF_UPDATE_INTERVAL = 300L;
	/**
	 * The low four bits hold the security level and bit 7 flags delivery active. For example, 0x83
	 * gives delivery active and level value 3.
	 */
	private final Integer STATE_MASK = 0x0F;
	private final Integer DELIVERY_ACTIVE_BIT = 0x80;
	private LCR_SECURITY_LEVEL securityLevel = null;
	private Boolean deliveryActive = null;

	private Boolean allowNotifyListeners = true;

	/*
	 * This Boolean used to know if user fields list require secondary condition
	 * check of security and access
	 */
	private Boolean userFieldListUpdateRequired = false;

	SecurityLevel(Device device) {
		super(device, DEF_UPDATE_INTERVAL);
	}

	@Override
	void releaseAllResources() {
		allowNotifyListeners = false;
	}

	@Override
	void doDisconnectProcess() {
		resetAndNotifyAllValues();
	}

	@Override
	void doConnectProcess() {
		// the user field list is built fresh on connect, which answers any update asked for before
		resetUserFieldListUpdateRequired();
	}

	/**
	 * Delivery state is cleared before security level. Each listener is told only if a value was
	 * known.
	 */
	private void resetAndNotifyAllValues() {
		if (deliveryActive != null) {
			notifyDeliveryStateListener(null);
			deliveryActive = null;
		}
		if (securityLevel != null) {
			notifySecurityLevelListeners(null, securityLevel);
			securityLevel = null;
		}
	}

	void setValuesFromLCRData(Integer statusBitMask) {
		// Stamped before the null check, so a null reply still counts as an update.
		super.setLastUpdated();
		if (statusBitMask == null) {
			return;
		}
		Integer val = (statusBitMask & DELIVERY_ACTIVE_BIT);
		Boolean newDeliveryState = val > 0 ? true : false;
		setDeliveryActiveState(newDeliveryState);

		val = (statusBitMask & STATE_MASK);
		// If no level has this value, the previous level is kept and nobody is notified.
		for (LCR_SECURITY_LEVEL level : LCR_SECURITY_LEVEL.values()) {
			if (val.equals(level.value)) {
				setSecurityLevel(level);
				break;
			}
		}

	}

	private void setSecurityLevel(LCR_SECURITY_LEVEL newState) {
		if (getSecurityLevel() != newState) {
			// Listeners are called before the assignment, so getSecurityLevel() still returns the
			// old level here.
			notifySecurityLevelListeners(newState, getSecurityLevel());
			securityLevel = newState;
			onSecurityLevelStateChanged();
		}
	}

	/**
	 * Call whenever security level is changed
	 */
	private void onSecurityLevelStateChanged() {
		setUserFieldListUpdateRequired();
	}

	private void setDeliveryActiveState(Boolean newState) {
		// The identity test works because the boxed booleans here are the shared Boolean.TRUE and
		// Boolean.FALSE instances.
		if (getDeliveryActiveState() != newState) {
			notifyDeliveryStateListener(newState);
			deliveryActive = newState;
		}
	}

	public Boolean getDeliveryActiveState() {
		return deliveryActive;
	}

	private void notifySecurityLevelListeners(LCR_SECURITY_LEVEL newState, LCR_SECURITY_LEVEL oldState) {
		if (!allowNotifyListeners) {
			return;
		}
		if (device.getDeviceListener() != null) {
			for (SdkDeviceListenerToService deviceListener : device.getDeviceListener()) {
				deviceListener.onSecurityLevelChanged(device, newState, oldState);
			}

		}
	}

	private void notifyDeliveryStateListener(Boolean activeState) {
		if (!allowNotifyListeners) {
			return;
		}
		if (device.getDeviceListener() != null) {
			for (SdkDeviceListenerToService deviceListener : device.getDeviceListener()) {
				deviceListener.onDeliveryActiveStateChanged(device, activeState);
			}
		}
	}

	private void setUserFieldListUpdateRequired() {
		userFieldListUpdateRequired = true;
	}

	/**
	 * Call after user field list update
	 */
	void resetUserFieldListUpdateRequired() {
		userFieldListUpdateRequired = false;
	}

	/**
	 * Call this method when user field list is set to request update
	 */
	void applyUserFieldListUpdate() {
		userFieldListUpdateRequired = true;
	}

	/**
	 * Read user field list update required parameter
	 * 
	 * @return user field list update required
	 */
	Boolean getUserFieldListUpdateRequired() {
		return userFieldListUpdateRequired;
	}

	LCR_SECURITY_LEVEL getSecurityLevel() {
		return securityLevel;
	}
	
	FIELD_ACCESS_MODE getUserFieldListAccessMode() {
		// Levels at or above UNLOCKED_LEVEL get SETUP mode. All lower levels get USER mode.
		if (getSecurityLevel().value >= LCR_SECURITY_LEVEL.UNLOCKED_LEVEL.value) {
			return FIELD_ACCESS_MODE.SETUP;
		} else {
			return FIELD_ACCESS_MODE.USER;
		}
	}
}
