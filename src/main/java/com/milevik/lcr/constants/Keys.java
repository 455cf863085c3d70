/*
 * String constants shared as map keys and event names. In the listeners here, DEVICE_ID,
 * KEY_DEVICE_CONNECTION_STATE and ERROR key entries in the maps they build. EVENT_COMMAND_STATE,
 * EVENT_CONNECTION_STATUS and EVENT_DEVICE_STATE are the names passed to LCRManager.emitEvent.
 */
package com.milevik.lcr.constants;

public class Keys {
	public static final String LCP_NODE = "lcpNode";
	public static final String BLE_ADDRESS = "bleAddress";
	public static final String DEVICE_ID = "deviceId";
	public static final String IP_ADDRESS = "ipAddress";
	public static final String IP_PORT = "ipPort";
	/**
	 * The value is "deviceStatus", not "deviceState", so code reading the map must use this
	 * string, not the constant's name.
	 */
	public static final String KEY_DEVICE_STATE = "deviceStatus";
	public static final String KEY_DEVICE_SDK_STATE = "deviceSdkState";
	public static final String KEY_NETWORK_STATE = "networkStatus";
	public static final String KEY_NETWORK_SDK_STATE = "networkSdkState";
	public static final String KEY_DEVICE_CONNECTION_STATE = "deviceConnectionStatus";
	public static final String ERROR = "error";
	public static final String EVENT_CONNECTION_STATUS = "connectionStatus";
	public static final String EVENT_SWITCH_STATUS = "switchStatus";
	/**
	 * Event values mix upper-case and camelCase spellings. The string, not the constant name, is
	 * what goes out, so editing a value changes the event name passed on.
	 */
	public static final String EVENT_LCR_ERROR = "LCR_ERROR";
	public static final String EVENT_DEVICE_STATE = "DEVICE_STATE";
	public static final String EVENT_COMMAND_STATE = "COMMAND_STATE";
	public static final String EVENT_LCR_LOG = "LCR_LOG";
	public static final String EVENT_FIELD_INFO = "FIELD_INFO";
	public static final String EVENT_WRITE_FIELD = "setFieldItemValue";
	public static final String EVENT_FLOW_RATE = "FLOW_RATE";
	public static final String EVENT_GROSS_QTY = "GROSS_QTY";
	public static final String EVENT_GROSS_PRESET = "GROSS_PRESET";
}
