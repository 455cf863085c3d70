/*
 * Holds one device's settings and latest SDK state as plain mutable fields, filled through setters
 * and read back through a few getters. toJsonString flattens them into a JSON object with fixed
 * keys, some taken from Keys. No setter checks its value and no member is synchronized.
 */
package com.milevik.lcr.model;

import com.milevik.lcr.constants.Keys;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LCRManager's local record of one LCR device: what JS passed to connect it, and the latest state
 * the SDK reported for it. toJsonString() is the snapshot JS receives as "device".
 */
public class Device {
    private DeviceInfo deviceInfo;
    private String deviceId;
    private String deviceName;
    private Boolean allowChangeSDKAddress;
    private Integer lcpNode;
    private Integer sdkAddress;
    private NETWORK_TYPE networkType;
    private String bleAddress;
    private String ipAddress;
    /**
     * Boxed so that a Device never given a port writes JSON null; setIpPort takes an int, so once
     * set it can't go back to null.
     */
    private Integer ipPort;
    private String message;
    /**
     * Only its localized message reaches the JSON.
     */
    private Throwable error;
    private LCR_COMMAND command;
    // NONE until the SDK reports otherwise, the same values resetDeviceInfo sets.
    private COMMAND_STATE commandState = COMMAND_STATE.NONE;
    private LCR_SWITCH_STATE switchState;
    private LCR_DEVICE_STATE deviceState;
    private String productName;
    /**
     * A primitive, so it is 0 until set and is always written as a number, never null.
     */
    private int gallonsValue;
    // Never null: callers ask for its size and iterate it, also on a blank Device.
    private List<FieldItem> fieldItems = new ArrayList<>();
    // Never null: the listeners call toString() on it.
    private LCR_THREAD_CONNECTION_STATE networkState = LCR_THREAD_CONNECTION_STATE.NONE;
    /**
     * Starts at NONE like networkState, so its JSON value is "NONE" rather than null before the
     * SDK reports one.
     */
    private LCR_DEVICE_CONNECTION_STATE deviceConnectionState = LCR_DEVICE_CONNECTION_STATE.NONE;
    /**
     * Likewise 0 until set; maxRetryCount, boxed, stays null until set.
     */
    private int retryCount;
    private Integer maxRetryCount;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAllowChangeSDKAddress(Boolean allowChangeSDKAddress) {
        this.allowChangeSDKAddress = allowChangeSDKAddress;
    }

    public void setLcpNode(Integer lcpNode) {
        this.lcpNode = lcpNode;
    }

    public void setSdkAddress(Integer sdkAddress) {
        this.sdkAddress = sdkAddress;
    }

    public void setNetworkType(NETWORK_TYPE networkType) {
        this.networkType = networkType;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * The int is boxed on assignment; passing a null Integer here would throw NullPointerException
     * while unboxing.
     */
    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setCommand(LCR_COMMAND command) {
        this.command = command;
    }

    public void setCommandState(COMMAND_STATE commandState) {
        this.commandState = commandState;
    }

    public void setSwitchState(LCR_SWITCH_STATE switchState) {
        this.switchState = switchState;
    }

    public void setDeviceState(LCR_DEVICE_STATE deviceState) {
        this.deviceState = deviceState;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGallonsValue(int gallonsValue) {
        this.gallonsValue = gallonsValue;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this Device.
     */
    public List<FieldItem> getFieldItems() {
        return fieldItems;
    }

    /**
     * The list is stored as given, not copied, so later changes to it show in getFieldItems and
     * toJsonString; a null list makes toJsonString write an empty array.
     */
    public void setFieldItems(List<FieldItem> fieldItems) {
        this.fieldItems = fieldItems;
    }

    public LCR_THREAD_CONNECTION_STATE getNetworkState() {
        return networkState;
    }

    public void setNetworkState(LCR_THREAD_CONNECTION_STATE networkState) {
        this.networkState = networkState;
    }

    public void setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE deviceConnectionState) {
        this.deviceConnectionState = deviceConnectionState;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setMaxRetryCount(Integer maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * A JSON object with every field but the SDK's DeviceInfo (its values are copied onto this
     * Device). Enums are written by name, null values as JSON null and the field items by name.
     */
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        // Every key is always present: a missing value is written as JSON null by orNull rather
        // than left out, since JSONObject.put with a null value removes the key.
        json.put(Keys.DEVICE_ID, orNull(deviceId));
        json.put("deviceName", orNull(deviceName));
        json.put("networkType", orNull(networkType));
        json.put(Keys.BLE_ADDRESS, orNull(bleAddress));
        json.put(Keys.IP_ADDRESS, orNull(ipAddress));
        json.put(Keys.IP_PORT, orNull(ipPort));
        json.put(Keys.LCP_NODE, orNull(lcpNode));
        json.put("sdkAddress", orNull(sdkAddress));
        json.put("allowChangeSDKAddress", orNull(allowChangeSDKAddress));
        json.put("productName", orNull(productName));
        json.put("message", orNull(message));
        // An error whose localized message is null writes null, the same as no error.
        json.put(Keys.ERROR, error != null ? orNull(error.getLocalizedMessage()) : JSONObject.NULL);
        json.put("command", orNull(command));
        json.put("commandState", orNull(commandState));
        json.put("switchState", orNull(switchState));
        json.put(Keys.KEY_DEVICE_STATE, orNull(deviceState));
        json.put(Keys.KEY_NETWORK_STATE, orNull(networkState));
        json.put(Keys.KEY_DEVICE_CONNECTION_STATE, orNull(deviceConnectionState));
        // Written directly because a primitive can't be null; orNull would only box it.
        json.put("gallonsValue", gallonsValue);
        json.put("retryCount", retryCount);
        json.put("maxRetryCount", orNull(maxRetryCount));
        JSONArray fields = new JSONArray();
        if (fieldItems != null) {
            // Only the names go in; anything else a FieldItem holds is left out.
            for (FieldItem fieldItem : fieldItems) {
                fields.put(fieldItem.getFieldName());
            }
        }
        json.put("fieldItems", fields);
        // Returned as text; PromiseUtil parses it back into a JSONObject to build a React Native
        // map.
        return json.toString();
    }

    /**
     * Enums become their declared name, e.g. COMMAND_STATE.NONE becomes "NONE", not toString(),
     * which an enum may override; any other value passes through for JSONObject.put to handle.
     */
    private static Object orNull(Object value) {
        if (value == null) return JSONObject.NULL;
        return value instanceof Enum ? ((Enum<?>) value).name() : value;
    }
}
