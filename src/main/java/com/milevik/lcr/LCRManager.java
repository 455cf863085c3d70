/*
 * Bridges a React Native module to the LcrSdk device library. Each public method takes a
 * JavaScript promise, calls the SDK and settles the promise from the SDK's async callback, while
 * SDK listener callbacks become device events sent to JavaScript. initializeSdk must succeed
 * first, because only its callback registers the listeners and creates the device and field
 * listeners that the connect and field methods use later. A device goes from a details map through
 * addDevice and addDeviceInfo into the local devices list, then through connect, periodic field
 * requests, commands via executeCommand and the command listener, and finally disconnect or
 * terminate. Shared mutable state includes the devices list, the single pending commandPromise,
 * and the deviceDetails and type fields that addDeviceInfo reads after the connect paths set them.
 */
package com.milevik.lcr;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.milevik.LcrSdkModule;
import com.milevik.R;
import com.milevik.lcr.constants.LogLevel;
import com.milevik.lcr.listeners.LCRDeviceCommunicationListener;
import com.milevik.lcr.listeners.LCRDeviceConnectionListener;
import com.milevik.lcr.listeners.LCRDeviceListener;
import com.milevik.lcr.listeners.LCRDeviceStatusListener;
import com.milevik.lcr.listeners.LCRFieldListener;
import com.milevik.lcr.listeners.LCRNetworkConnectionListener;
import com.milevik.lcr.listeners.LCRPrinterStatusListener;
import com.milevik.lcr.listeners.LCRSwitchStateListener;
import com.milevik.lcr.model.Device;
import com.milevik.lcr.utils.ConnectionUtils;
import com.milevik.lcr.utils.Logger;
import com.milevik.lcr.utils.PromiseUtil;
import com.milevik.lcr.utils.ReactNativeMap;
import com.milevik.lcr.utils.Utils;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.LcrSdk;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.SDKDeviceException;
import com.elveria.lcr.iq.sdk.interfaces.CommandListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.utils.TimeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one LcrSdk instance and one Logger per manager. All device state reported to JavaScript
 * comes from the Device objects in devices. Wherever a result carries a "device" entry, that
 * Device is serialized to JSON and converted to a React Native map.
 */
public class LCRManager {
    /**
     * Local mirror of devices added through addDeviceInfo. Entries are looked up by device id; a
     * later add of the same id replaces its entry.
     */
    public ArrayList<Device> devices = new ArrayList<>();
    private static final String TAG = "lcr-sdk: LCRManager";
    /**
     * Compared for exact equality with an SDK error message. When addDevice or reconnectDevice
     * receives this message, the device is treated as already registered and is connected instead
     * of failing.
     */
    private static final String DEVICE_EXISTS = "Device already exist";
    private final com.elveria.lcr.iq.sdk.LcrSdk lcrSdk;
    private final Context context;
    /**
     * The one pending command promise for the whole manager, not one per device. It is set when
     * the SDK accepts a command and settled and cleared by onCommandSuccess, onCommandFailed or
     * the 30 s timeout. While it is non-null, every new executeCommand is rejected as busy.
     */
    private Promise commandPromise;
    /**
     * Command parsed by the latest executeCommand. It is used both in the addDeviceCommand request
     * and in that request's error message.
     */
    private LCR_COMMAND requestedCommand = LCR_COMMAND.END_DELIVERY;
    /**
     * Details map from the latest checkDeviceAndConnect or reconnectDevice. addDeviceInfo reads
     * bleAddress, ipAddress and ipPort from this field rather than from its own argument.
     */
    private ReadableMap deviceDetails = null;
    /**
     * Set by addDevice from the network type string before it calls addDeviceInfo, whose switch
     * reads it. It stays null until the first addDevice call.
     */
    private NETWORK_TYPE type = null;
    /**
     * Created in addSDKListeners, so it stays null until initializeSdk's callback has run. The
     * connect paths hand their promise to this listener.
     */
    private LCRDeviceListener deviceListener;
    /**
     * Also created in addSDKListeners. registerRequestedFields looks SDK user fields up by name
     * through it.
     */
    private LCRFieldListener fieldListener;
    /**
     * Array of maps with a fieldName key, saved by registerFields and read each time
     * registerRequestedFields runs for a device.
     */
    private ReadableArray requestedFields;
    private final Logger logger;

    /**
     * Only creates the SDK object bound to the given context; nothing is initialized or connected
     * until initializeSdk is called.
     */
    public LCRManager(Context context) {
        this.context = context;
        logger = new Logger();
        lcrSdk = new com.elveria.lcr.iq.sdk.LcrSdk(context);
    }

    /**
     * Builds a result map with the message, plus the device's JSON state when deviceId is given
     * and devices is not empty, plus an error string when error is given. With a promise it
     * resolves that promise, even when error is non-null. Without one it passes the same map to
     * emitEvent as the data, using functionName as the event name.
     */
    public void resolvePromise(String functionName, String message,
                               Promise promise, Throwable error, String deviceId) {
        WritableMap result = Arguments.createMap();
        result.putString("message", message);

        // getRequiredDevice never returns null, so an id with no listed match still gets the JSON
        // of a new empty Device attached here.
        if (devices.size() != 0 && deviceId != null) {
            Device tDevice = getRequiredDevice(deviceId);
            if (tDevice != null)
                try {
                    JSONObject jsonObject = new JSONObject(tDevice.toJsonString());
                    WritableMap map = ReactNativeMap.convertJsonToMap(jsonObject);
                    result.putMap("device", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        if (error != null)
            result.putString("error", error.getLocalizedMessage());
        if (promise == null) {
            emitEvent(functionName, message, result, error, null);
        } else {
            promise.resolve(result);
        }

    }

    /**
     * Wraps data and message into an event and sends it through LcrSdkModule under eventName. For
     * a listed device it first copies the DeviceInfo fields onto the local Device, refreshes the
     * product name from the SDK, records any error, and then attaches the device JSON. A null data
     * argument becomes an empty map.
     */
    public void emitEvent(String eventName, String message,
                          WritableMap data, Throwable error, DeviceInfo deviceInfo) {
        if (data == null) {
            data = Arguments.createMap();
        }
        try {
            WritableMap result = Arguments.createMap();
            result.putString("message", message);
            result.putMap("data", data);

            // Events are only emitted for devices known to this manager
            if (devices.size() != 0 && deviceInfo != null) {
                Device sDevice = getRequiredDevice(deviceInfo.getDeviceId());
                if (sDevice == null) return;

                // Current DeviceInfo values overwrite the stored ones on each event, so the device
                // JSON reflects the SDK's latest address, SDK address and name.
                sDevice.setMessage(message);
                sDevice.setAllowChangeSDKAddress(deviceInfo.getAllowChangeSDKAddress());
                sDevice.setLcpNode(deviceInfo.getDeviceAddress());
                sDevice.setSdkAddress(deviceInfo.getSdkAddress());
                sDevice.setDeviceId(deviceInfo.getDeviceId());
                sDevice.setDeviceName(deviceInfo.getName());

                // Asks the SDK for the product name on every event. A failure there is logged
                // inside updateProductInfo and does not stop the event.
                updateProductInfo(sDevice);

                // The error is stored on the device so it appears in the device JSON. It stays
                // there until resetDeviceInfo clears it.
                if (error != null)
                    sDevice.setError(error);

                try {
                    JSONObject jsonObject = new JSONObject(sDevice.toJsonString());
                    WritableMap map = ReactNativeMap.convertJsonToMap(jsonObject);
                    result.putMap("device", map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error != null) {
                    result.putString("error", error.getLocalizedMessage());
                }

                LcrSdkModule.emitDeviceEvent(eventName, result);
            }
        } catch (Exception exception) {
            // Any exception while building or sending the event is printed and swallowed, so it
            // never propagates back into the SDK listener that called this method.
            exception.printStackTrace();
        }
    }

    /**
     * Sends a log line to JavaScript as an LCR_LOG event, or as an LCR_ERROR event through
     * reportError when level is ERROR. The level name is lowercased, so ERROR is sent as "error".
     */
    public static void sendLogs(LogLevel level, String message, Throwable error, DeviceInfo deviceInfo) {
        if (level.equals(LogLevel.ERROR)) {
            reportError(message, error, deviceInfo);
        } else {
            WritableMap result = Arguments.createMap();
            result.putString("level", String.valueOf(level).toLowerCase());
            if (deviceInfo != null) {
                // Concatenating with "" turns a null id or name into the string "null" rather than
                // leaving out the key. reportError instead skips null values.
                result.putString("deviceId", deviceInfo.getDeviceId() + "");
                // The bleAddress key carries DeviceInfo.getName(), the same value addDeviceInfo
                // stores as the device name.
                result.putString("bleAddress", deviceInfo.getName() + "");
                result.putString("lcpNode", String.valueOf(deviceInfo.getDeviceAddress()));
            }
            result.putString("message", message);
            LcrSdkModule.emitDeviceEvent("LCR_LOG", result);
        }
    }

    /**
     * Emits an LCR_ERROR event holding the Throwable's message, its localized message and the full
     * stack trace text from Log.getStackTraceString. error is dereferenced unconditionally, so
     * every caller, including sendLogs at ERROR level, must pass a non-null Throwable.
     */
    public static void reportError(String message, Throwable error, DeviceInfo deviceInfo) {
        WritableMap data = Arguments.createMap();
        WritableMap map = Arguments.createMap();
        map.putString("message", error.getMessage());
        map.putString("localizedMessage", error.getLocalizedMessage());
        map.putString("stackTrace", Log.getStackTraceString(error));
        data.putMap("error", map);
        data.putString("level", String.valueOf(LogLevel.ERROR).toLowerCase());

        if (deviceInfo != null && deviceInfo.getDeviceId() != null)
            data.putString("deviceId", deviceInfo.getDeviceId() + "");
        if (deviceInfo != null && deviceInfo.getName() != null)
            data.putString("bleAddress", deviceInfo.getName() + "");
        if (deviceInfo != null && deviceInfo.getDeviceAddress() != null)
            data.putString("lcpNode", String.valueOf(deviceInfo.getDeviceAddress()));
        data.putString("message", message);

        LcrSdkModule.emitDeviceEvent("LCR_ERROR", data);
    }

    // Initialize SDK
    public void initializeSdk(Promise promise) {
        // lcrSdk.init returns true when the SDK was already initialized; in that case the promise
        // is resolved below right away and no listeners are added here. Otherwise the callback
        // settles the promise: a non-null Throwable rejects it, while null adds all the SDK
        // listeners and then resolves true.
        boolean isInit = lcrSdk.init(onAsyncReturn -> {
            if (onAsyncReturn != null) {
                logger.error(TAG,
                        context.getString(R.string.error_init, onAsyncReturn.getLocalizedMessage()),
                        onAsyncReturn,
                        null);
                PromiseUtil.rejectPromise(promise,
                        "initializeSdk",
                        context.getString(R.string.error_init_msg),
                        onAsyncReturn,
                        null);
                return;
            }
            logger.info(TAG,
                    context.getString(R.string.success_init, "initializeSdk"),
                    null);
            // Listeners are added before resolving, so when JavaScript sees success,
            // deviceListener and fieldListener already exist for the connect and field calls.
            addSDKListeners();
            promise.resolve(true);
        });

        if (isInit) {
            logger.info(TAG,
                    "SDK already initialized",
                    null);
            promise.resolve(true);
        }
    }

    // Add SDK Listeners
    private void addSDKListeners() {
        // Registers nine SDK listeners. Each of the first eight takes a callback that, on failure,
        // reports the error through the logger and shows a short Toast, and a failed registration
        // does not stop the others. Only the field and device listeners are kept in fields,
        // because other methods use them.
        LCRDeviceStatusListener deviceStatusListener = new LCRDeviceStatusListener(context, this);
        LCRSwitchStateListener switchStateListener = new LCRSwitchStateListener(context, this);
        LCRPrinterStatusListener printerStatusListener = new LCRPrinterStatusListener(context);
        fieldListener = new LCRFieldListener(context, this);
        deviceListener = new LCRDeviceListener(context, this);

        // Add Device Connection Listener
        lcrSdk.addListener(new LCRDeviceConnectionListener(context, this),
                onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String err = context.getString(R.string.error_add_listener, "LCRDeviceConnectionListener",
                                onAsyncReturn.getLocalizedMessage());
                        logger.reportErrorInSentry(TAG,
                                err,
                                onAsyncReturn,
                                null);
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    }
                });

        // Add Field Listener
        lcrSdk.addListener(fieldListener, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String err =
                        context.getString(R.string.error_add_listener,
                                "LCRFieldListener",
                                onAsyncReturn.getLocalizedMessage());
                logger.reportErrorInSentry(TAG,
                        err,
                        onAsyncReturn,
                        null);
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });

        // Add Device Status Listener
        lcrSdk.addListener(deviceStatusListener, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String err = context.getString(R.string.error_add_listener, "LCRDeviceStatusListener",
                        onAsyncReturn.getLocalizedMessage());
                logger.reportErrorInSentry(TAG,
                        err,
                        onAsyncReturn,
                        null);
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });

        // Add Switch State Listener
        lcrSdk.addListener(switchStateListener,
                onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String err = context.getString(R.string.error_add_listener,
                                "LCRSwitchStateListener", onAsyncReturn.getLocalizedMessage());
                        logger.reportErrorInSentry(TAG,
                                err,
                                onAsyncReturn,
                                null);
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    }
                });

        // Add Printer Status Listener
        lcrSdk.addListener(printerStatusListener,
                onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String err = context.getString(R.string.error_add_listener, "LCRPrinterStatusListener",
                                onAsyncReturn.getLocalizedMessage());
                        logger.reportErrorInSentry(TAG,
                                err,
                                onAsyncReturn,
                                null);
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    }
                });

        // Add Device Communication Listener
        lcrSdk.addListener(new LCRDeviceCommunicationListener(context),
                onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String err = context.getString(R.string.error_add_listener, "initializeSdk",
                                onAsyncReturn.getLocalizedMessage());
                        logger.reportErrorInSentry(TAG,
                                err,
                                onAsyncReturn,
                                null);
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    }
                });

        // Add Device Listener
        lcrSdk.addListener(deviceListener, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String err = context.getString(R.string.error_add_listener, "LCRDeviceListener",
                        onAsyncReturn.getLocalizedMessage());
                logger.reportErrorInSentry(TAG,
                        err,
                        onAsyncReturn,
                        null);
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });

        // Add Network Listener
        lcrSdk.addListener(new LCRNetworkConnectionListener(context), onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String err = context.getString(R.string.error_add_listener, "LCRNetworkConnectionListener",
                        onAsyncReturn.getLocalizedMessage());
                logger.reportErrorInSentry(TAG,
                        err,
                        onAsyncReturn,
                        null);
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });

        // Add Command Listener
        lcrSdk.addListener(new CommandListener() {
            @Override
            public void onCommandStateChanged(String deviceId, DeviceInfo deviceInfo,
                                              LCR_COMMAND command, COMMAND_STATE commandState,
                                              COMMAND_STATE previousState) {
                // Mirrors each command state change onto the local Device and forwards it to
                // JavaScript as a COMMAND_STATE event with the deviceId, command name and state
                // name. A null state is sent as an empty string.
                Device requiredDevice = getRequiredDevice(deviceInfo.getDeviceId());
                requiredDevice.setCommand(command);
                requiredDevice.setCommandState(commandState);
                String state =  commandState != null?commandState.toString():"";

                WritableMap map = Arguments.createMap();
                map.putString("deviceId", deviceId);
                map.putString("command", command.toString());
                map.putString("commandState", state);
                emitEvent("COMMAND_STATE", "Command State changed", map, null, deviceInfo);
                logger.info(TAG, context.getString(R.string.command_state_change,
                        command,
                        previousState,
                        commandState,
                        "onCommandStateChanged"),
                        deviceInfo);
            }

            // On Command Success
            @Override
            public void onCommandSuccess(String deviceId, DeviceInfo deviceInfo, LCR_COMMAND command) {
                // Settles only when a command promise is pending. The success is resolved with the
                // device JSON and the slot is cleared, so the next executeCommand is accepted. A
                // success with no pending promise, for example after the timeout has cleared the
                // slot, only updates the device's command.
                Device requiredDevice = getRequiredDevice(deviceInfo.getDeviceId());
                requiredDevice.setCommand(command);
                if (commandPromise != null) {
                    String message = context.getString(R.string.success_command, command);
                    logger.logInSentry(TAG,
                            message,
                            lcrSdk.getDeviceInfo(deviceId));
                    resolvePromise("commandRequest", message, commandPromise, null, deviceId);
                    commandPromise = null;
                }
            }

            // On Command Failed
            @Override
            public void onCommandFailed(String deviceId, DeviceInfo deviceInfo, LCR_COMMAND command, Throwable throwable) {
                // The SDK's localized message, or "" when it is missing, goes into the error text.
                // When throwable is null, a new Throwable with a fixed text is passed instead, so
                // the rejection always carries an error.
                if (commandPromise != null) {
                    String message = "";
                    if (throwable != null && throwable.getLocalizedMessage() != null)
                        message = throwable.getLocalizedMessage();

                    String errorMessage = context.getString(R.string.error_command, command,
                            message);
                    logger.error(TAG, errorMessage,
                            throwable,
                            lcrSdk.getDeviceInfo(deviceId));

                    Device errorDevice = getRequiredDevice(deviceId);
                    if (throwable != null) {
                        PromiseUtil.rejectPromise(commandPromise,
                                "commandRequest",
                                context.getString(R.string.error_command, command, message),
                                throwable,
                                errorDevice);
                    } else {
                        PromiseUtil.rejectPromise(commandPromise,
                                "commandRequest",
                                context.getString(R.string.error_command, command, message),
                                new Throwable("Command failed to execute"),
                                errorDevice);
                    }
                    // Clearing the slot after rejecting frees it for the next command.
                    commandPromise = null;
                }
            }
        });
    }

    // Check Device and Connect
    public void checkDeviceAndConnect(String networkType, ReadableMap details, Promise promise) {
        // Stores details first, because the add path below reads that field through addDeviceInfo.
        // There are three outcomes: a device not yet in the SDK goes through addDevice, an already
        // connected device resolves at once, and any other known device has its local state reset
        // and is connected again.
        deviceDetails = details;
        String deviceId = ConnectionUtils.getInstance().getDeviceId(deviceDetails);

        // An empty id rejects here, before the SDK is touched.
        if (deviceId.isEmpty()) {
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    "Please provide device id",
                    new Error("Please provide device id"),
                    null);
            return;
        }

        try {
            // The promise is handed to the device listener before any branch runs. If
            // initializeSdk has not run yet, deviceListener is null, so this line throws and the
            // catch below rejects with "Error".
            deviceListener.setConnectPromise(promise);
            List<String> connectedDevices =
                    lcrSdk.getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTED);
            List<String> addedDevices = lcrSdk.getAllDevicesIds();

            // Device not yet added to the SDK
            if (addedDevices.size() == 0 || !addedDevices.contains(deviceId)) {
                addDevice(networkType, details, promise);
                return;
            }

            // Device Is Already Connected
            if (connectedDevices != null && connectedDevices.contains(deviceId)) {
                String message = context.getString(R.string.success_connect_device, "connectDevice");
                logger.logInSentry(TAG,
                        message,
                        lcrSdk.getDeviceInfo(deviceId));
                resolvePromise("connectDevice", message, promise, null, deviceId);
                return;
            }
            // The reset clears the previous error, command, states and field items on the local
            // Device. Because the field items are emptied, requestFieldData after this connect has
            // nothing to request until registerRequestedFields fills them again.
            resetDeviceInfo(deviceId);
            connectDevice(deviceId, promise);
        } catch (Exception exception) {
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    "Error",
                    exception,
                    null);
        }
    }

    // Add Device
    public void addDevice(String networkType,
                          ReadableMap deviceDetails,
                          Promise promise) {
        // Validates the inputs in this order: network type present, bleAddress key, deviceId key,
        // then a type string of exactly "Wifi" or "Bluetooth". The first failure rejects. Both
        // keys are required even for Wifi, and the match is case-sensitive, so "wifi" is rejected
        // as an unknown network.
        ConnectionOptions connectionOptions;

        if (networkType == null) {
            Error error = new Error(context.getString(R.string.unknown_network));
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    error.getMessage(),
                    error,
                    null);
            return;
        }

        if (!deviceDetails.hasKey("bleAddress")) {
            Error error = new Error(context.getString(R.string.error_field_required,
                    "bleAddress"));
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    error.getMessage(),
                    error,
                    null);
            return;
        }

        // Check For device Id
        if (!deviceDetails.hasKey("deviceId")) {
            Error error = new Error(context.getString(R.string.error_field_required, "deviceId"));
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    error.getMessage(),
                    error,
                    null);
            return;
        }

        // Check For Network Type
        if (networkType.equals("Wifi")) {
            // type must be set before addDeviceInfo runs, because its switch reads this field.
            type = NETWORK_TYPE.WIFI;
            connectionOptions =
                    ConnectionUtils.getInstance().getWifiConnectionOptions(deviceDetails);
            logger.info(TAG, context.getString(R.string.network_wifi), null);
        } else if (networkType.equals("Bluetooth")) {
            type = NETWORK_TYPE.BLUETOOTH;
            connectionOptions =
                    ConnectionUtils.getInstance().getBluetoothConnectionOptions(deviceDetails);
            logger.info(TAG, context.getString(R.string.network_bluetooth), null);
        } else {
            // NONE is stored before rejecting, so type keeps that value for any later
            // addDeviceInfo call.
            type = NETWORK_TYPE.NONE;
            Error error = new Error(context.getString(R.string.unknown_network));
            PromiseUtil.rejectPromise(promise, "connectDevice",
                    context.getString(R.string.unknown_network),
                    error,
                    null);
            return;
        }

        // The device joins the local list before the SDK call, so it stays listed even if the SDK
        // then rejects the add.
        Device device = addDeviceInfo(deviceDetails);
        // On success this callback does nothing; checkDeviceAndConnect and reconnectDevice have
        // already given the promise to deviceListener. On failure, an SDK message exactly equal to
        // DEVICE_EXISTS means the device is already registered, so it goes straight to
        // connectDevice. Any other error rejects the promise.
        lcrSdk.addDevice(device.getDeviceInfo(), connectionOptions, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String errMessage = context.getString(R.string.error_add_device, "addDevice",
                        onAsyncReturn.getLocalizedMessage());
                String errorMsg = onAsyncReturn.getMessage();
                logger.error(TAG, errMessage,
                        onAsyncReturn,
                        device.getDeviceInfo());

                if (errorMsg != null && errorMsg.equals(DEVICE_EXISTS)) {
                    logger.logInSentry(TAG,
                            context.getString(R.string.error_add_device_exist, DEVICE_EXISTS),
                            device.getDeviceInfo());
                    connectDevice(device.getDeviceId(), promise);
                    return;
                }
                PromiseUtil.rejectPromise(promise, "connectDevice",
                        context.getString(R.string.error_add_device_msg),
                        onAsyncReturn,
                        null);
            }
        });
        // Logged right after the add request is issued, before its callback reports the outcome.
        logger.logInSentry(TAG, context.getString(R.string.on_device_add_success),
                device.getDeviceInfo());
    }

    // Connect Device
    public void connectDevice(final String requiredDeviceId, Promise promise) {
        // On success it resolves with the device JSON and then starts periodic requests for the
        // fields already set on that device, without waiting for them. On failure it rejects with
        // the local Device attached.
        lcrSdk.connect(requiredDeviceId, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String message = context.getString(R.string.error_connect_device, "connectDevice",
                        onAsyncReturn.getLocalizedMessage());
                logger.error(TAG, message,
                        onAsyncReturn,
                        lcrSdk.getDeviceInfo(requiredDeviceId));

                Device errorDevice = getRequiredDevice(requiredDeviceId);
                PromiseUtil.rejectPromise(promise, "connectDevice",
                        context.getString(R.string.error_connect_device_msg, requiredDeviceId),
                        onAsyncReturn,
                        errorDevice);
            } else {
                resolvePromise("connectDevice",
                        context.getString(R.string.success_connect_device, "connectDevice"),
                        promise, null, requiredDeviceId);
                requestFieldData(requiredDeviceId);
            }
        });
    }

    // Execute Command
    public void executeCommand(String deviceId, String commandValue, Promise promise) {
        // Accepts one command at a time, in this order: busy check, parse of the command name, a
        // 30 s timeout, a connection check, then the SDK request. The promise goes into
        // commandPromise only once the SDK accepts the request; after that the command listener
        // settles it. Any Throwable thrown here rejects with "Please provide command".
        try {
            // Reject if another command is still pending on the device
            Device errorDevice = getRequiredDevice(deviceId);
            if (commandPromise != null) {
                PromiseUtil.rejectPromise(promise, "commandRequest",
                        "Device is busy",
                        new Throwable("Device is busy"),
                        errorDevice);
                return;
            }
            // valueOf needs the exact enum constant name. "END_DELIVERY" maps to
            // LCR_COMMAND.END_DELIVERY, while null, "end_delivery" or any unknown name throws into
            // the catch below.
            requestedCommand = LCR_COMMAND.valueOf(commandValue);
            Timer timer = new Timer();
            // Single-shot timer. After 30000 ms it rejects this call's promise with a timeout and
            // clears the pending command slot if this call still holds it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside run ends the Timer's background thread after its single
                    // task.
                    timer.cancel();
                    PromiseUtil.rejectPromise(promise, "commandRequest",
                            "Timeout reached",
                            new Throwable("Timeout reached"),
                            errorDevice);
                    if (commandPromise == promise) commandPromise = null;
                }
            }, 30000);

            // Check if device is connected before executing command
            if (lcrSdk.getDeviceConnectionState(deviceId) != LCR_DEVICE_CONNECTION_STATE.CONNECTED) {
                PromiseUtil.rejectPromise(promise, "commandRequest",
                        "Device is not connected",
                        new Throwable("Device is not connected"),
                        errorDevice);
                return;
            }
            lcrSdk.addDeviceCommand(deviceId, requestedCommand, true, onAsyncReturn -> {
                if (onAsyncReturn != null) {
                    String message = context.getString(R.string.error_command, requestedCommand,
                            onAsyncReturn.getLocalizedMessage());
                    logger.error(TAG, message,
                            onAsyncReturn,
                            lcrSdk.getDeviceInfo(deviceId));
                    PromiseUtil.rejectPromise(promise, "commandRequest",
                            context.getString(R.string.error_command, requestedCommand,
                                    onAsyncReturn.getLocalizedMessage()),
                            onAsyncReturn,
                            errorDevice);
                } else {
                    // Only now does this call hold the slot; onCommandSuccess or onCommandFailed
                    // settles the promise later.
                    commandPromise = promise;
                }
            });
        } catch (Throwable execution) {
            PromiseUtil.rejectPromise(promise, "commandRequest",
                    "Please provide command",
                    execution,
                    getRequiredDevice(deviceId));
        }
    }

    // Preset Command
    public void setFieldItemValue(String fieldName, String fieldValue, String deviceId, Promise promise) {
        // Writes one value to the named field of a device through publishFieldData. The name is
        // compared with getFieldName of the FieldItems that registerRequestedFields stored on that
        // device. A device with no field items rejects at once.
        Device curDevice = getRequiredDevice(deviceId);
        if (curDevice.getFieldItems().size() == 0) {
            PromiseUtil.rejectPromise(promise, "setFieldItemValue",
                    context.getString(R.string.error_update_preset_msg, fieldName, fieldValue),
                    new Error("LCR meter field item not found"),
                    curDevice);
            return;
        }

        String setProgressMessage = context.getString(R.string.update_preset, fieldValue,
                "setFieldItemValue");
        logger.logInSentry(TAG, setProgressMessage,
                lcrSdk.getDeviceInfo(deviceId));

        // Only the first matching item is published, then the loop stops.
        for (FieldItem fieldItem : curDevice.getFieldItems()) {
            if (fieldItem.getFieldName().equals(fieldName)) {
                lcrSdk.publishFieldData(deviceId, fieldItem, fieldValue, onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String message = context.getString(R.string.error_update_preset, fieldValue,
                                onAsyncReturn.getLocalizedMessage());
                        logger.error(TAG, message,
                                onAsyncReturn,
                                lcrSdk.getDeviceInfo(deviceId));
                        PromiseUtil.rejectPromise(promise, "setFieldItemValue",
                                context.getString(R.string.error_update_preset_msg, fieldName, fieldValue),
                                onAsyncReturn,
                                curDevice);
                    } else {
                        String successMsg = context.getString(R.string.success_update_preset,
                                fieldName, fieldValue);
                        logger.logInSentry(TAG, successMsg,
                                lcrSdk.getDeviceInfo(deviceId));
                        resolvePromise("setFieldItemValue", successMsg, promise, null, deviceId);
                    }
                });
                break;
            }
        }
    }

    // Terminate SDK
    public void terminateSdk(Promise promise) {
        // Removes the listeners, quits the SDK and resolves with a null message. Unlike terminate,
        // it does not disconnect devices first, and the local devices list is kept.
        logger.logInSentry(TAG,
                "terminateSdk: ------------>>",
                null);
        lcrSdk.removeAllListeners();
        lcrSdk.quit();
        resolvePromise("terminateSdk", null, promise, null, null);
    }

    // Remove Device
    public void removeDevice(String deviceId, Promise promise) {
        // The local devices list keeps its entry either way.
        lcrSdk.removeDevice(deviceId, onAsyncReturn -> {
            // A null Throwable means success and resolves with the device JSON. Otherwise the SDK
            // error is logged, the promise is rejected with the device attached, and the stack
            // trace is printed.
            if (onAsyncReturn != null) {
                String message = context.getString(R.string.error_remove_device);
                logger.error(TAG, message,
                        onAsyncReturn,
                        lcrSdk.getDeviceInfo(deviceId));
                PromiseUtil.rejectPromise(promise, "removeDevice",
                        message,
                        onAsyncReturn,
                        getRequiredDevice(deviceId));
                onAsyncReturn.printStackTrace();
            } else {
                resolvePromise("removeDevice", context.getString(R.string.on_device_remove_success, deviceId),
                        promise, null, deviceId);
            }
        });
    }

    // Disconnect Device
    public void disconnectDevice(final String deviceId, Promise promise) {
        try {
            Device errorDevice = getRequiredDevice(deviceId);
            // Calls the SDK only for a connected device; a device that is not connected resolves at
            // once. promise may be null, as terminate() passes, so every settling checks for it.
            boolean isConnected = lcrSdk.getDeviceConnectionState(deviceId) ==
                    LCR_DEVICE_CONNECTION_STATE.CONNECTED;

            if (isConnected) {
                // disconnect and removeDevice are issued one after the other without waiting. A
                // disconnect error only rejects, and it is the removeDevice callback that resolves
                // on success. A disconnected device is therefore also unregistered from the SDK,
                // so checkDeviceAndConnect later takes the addDevice path for it.
                lcrSdk.disconnect(deviceId, onAsyncReturn -> {
                    if (onAsyncReturn != null && promise != null) {
                        PromiseUtil.rejectPromise(promise, "disconnectDevice",
                                context.getString(R.string.error_disconnect),
                                onAsyncReturn,
                                errorDevice);
                    }
                });
                lcrSdk.removeDevice(deviceId, onAsyncReturn -> {
                    if (onAsyncReturn != null && promise != null) {
                        PromiseUtil.rejectPromise(promise, "disconnectDevice",
                                context.getString(R.string.error_disconnect),
                                onAsyncReturn,
                                errorDevice);
                    } else if (promise != null) {
                        resolvePromise("disconnectDevice", context.getString(R.string.success_disconnect,
                                "disconnectDevice"), promise, null, deviceId);
                    }
                });
            } else if (promise != null) {
                resolvePromise("disconnectDevice", context.getString(R.string.success_disconnect,
                        "disconnectDevice"), promise, null, deviceId);
            }
        } catch (Exception e) {
            // The catch covers exceptions thrown while querying the state or issuing the calls;
            // errors reported later by the callbacks arrive through the lambdas above.
            String message = context.getString(R.string.error_disconnect);
            logger.error(TAG, message,
                    e,
                    lcrSdk.getDeviceInfo(deviceId));
            if (promise != null)
                PromiseUtil.rejectPromise(promise,
                        "disconnectDevice",
                        message,
                        e,
                        null);
            e.printStackTrace();
        }
    }

    // Update Product Info From Sdk
    void updateProductInfo(Device device) {
        // Fills the product name from the SDK by device id. Any exception is logged against the
        // device, and its previous name is kept.
        try {
            String productName = lcrSdk.getDeviceProductName(device.getDeviceId());
            device.setProductName(productName);
        } catch (Exception e) {
            logger.error(TAG, "Error getting product name from sdk",
                    e, device.getDeviceInfo());
        }
    }

    // Open Bluetooth Settings
    public void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a Context
        // that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Add Device Info
    public Device addDeviceInfo(ReadableMap map) {
        // Builds a Device from the map through ConnectionUtils and copies the DeviceInfo's id,
        // addresses and name onto it, then adds transport details chosen by the type field. A
        // switch on a null type throws NullPointerException, so addDevice must have set type
        // first.
        DeviceInfo deviceInfo = ConnectionUtils.getInstance().getDeviceInfo(map);
        Device device = new Device();
        device.setDeviceInfo(deviceInfo);
        device.setDeviceId(deviceInfo.getDeviceId());
        device.setAllowChangeSDKAddress(deviceInfo.getAllowChangeSDKAddress());
        device.setLcpNode(deviceInfo.getDeviceAddress());
        device.setSdkAddress(deviceInfo.getSdkAddress());
        device.setDeviceName(deviceInfo.getName());

        switch (type) {
            case BLUETOOTH:
                String bleAddress = "";
                // bleAddress is read from the deviceDetails field, not from map. The two are the
                // same object only when the call comes through checkDeviceAndConnect or
                // reconnectDevice.
                if (deviceDetails.hasKey("bleAddress"))
                    bleAddress = deviceDetails.getString("bleAddress");

                device.setNetworkType(NETWORK_TYPE.BLUETOOTH);
                device.setBleAddress(bleAddress);
                break;

            case WIFI:
                // These fixed defaults are used when the details map lacks ipAddress or ipPort.
                String ipAddress = "192.168.1.93";
                int ipPort = 10001;
                if (deviceDetails.hasKey("ipAddress"))
                    ipAddress = deviceDetails.getString("ipAddress");
                if (deviceDetails.hasKey("ipPort"))
                    ipPort = deviceDetails.getInt("ipPort");
                device.setNetworkType(NETWORK_TYPE.WIFI);
                device.setIpAddress(ipAddress);
                device.setIpPort(ipPort);
                break;

            default:
                device.setNetworkType(NETWORK_TYPE.NONE);
        }
        // An earlier entry for the same id is replaced, so lookups see the new details.
        devices.remove(getRequiredDevice(device.getDeviceId()));
        devices.add(device);
        return device;
    }

    // Reset Device Info
    public void resetDeviceInfo(String deviceId) {
        // Sets session state back to empty or NONE values on every listed Device with this id,
        // keeping its identity and transport details. An unknown id changes nothing. Field items
        // become a new empty list, so requestFieldData finds nothing until registerRequestedFields
        // runs again.
        if (devices.size() > 0) {
            for (Device device : devices) {
                if (device.getDeviceId().equals(deviceId)) {
                    device.setError(null);
                    device.setMessage("");
                    device.setCommand(null);
                    device.setSwitchState(null);
                    device.setProductName("");
                    device.setGallonsValue(0);
                    device.setFieldItems(new ArrayList<>());
                    device.setCommandState(COMMAND_STATE.NONE);
                    device.setNetworkState(LCR_THREAD_CONNECTION_STATE.NONE);
                    device.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.NONE);
                }
            }
        }
    }

    /**
     * Linear search by id that returns the first match. When nothing matches, it returns a new,
     * unlisted Device, so callers never get null and any changes to that object are not kept in
     * devices.
     */
    public Device getRequiredDevice(String deviceId) {
        for (Device device : devices) {
            if (device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return new Device();
    }

    // Register Fields
    public void registerFields(ReadableArray requiredFields, Promise promise) {
        // Only stores the array; each device maps and requests the fields later through
        // registerRequestedFields. Resolves with an empty message.
        requestedFields = requiredFields;
        resolvePromise("registerFields", "", promise, null, null);
    }

    // Register Requested Fields at SDK Level
    public void registerRequestedFields(String deviceId) {
        // Maps each registered JavaScript field name to an SDK user field found through
        // fieldListener: "GROSS_QTY" to GROSSQTY and "GROSS_PRESET" to GROSSPRESET. Other names,
        // null names and fields the listener cannot find are skipped. For example, ["GROSS_QTY",
        // "FOO"] yields at most one item. The result replaces the device's field items, and the
        // finally block requests data for them even if storing fails.
        Device curDevice = getRequiredDevice(deviceId);
        List<FieldItem> fieldItemList = new ArrayList<>();
        // With nothing registered, the method returns before touching the device, so its current
        // field items stay as they are.
        if (requestedFields == null) return;
        for (int i = 0; i < requestedFields.size(); i++) {
            String fieldItem = requestedFields.getMap(i).getString("fieldName");
            if (fieldItem != null) {
                switch (fieldItem) {
                    case "GROSS_QTY":
                        FieldItem grossUserField = fieldListener.findUserFieldByName("GROSSQTY");
                        if (grossUserField != null)
                            fieldItemList.add(grossUserField);
                        break;
                    case "GROSS_PRESET":
                        FieldItem presetField = fieldListener.findUserFieldByName("GROSSPRESET");
                        if (presetField != null)
                            fieldItemList.add(presetField);
                        break;
                }
            }
        }
        try {
            curDevice.setFieldItems(fieldItemList);
        } finally {
            requestFieldData(deviceId);
        }
    }

    // Request Field Data
    private void requestFieldData(String deviceId) {
        // Asks the SDK to deliver each field of the device periodically, at the interval
        // Utils.getFieldInterval gives for that field name, taken as milliseconds. Results are
        // only logged and nothing goes back to JavaScript. An exception while issuing the requests
        // stops the loop and is logged.
        Device curDevice = getRequiredDevice(deviceId);
        // No field items, for example right after resetDeviceInfo, means there is nothing to
        // request.
        if (curDevice.getFieldItems().size() == 0) return;
        try {
            for (FieldItem fieldItem : curDevice.getFieldItems()) {
                int fieldInterval = Utils.getFieldInterval(fieldItem.getFieldName());
                String logMessage =
                        context.getString(R.string.request_field, deviceId, fieldItem.getFieldName(),
                                fieldInterval);
                logger.info(TAG,
                        logMessage, curDevice.getDeviceInfo());
                lcrSdk.requestFieldData(deviceId, new RequestField(fieldItem,
                        new TimeSet(fieldInterval, TimeUnit.MILLISECONDS)), onAsyncReturn -> {
                    if (onAsyncReturn != null) {
                        String error =
                                context.getString(R.string.error_request_field, fieldItem.getFieldName(),
                                        onAsyncReturn.getLocalizedMessage());
                        logger.error(TAG, error, onAsyncReturn, curDevice.getDeviceInfo());
                    } else {
                        String message =
                                context.getString(R.string.success_request_field, fieldItem.getFieldName());
                        logger.logInSentry(TAG, message, curDevice.getDeviceInfo());
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "requestFieldData: ", e);
        }
    }

    /**
     * Retrieves the list of registered fields for a given device ID.
     *
     * @param deviceId the ID of the device
     * @return the list of registered fields
     */
    public List<FieldItem> getRegisteredFields(String deviceId) {
        // For an id with no listed device, this returns the field items of a new Device that is
        // not stored anywhere.
        Device curDevice = getRequiredDevice(deviceId);
        return curDevice.getFieldItems();
    }

    // Reconnect Device
    public void reconnectDevice(String networkType, ReadableMap details, Promise promise) {
        // Unlike checkDeviceAndConnect, this checks the id before storing deviceDetails. A device
        // known to the SDK is connected directly after its local state is reset, without checking
        // whether it is already connected.
        String deviceId = ConnectionUtils.getInstance().getDeviceId(details);
        if (deviceId.isEmpty()) {
            PromiseUtil.rejectPromise(promise, "reconnectDevice",
                    "No Device ID provided",
                    new Error("No Device Id provided"),
                    null);
            return;
        }
        deviceDetails = details;
        // Debug output only; these lines query the SDK device lists without changing any state.
        Log.d(TAG, "reconnectDevice: xxxxx" +
                lcrSdk.getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTED));
        Log.d(TAG, "reconnectDevice: " +
                lcrSdk.getAllDevicesIds().size());
        Log.d(TAG, "reconnectDevice: " + lcrSdk.getAllDevicesIds());

        List<String> addedDevices = lcrSdk.getAllDevicesIds();
        // For a device unknown to the SDK, the device listener settles the promise once the add
        // has succeeded (and the device connected) or failed, as in checkDeviceAndConnect.
        if (addedDevices.size() == 0 || !addedDevices.contains(deviceId)) {
            deviceListener.setConnectPromise(promise);
            addDevice(networkType, details, promise);
            return;
        }

        resetDeviceInfo(deviceId);
        // Success resolves the promise here and, unlike connectDevice, does not call
        // requestFieldData. An error whose message exactly equals DEVICE_EXISTS retries through
        // connectDevice; any other error rejects with the device attached.
        lcrSdk.connect(deviceId, onAsyncReturn -> {
            if (onAsyncReturn != null) {
                String message = context.getString(R.string.error_connect_device_msg, deviceId);
                logger.error(TAG, message,
                        onAsyncReturn,
                        lcrSdk.getDeviceInfo(deviceId));
                Log.d(TAG, "onAsyncReturn: error message : " + onAsyncReturn.getMessage());

                if (onAsyncReturn.getMessage() != null &&
                        onAsyncReturn.getMessage().equals(DEVICE_EXISTS)) {
                    logger.logInSentry(TAG,
                            context.getString(R.string.error_add_device_exist, DEVICE_EXISTS),
                            lcrSdk.getDeviceInfo(deviceId));
                    connectDevice(deviceId, promise);
                    return;
                }

                Device errorDevice = getRequiredDevice(deviceId);
                PromiseUtil.rejectPromise(promise, "reconnectDevice", message,
                        onAsyncReturn, errorDevice);
            } else {
                Log.d(TAG, "reconnect onAsyncReturn: DeviceId " + deviceId);
                resolvePromise("reconnectDevice",
                        context.getString(R.string.success_connect_device, deviceId), promise, null,
                        deviceId);
            }
        });
    }

    // Terminate
    public void terminate() {
        // Disconnects each connected device with a null promise, so their outcomes are not
        // reported, then removes the listeners and quits the SDK. Any exception is reported
        // through the logger and is not rethrown.
        try {
            List<String> connectedDevices = lcrSdk.getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTED);
            if (connectedDevices != null) {
                for (String deviceId : connectedDevices) {
                    disconnectDevice(deviceId, null);
                }
            }
            lcrSdk.removeAllListeners();
            lcrSdk.quit();
        } catch (Exception e) {
            String errMessage = context.getString(R.string.error_terminate);
            logger.reportErrorInSentry(TAG, errMessage, e, null);
        }
    }

    // On Device Disconnect
    public void onDeviceDisconnect(String deviceId) {
        try {
            // Uses the synchronous removeDevice overload, which signals failure with
            // SDKDeviceException. The failure is reported, not rethrown, and the local devices
            // list is left unchanged.
            lcrSdk.removeDevice(deviceId);
        } catch (SDKDeviceException e) {
            String errMessage = context.getString(R.string.error_remove_device);
            logger.reportErrorInSentry(TAG, errMessage, e, lcrSdk.getDeviceInfo(deviceId));
            e.printStackTrace();
        }
    }

    /**
     * Resolves with the local Device's JSON. An unknown id resolves with the JSON of a new empty
     * Device, and a JSON error resolves with an empty map.
     */
    public void checkDeviceStatus(String deviceId, Promise promise) {
        Device device = getRequiredDevice(deviceId);
        WritableMap result = Arguments.createMap();
        if (device != null) {
            try {
                JSONObject jsonObject = new JSONObject(device.toJsonString());
                WritableMap map = ReactNativeMap.convertJsonToMap(jsonObject);
                result.putMap("device", map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            promise.resolve(result);
        }
    }
}
