/*
 * Keeps an on/off value for each printer status topic, decoded from a status bit mask. It tells
 * device listeners of each change as (new, old) and spaces polling by an interval that grows while
 * the printer reports error/warning or offline. setValuesFromLCRData stamps the time and updates
 * the map, and needUpdate compares the elapsed time with the interval. On disconnect each known
 * value is reported as changed to null.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

import java.util.HashMap;
import java.util.Map;

public class PrinterStatus extends DeviceBase {

	private final Long MIN_UPDATE_INTERVAL = 1000L;
	private static final Long MAX_UPDATE_INTERVAL = 10000L;
	private static final Long TIMER_MULTIPLY_IN_ERROR = 2L;
	private Long lastUpdated = 0L;
	private Long updateInterval = MIN_UPDATE_INTERVAL;

	private LCR_PRINTER_STATUS newState = null;
	private final Map<LCR_PRINTER_STATUS, Boolean> valueMap = new HashMap<LCR_PRINTER_STATUS, Boolean>();

	private Boolean allowNotifyListeners = true;

	public PrinterStatus(Device device) {
		super(device);
		// Null means unknown, so the first reading reports every topic to listeners, whether true
		// or false.
		for (LCR_PRINTER_STATUS topic : LCR_PRINTER_STATUS.values()) {
			valueMap.put(topic, null);
		}
	}

	@Override
	void releaseAllResources() {
		allowNotifyListeners = false;
		valueMap.clear();
	}

	@Override
	void doDisconnectProcess() {
		resetAndNotifyAllValues();
	}

	@Override
	void doConnectProcess() {
	}

	private void resetAndNotifyAllValues() {
		for (Map.Entry<LCR_PRINTER_STATUS, Boolean> entry : valueMap.entrySet()) {
			if (entry.getValue() != null) {
				notifyListeners(entry.getKey(), null, entry.getValue());
			}
		}
		// The map is refilled with null so that a reading after reconnect again notifies every
		// topic.
		valueMap.clear();
		for (LCR_PRINTER_STATUS topic : LCR_PRINTER_STATUS.values()) {
			valueMap.put(topic, null);
		}

	}

	public void setValuesFromLCRData(Integer statusBitMask) {
		// The time is stamped even for a null mask, so such a reading still delays the next poll.
		lastUpdated = System.currentTimeMillis();
		if (statusBitMask != null) {
			for (LCR_PRINTER_STATUS printerState : LCR_PRINTER_STATUS.values()) {
				// A topic with value 4 is on for mask 5 (5 & 4 = 4) and off for mask 3.
				Boolean newValue = (statusBitMask & printerState.getValue().intValue()) > 0;
				Boolean oldValue = valueMap.get(printerState);
				if (!newValue.equals(oldValue)) {
					valueMap.put(printerState, newValue);
					notifyListeners(printerState, newValue, oldValue);
				}
			}

			// Either flag backs off polling, and a reading with neither returns to the 1000 ms
			// base.
			if (valueMap.get(LCR_PRINTER_STATUS.ERROR_WARNING) || valueMap.get(LCR_PRINTER_STATUS.OFFLINE)) {
				addUpdateIntervalOnError();
			} else {
				resetUpdateInterval();
			}
		}

	}

	public LCR_PRINTER_STATUS getPrinterState() {
		return newState;
	}

	/**
	 * Supply the specific printer status topic, and its new and old values.
	 * 
	 * @param printerStateTopic
	 * @param newValue
	 * @param oldValue
	 */
	private void notifyListeners(LCR_PRINTER_STATUS printerStateTopic, Boolean newValue, Boolean oldValue) {
		if (device != null && allowNotifyListeners && device.getDeviceListener() != null) {
			for (SdkDeviceListenerToService deviceListener : device.getDeviceListener()) {
				deviceListener.onPrinterStateChanged(device, printerStateTopic, newValue, oldValue);
			}
		}
	}

	/***
	 * indicate if update is needed by timer interval
	 * 
	 * @return boolean
	 */
	public Boolean needUpdate() {
		if (System.currentTimeMillis() - lastUpdated > updateInterval) {
			return true;
		} else {
			return false;
		}
	}

	private void resetUpdateInterval() {
		updateInterval = MIN_UPDATE_INTERVAL;
	}

	private void addUpdateIntervalOnError() {
		// Each error reading adds 2000 ms: 1000, 3000, 5000, 7000, 9000, then 11000 is capped to
		// 10000.
		updateInterval += MIN_UPDATE_INTERVAL * TIMER_MULTIPLY_IN_ERROR;
		if (updateInterval > MAX_UPDATE_INTERVAL) {
			updateInterval = MAX_UPDATE_INTERVAL;
		}
	}
}
