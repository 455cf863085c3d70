package com.milevik.lcr.utils;

import com.facebook.react.bridge.ReadableMap;
import com.milevik.lcr.constants.Keys;
import com.elveria.lcr.iq.sdk.BlueToothConnectionOptions;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.WiFiConnectionOptions;

/**
 * Builds the SDK's device and connection settings from the details map JS passes to connect:
 * deviceId, bleAddress (the paired Bluetooth name, which is also the DeviceInfo name), ipAddress,
 * ipPort and lcpNode (the address programmed in the LCR).
 */
public class ConnectionUtils {
    private static ConnectionUtils instance;

    public static synchronized ConnectionUtils getInstance() {
        if (instance == null) instance = new ConnectionUtils();
        return instance;
    }

    /**
     * The device id, or "" when the map has none.
     */
    public String getDeviceId(ReadableMap details) {
        String deviceId = getString(details, Keys.DEVICE_ID);
        return deviceId != null ? deviceId : "";
    }

    /**
     * The SDK address is left to the SDK; a missing lcpNode gives the LCR's default address.
     */
    public DeviceInfo getDeviceInfo(ReadableMap details) {
        return new DeviceInfo(getString(details, Keys.DEVICE_ID), getString(details, Keys.BLE_ADDRESS),
                null, getInteger(details, Keys.LCP_NODE), null);
    }

    /**
     * With the SDK's connect time-out (300 ms); a missing port gives the SDK's default, 10001.
     */
    public ConnectionOptions getWifiConnectionOptions(ReadableMap details) {
        return new WiFiConnectionOptions(getString(details, Keys.IP_ADDRESS),
                getInteger(details, Keys.IP_PORT));
    }

    public ConnectionOptions getBluetoothConnectionOptions(ReadableMap details) {
        return new BlueToothConnectionOptions(getString(details, Keys.BLE_ADDRESS));
    }

    private static String getString(ReadableMap details, String key) {
        return details.hasKey(key) && !details.isNull(key) ? details.getString(key) : null;
    }

    private static Integer getInteger(ReadableMap details, String key) {
        return details.hasKey(key) && !details.isNull(key) ? details.getInt(key) : null;
    }
}
