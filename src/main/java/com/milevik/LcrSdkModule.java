package com.milevik;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.milevik.lcr.LCRManager;

/**
 * React Native module registered as "LcrSdkModule": the LCR meter SDK for JS. Each method hands on
 * to the one LCRManager it owns; LCRManager and its listeners send their events through
 * emitDeviceEvent.
 */
public class LcrSdkModule extends ReactContextBaseJavaModule {
    /**
     * Static because LCRManager's static log methods emit too. The latest module's context wins.
     */
    private static ReactApplicationContext reactContext;
    private final LCRManager lcrManager;

    public LcrSdkModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        lcrManager = new LCRManager(context);
    }

    /**
     * Sends an event to JS's RCTDeviceEventEmitter. Dropped while no JS instance is running.
     */
    public static void emitDeviceEvent(String eventName, WritableMap params) {
        ReactApplicationContext context = reactContext;
        if (context == null || !context.hasActiveReactInstance()) return;
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void initializeSdk(Promise promise) {
        lcrManager.initializeSdk(promise);
    }

    /**
     * @param networkType "Wifi" or "Bluetooth"
     * @param details     deviceId, bleAddress, and ipAddress, ipPort, lcpNode as needed
     */
    @ReactMethod
    public void connectDevice(String networkType, ReadableMap details, Promise promise) {
        lcrManager.checkDeviceAndConnect(networkType, details, promise);
    }

    @ReactMethod
    public void reconnectDevice(String networkType, ReadableMap details, Promise promise) {
        lcrManager.reconnectDevice(networkType, details, promise);
    }

    @ReactMethod
    public void disconnectDevice(String deviceId, Promise promise) {
        lcrManager.disconnectDevice(deviceId, promise);
    }

    @ReactMethod
    public void removeDevice(String deviceId, Promise promise) {
        lcrManager.removeDevice(deviceId, promise);
    }

    /**
     * @param command an LCR_COMMAND name: RUN, PAUSE, END_DELIVERY, AUX, SHIFT, CALIBRATE or PRINT
     */
    @ReactMethod
    public void commandRequest(String deviceId, String command, Promise promise) {
        lcrManager.executeCommand(deviceId, command, promise);
    }

    @ReactMethod
    public void setFieldItemValue(String fieldName, String fieldValue, String deviceId, Promise promise) {
        lcrManager.setFieldItemValue(fieldName, fieldValue, deviceId, promise);
    }

    /**
     * @param fields [{fieldName: "GROSS_QTY"}, {fieldName: "GROSS_PRESET"}]
     */
    @ReactMethod
    public void registerFields(ReadableArray fields, Promise promise) {
        lcrManager.registerFields(fields, promise);
    }

    @ReactMethod
    public void terminateSdk(Promise promise) {
        lcrManager.terminateSdk(promise);
    }

    @ReactMethod
    public void checkDeviceStatus(String deviceId, Promise promise) {
        lcrManager.checkDeviceStatus(deviceId, promise);
    }

    @ReactMethod
    public void openBluetoothSettings() {
        lcrManager.openBluetoothSettings();
    }

    @NonNull
    @Override
    public String getName() {
        return "LcrSdkModule";
    }
}
