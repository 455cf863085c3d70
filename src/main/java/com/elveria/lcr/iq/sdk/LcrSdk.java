package com.elveria.lcr.iq.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.elveria.lcr.iq.sdk.interfaces.SdkListenerBase;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.service.SdkServiceAbstract;
import com.elveria.lcr.iq.sdk.service.ServiceNotReadyException;
import com.elveria.lcr.iq.sdk.utils.AsyncCallback;
import com.elveria.lcr.iq.sdk.utils.AsyncCallbackSetter;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;

/**
 * Top level SDK interface
 */
public class LcrSdk extends SdkServiceAbstract {
    /**
     * Also used by LcrSdkDevice, which reports its results through this same setter.
     */
    AsyncCallbackSetter callbackSetter = new AsyncCallbackSetter();
    private Boolean allowServiceAutoBound = false;

    /**
     * Built during field initialisation with this. LcrSdkDevice's constructor only stores the
     * reference, so nothing of the partly built SDK is used yet.
     */
    public LcrSdkDevice device = new LcrSdkDevice(this);

    /**
     * Created on the first init and kept for the life of this instance, so later init and quit
     * calls act on the same lock.
     */
    private PowerManager.WakeLock wakeLock = null;


    /**
     * Does not start the service. Call init later, for example from the application's onCreate.
     */
    public LcrSdk(Context ctx) {
        this(ctx,false);
    }

    /**
     * Inits LcrSdk instance and optionally starts the service
     *
     * @param applicationContext
     * @param autoStartService
     */
    public LcrSdk(Context applicationContext, Boolean autoStartService) {
        super(applicationContext);

        // A null autoStartService counts as false, so the service is not started.
        if(autoStartService != null && autoStartService == true) {
            // Any exception from the start attempt is rethrown as ServiceNotReadyException, and
            // the original cause is not attached.
            try {
                // If getApplicationContext returns null, the service is not started and no error
                // is raised.
                if (applicationContext.getApplicationContext() != null) {
                    // auto start service call
                    startService();
                }
            }
            catch (Exception e){
                throw new ServiceNotReadyException("Can not init application context. Service is not started. Disable LcrSdk init flag in constructor call and run LcrSdk init in application onCreate event");
            }
        }
    }

    /**
     * Binds SDK service
     *
     * @return true if service is bound
     */
    public Boolean init() {
        return init(null);
    }

    /**
     * Binds SDK service
     *
     * @param callback
     * @return true if service is bound
     */
    public Boolean init(AsyncCallback callback) {

        // The wake lock is taken before binding and stays held even if binding does not succeed.
        // Only quit releases it.
        setWakeLockState(true);

        // True only if the service is bound when checkBound returns.
        // bind service & set callback interface
        return checkBound(true, new AsyncCallback() {
            // This wrapper lets callers pass a null callback. The bind error, or null, is handed
            // on unchanged.
            @Override
            public void onAsyncReturn(Throwable error) {
                if (callback != null)
                    callback.onAsyncReturn(error);
            }
        });
    }

    /**
     * Stops the SDK service and releases the wake lock taken by init.
     */
    public void quit() {
        unbindService();
        stopService();

        // Released after unbinding and stopping. This does nothing if init never ran or the lock
        // is no longer held.
        setWakeLockState(false);
    }


    /**
     * Acquires or releases the partial wake lock. Does nothing while context is null.
     */
    private void setWakeLockState(Boolean state) {
        if(context == null)
            return;

        if(state) {
            PowerManager pMngr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

            if(wakeLock == null && pMngr != null) {
                // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. The tag
                // includes the package name.
                wakeLock = pMngr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"LC_SDK_APP::" + context.getApplicationInfo().packageName);
            }

            // Wake locks count acquires by default. This isHeld guard keeps at most one acquire
            // outstanding, so the single release in quit frees it even after repeated init calls.
            if(wakeLock != null && !wakeLock.isHeld()) {
                // No timeout is given, so the lock is held until quit releases it.
                wakeLock.acquire();
            }
        }
        else {
            // Releasing a wake lock that is not held throws on Android, so release only when held.
            if(wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Gets device product name from device with deviceId
     *
     * @param deviceId
     * @doc.body
     * @return
     */
    public String getDeviceProductName(String deviceId) {
        return getDeviceProductName(deviceId, null);
    }

    /**
     * Gets device product name from device with deviceId
     *
     * @doc.body
     *
     * @param deviceId
     * @param callback
     * @return
     */
    public String getDeviceProductName(String deviceId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        // Success is signalled before the lookup runs. It only means the service was bound.
        callbackSetter.set(callback);

        // The value comes from deviceManager.getDeviceProductId. It is null when the service is
        // not bound.
        return service.deviceManager.getDeviceProductId(deviceId);
    }


    /**
     * Obtain all available data-fields from specific device
     *
     * @param deviceId
     * @return Returns {FieldItem} list of fields
     * @doc.body Return null or empty list of fields for not connected device
     */
    public List<FieldItem> getFieldInfo(String deviceId) {
        // A null deviceId returns null without querying the service or touching any callback.
        if (deviceId == null)
            return null;

        return getFieldInfo(deviceId, null);

    }

    /**
     * Obtain all available data-fields from specific device
     *
     * @param deviceId
     * @param callback
     * @return Returns {FieldItem} list of fields
     * @doc.body Return null or empty list of fields for not connected device
     */
    public List<FieldItem> getFieldInfo(String deviceId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        List<FieldItem> list = null;

        // Any exception from the device manager is sent to the callback and null is returned. Null
        // alone therefore does not distinguish this case from the not-bound case.
        try {
            list = service.deviceManager.getFieldInfo(deviceId);
        } catch (Exception e) {
            callbackSetter.set(callback, e);
        }

        return list;
    }

    /**
     * Request field info update
     */
    public void requestFieldInfoUpdate() {
        // Passes a null deviceId. The parameter docs allow null for a newly added device.
        requestFieldInfoUpdate(null, null);
    }

    /**
     * Request field info update for device
     *
     * @param callback
     */
    public void requestFieldInfoUpdate(AsyncCallback callback) {
        requestFieldInfoUpdate(null, callback);
    }

    /**
     * Request field info update for device
     *
     * @param deviceId is String, allowed to be null for new added device
     */
    public void requestFieldInfoUpdate(String deviceId) {
        requestFieldInfoUpdate(deviceId, null);
    }

    /**
     * Request field info update for device
     *
     * @param deviceId is String, allowed to be null for new added device
     * @param callback
     */
    public void requestFieldInfoUpdate(String deviceId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            // Only SDKException is caught here. Other exceptions reach the caller.
            service.deviceManager.requestFieldInfoUpdate(deviceId);
            callbackSetter.set(callback);
        } catch (SDKException e) {
            callbackSetter.set(callback, e);
        }
    }

    /**
     * Get {FieldItem} properties list by finding field name
     *
     * @param deviceId
     * @param fieldName
     * @return Returns {FieldItem} single field properties
     * @doc.body
     */
    public FieldItem fieldToolsFindField(String deviceId, String fieldName) {
        return fieldToolsFindField(deviceId, fieldName, null);
    }

    /**
     * Get {FieldItem} properties list by finding field name
     *
     * @param deviceId
     * @param fieldName
     * @param callback
     * @return Returns {FieldItem} single field properties
     * @doc.body
     */
    public FieldItem fieldToolsFindField(String deviceId, String fieldName, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        // This calls the one-argument getFieldInfo, so a device-manager error reaches no callback.
        // It shows up only as a null list and is reported below as "Can not get fields".
        List<FieldItem> fiList = getFieldInfo(deviceId);
        if (fiList == null) {
            callbackSetter.set(callback, "Can not get fields from device : " + deviceId);
            return null;
        }

        // fieldName must not be null because equals is called on it. The first exact,
        // case-sensitive name match wins.
        for (FieldItem fi : fiList) {
            if (fieldName.equals(fi.getFieldName())) {

                callbackSetter.set(callback);

                return fi;
            }
        }

        // Also reached when the device returns an empty field list.
        callbackSetter.set(callback,"Field name : " + fieldName + " not found");

        return null;
    }

    /**
     * Init device connection
     *
     * @param deviceId
     */
    public void connect(String deviceId) {
        connect(deviceId, null);
    }

    /**
     * Init device connection
     *
     * @param deviceId
     * @param callback
     */
    public void connect(String deviceId, AsyncCallback callback) {
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            service.deviceManager.connectDevice(deviceId);
            callbackSetter.set(callback);
        } catch (SDKException e) {
            callbackSetter.set(callback, e);
            return;
        }
    }

    /**
     * Disconnects device
     *
     * @param deviceId
     */
    public void disconnect(String deviceId) {
        disconnect(deviceId, null);
    }

    /**
     * Disconnects designated device
     *
     * @param deviceId
     * @param callback
     */
    public void disconnect(String deviceId, AsyncCallback callback) {
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            // The device is looked up first, so an unknown id gets a readable error instead of a
            // device-manager call. The disconnect then uses the id stored in DeviceInfo.
            DeviceInfo di = service.deviceManager.getDeviceInfo(deviceId);
            if (di == null) {
                callbackSetter.set(callback, "Error disconnect device. Can not find device : " + deviceId);
                return;
            }

            service.deviceManager.disconnectDevice(di.getDeviceId());

            callbackSetter.set(callback);
        } catch (SDKException e) {
            callbackSetter.set(callback, e);
            return;
        }
    }

    /**
     * Enables/disables WARNING_LEVEL debug enhanced logger for specified device connection state object
     *
     * @param deviceId
     * @param isEnabled Selects enables/disables device debug messages
     */
    public void setWarningLevelDebugEnabled(String deviceId, Boolean isEnabled) throws InvalidParameterException, ServiceNotReadyException {

        // These logger setters report by throwing, not by callback. The null check runs before the
        // bound check, so a null id gives InvalidParameterException even when the SDK is not
        // running.
        if (deviceId == null)
            throw new InvalidParameterException("Device identification can not be null");

        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());

        service.loggerManager.setWarningLevelEnabled(deviceId, isEnabled);
    }

    /**
     * Enables/disables DEBUG_LEVEL debug enhanced logger for specified device connection state object
     *
     * @param deviceId  use String value
     * @param isEnabled Selects enables/disables device debug messages
     * @doc.body
     */
    public void setDebugLevelDebugEnabled(String deviceId, Boolean isEnabled) throws InvalidParameterException, ServiceNotReadyException {

        if (deviceId == null)
            throw new InvalidParameterException("Device identification can not be null");

        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());

        service.loggerManager.setDebugLevelEnabled(deviceId, isEnabled);
    }


    /**
     * Enables/disables INFO_LEVEL debug enhanced logger for specified device connection state object
     *
     * @param deviceId
     * @param isEnabled Selects enables/disables device debug messages
     */
    public void setInfoLevelDebugEnabled(String deviceId, Boolean isEnabled) throws InvalidParameterException, ServiceNotReadyException {

        if (deviceId == null)
            throw new InvalidParameterException("Device identification can not be null");

        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());

        service.loggerManager.setInfoLevelEnabled(deviceId, isEnabled);
    }

    /**
     * Enables/disables ERROR_LEVEL debug enhanced logger for specified device connection state object
     *
     * @param deviceId
     * @param isEnabled Selects enables/disables device debug messages
     */
    public void setErrorLevelDebugEnabled(String deviceId, Boolean isEnabled) throws InvalidParameterException, ServiceNotReadyException {

        if (deviceId == null)
            throw new InvalidParameterException("Device identification can not be null");

        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());

        service.loggerManager.setErrorLevelEnabled(deviceId, isEnabled);
    }

    /**
     * Add command to device.
     *
     * @param deviceId
     * @param command  Selects device command. Refer to LCR_COMMAND enum
     * @param callback
     */
    public void addDeviceCommand(String deviceId, LCR_COMMAND command, AsyncCallback callback) {
        // Uses the normal queue position, not the top.
        addDeviceCommand(deviceId, command, false, callback);
    }


    /**
     * Add command to device.
     *
     * @param deviceId
     * @param command  Selects device command. Refer to LCR_COMMAND enum
     */
    public void addDeviceCommand(String deviceId, LCR_COMMAND command) {
        addDeviceCommand(deviceId, command, false, null);
    }

    /**
     * Add command to device.
     *
     * @param deviceId
     * @param command
     * @param addToQueueTop Selects command execution queue place. True = top most place execution, False = less important command.
     */
    public void addDeviceCommand(String deviceId, LCR_COMMAND command, Boolean addToQueueTop) {
        addDeviceCommand(deviceId, command, addToQueueTop, null);
    }

    /**
     * Add command to device. Triggered callback when command is added to device queue
     *
     * @param deviceId      use String value
     * @param command       Selects device command. Refer to LCR_COMMAND enum
     * @param addToQueueTop Selects command execution queue place. True = top most place execution, False = less important command.
     * @param callback      Reason why adding command failed
     * @doc.returnCode
     */
    public void addDeviceCommand(String deviceId, LCR_COMMAND command, Boolean addToQueueTop, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            // The callback fires once the command is queued, not when it executes.
            service.commandManager.addCommand(deviceId, command, addToQueueTop);
            callbackSetter.set(callback);
        } catch (SDKCommandException e) {
            // Only the exception's message is passed on, not the exception itself.
            callbackSetter.set(callback, e.getMessage());
        }
    }

    /**
     * Cancels processing commands for specific device
     *
     * @param deviceId
     */
    public void cancelCommand(String deviceId) {
        // commandId is null here. Per the docs, this cancels the commands of the whole device.
        cancelCommand(deviceId, null, null);
    }

    /**
     * Cancels processing command with Id for  specific device
     *
     * @param deviceId
     * @param commandId
     */
    public void cancelCommand(String deviceId, String commandId) {
        cancelCommand(deviceId, commandId, null);
    }

    /**
     * Cancels processing commands
     *
     * @param deviceId
     * @param callback
     * @doc.return Reason why command cancel failed
     */
    public void cancelCommand(String deviceId, AsyncCallback callback) {
        cancelCommand(deviceId, null, callback);
    }

    /**
     * Cancels processing command with Id for  specific device
     *
     * @param deviceId
     * @param commandId
     * @param callback  Reason why command cancel failed
     * @doc.return
     */
    public void cancelCommand(String deviceId, String commandId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            service.commandManager.cancelCommand(deviceId, commandId);
            callbackSetter.set(callback);
        } catch (SDKCommandException e) {
            callbackSetter.set(callback, e.getMessage());
        }
    }


    /**
     * Sends print data to device.
     *
     * @param deviceId           use String value
     * @param printData          Byte array containing printer data
     * @param addPrintWorkResult Result of print command. USe to control print command success failure status
     * @doc.return Resulting string print job id
     */
    public String addPrintWork(String deviceId, byte[] printData, AsyncCallback addPrintWorkResult) {

        if (!isBound()) {
            callbackSetter.set(addPrintWorkResult, getSDKNotRunningErrorMsg());
            return null;
        }

        try {
            // The returned print job id is the taskId that cancelPrintWork expects.
            String printJobId = service.printManager.addPrintWork(deviceId, printData);
            callbackSetter.set(addPrintWorkResult);
            return printJobId;
        } catch (SDKCommandException e) {
            callbackSetter.set(addPrintWorkResult, e);
            return null;
        }
    }

    /**
     * Sends print data to device.
     *
     * @param deviceId  use String value
     * @param printData Byte array containing printer data
     * @doc.return Resulting string print job id
     * @doc.returnCode
     */
    public String addPrintWork(String deviceId, byte[] printData) throws Exception {

        // Unlike the callback overload, this throws: ServiceNotReadyException when not bound, and
        // any exception from the print manager.
        if (!isBound()) {
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());
        }

        return service.printManager.addPrintWork(deviceId, printData);
    }

    /**
     * Try cancel print job by given print job Id
     *
     * @param taskId
     * @return return true if cancelled and false otherwise
     * @throws ServiceNotReadyException
     */
    public Boolean cancelPrintWork(String taskId) throws ServiceNotReadyException {
        // Throws when not bound but turns SDKCommandException into false. False therefore covers
        // both "not cancelled" and a command error.
        if (!isBound()) {
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());
        }

        try {
            return service.printManager.cancelPrintWork(taskId);
        } catch (SDKCommandException e) {
            return false;
        }
    }

    /**
     * Try cancel print job by given print job Id
     *
     * @param taskId
     * @param callback
     * @return return true if cancelled and false otherwise, null if SDK is not running
     */
    public Boolean cancelPrintWork(String taskId, AsyncCallback callback) {
        // Three results: null when not bound, false on SDKCommandException (also sent to the
        // callback), otherwise the print manager's answer.
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        try {
            Boolean result = service.printManager.cancelPrintWork(taskId);
            callbackSetter.set(callback);
            return result;
        } catch (SDKCommandException e) {
            callbackSetter.set(callback, e);
            return false;
        }
    }

    /**
     * Obtain current device the connection state
     *
     * @param deviceId
     * @return Returns current device {LCR_DEVICE_CONNECTION_STATE} object
     */
    public LCR_DEVICE_CONNECTION_STATE getDeviceConnectionState(String deviceId) {
        return getDeviceConnectionState(deviceId, null);
    }


    /**
     * Obtain current device the connection state
     *
     * @param deviceId
     * @param callback
     * @return Returns current device {LCR_DEVICE_CONNECTION_STATE} object
     */
    public LCR_DEVICE_CONNECTION_STATE getDeviceConnectionState(String deviceId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        // Success is signalled before the state is read. It only confirms the service was bound.
        callbackSetter.set(callback);

        return service.deviceManager.getDeviceConnectionState(deviceId);
    }


    /**
     * Obtain map of the devices connection states
     *
     * @param callback
     * @return Returns map of device states {deviceId, {LCR_DEVICE_CONNECTION_STATE}}
     */
    public Map<String, LCR_DEVICE_CONNECTION_STATE> getDeviceConnectionState(AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        callbackSetter.set(callback);

        // The map is keyed by device id.
        return service.deviceManager.getAllDevicesConnectionState();
    }

    /**
     * Obtain device info by device id
     *
     * @param deviceId string identify device
     * @return Returns device properties {DeviceInfo}
     * @doc.return Returns null if device not found
     * @doc.returnCode
     */
    public DeviceInfo getDeviceInfo(String deviceId) {
        return getDeviceInfo(deviceId, null);
    }

    /**
     * Obtain device info by device id
     *
     * @param deviceId string identify device
     * @param callback
     * @return {@link DeviceInfo}
     * @doc.return Returns null if device not found
     * @doc.returnCode
     */
    public DeviceInfo getDeviceInfo(String deviceId, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        // A device that is not found gives null with a success callback. Only an SDKException is
        // reported as an error.
        try {
            DeviceInfo dInfo = service.deviceManager.getDeviceInfo(deviceId);
            callbackSetter.set(callback);
            return dInfo;
        } catch (SDKException e) {
            callbackSetter.set(callback, e);
            return null;
        }
    }


    /**
     * Get all device ID's by connection state
     *
     * @param devState
     * @doc.body
     * @return
     */
    public List<String> getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE devState) {
        return getAllDevicesByConnectionState(devState, null);
    }


    /**
     * Get all device ID's by connection state
     *
     * @param devState
     * @param callback
     * @return
     */
    public List<String> getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE devState, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        callbackSetter.set(callback);

        return service.deviceManager.getAllDeviceIdsByConnectionState(devState);
    }

    /**
     * Get all device identification string in list
     *
     * @return List of string ID's
     * @doc.returnCode
     */
    public List<String> getAllDevicesIds() {
        return getAllDevicesIds(null);
    }

    /**
     * Get all device identification string in list
     *
     * @param callback
     * @return List of string ID's
     * @doc.returnCode
     */
    public List<String> getAllDevicesIds(AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return null;
        }

        callbackSetter.set(callback);

        return service.deviceManager.getAllDevicesDeviceManagerId();
    }

    /**
     * Request field data from device
     *
     * @param deviceId
     * @param reqField
     */
    public void requestFieldData(String deviceId, RequestField reqField) {
        requestFieldData(deviceId, reqField, null);
    }


    /**
     * Request field data from device
     *
     * @param deviceId
     * @param reqField
     * @param callback
     */
    public void requestFieldData(String deviceId, RequestField reqField, AsyncCallback callback) {
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            service.subscriptionManager.addFieldRequest(deviceId, reqField);
            callbackSetter.set(callback);
        } catch (SDKSubscribeException e) {
            callbackSetter.set(callback, e);
        }
    }

    /**
     * Remove requested field from receiver list
     *
     * @param deviceId
     * @param fieldToRemove
     */
    public void removeFieldDataRequest(String deviceId, FieldItem fieldToRemove) {
        removeFieldDataRequest(deviceId, fieldToRemove, null);
    }

    /**
     * Remove requested field from receiver list
     *
     * @param deviceId
     * @param fieldToRemove
     * @param callback
     */
    public void removeFieldDataRequest(String deviceId, FieldItem fieldToRemove, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            service.subscriptionManager.cancelFieldRequest(deviceId, fieldToRemove);
            callbackSetter.set(callback);
        } catch (SDKSubscribeException e) {
            callbackSetter.set(callback, e);
        }
    }

    /**
     * Publish data to device's field.
     *
     * @param deviceId   use String value
     * @param fieldItem  Data field
     * @param fieldValue Data stored in field
     * @doc.body
     */
    public void publishFieldData(String deviceId, FieldItem fieldItem, String fieldValue) {
        publishFieldData(deviceId, fieldItem, fieldValue, null);
    }

    /**
     * Publish data to device's field.
     *
     * @param deviceId   use String value
     * @param fieldItem  Data field
     * @param fieldValue Data stored in field
     * @param callback
     */
    public void publishFieldData(String deviceId, FieldItem fieldItem, String fieldValue, AsyncCallback callback) {

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        try {
            // Any exception from publishing goes to the callback and is never thrown.
            service.publishManager.publishFieldData(deviceId, fieldItem, fieldValue);
            callbackSetter.set(callback);
        } catch (Exception e) {
            callbackSetter.set(callback, e);
        }
    }


    /**
     * Add Device into SDK.
     *
     * @param deviceInfo device properties object with all device info includes device address
     * @param connOptions
     * @doc.body
     * @doc.throws SDKDeviceException
     */
    public String addDevice(DeviceInfo deviceInfo, ConnectionOptions connOptions) throws SDKDeviceException {

        // Only Bluetooth and WiFi options are accepted. A null connOptions also fails this
        // instanceof test.
        boolean isOptionsOK = ((connOptions instanceof BlueToothConnectionOptions) || (connOptions instanceof WiFiConnectionOptions));

        if (!isOptionsOK) {
            throw new InvalidParameterException("Can not add device. Unknown ConnectionOptions type");
        }

        // deviceInfo and its device address must not be null, because equals is called on the
        // address. Equal device and SDK addresses are rejected.
        if (deviceInfo.getDeviceAddress().equals(deviceInfo.getSdkAddress())) {
            throw new InvalidParameterException("Can not add device. SDK address can not be same as Device address : " + deviceInfo.getSdkAddress());
        }


        // Bluetooth options must carry a device name.
        if ((connOptions instanceof BlueToothConnectionOptions) && (((BlueToothConnectionOptions) connOptions).getDeviceName() == null)) {
            throw new InvalidParameterException("Can not add device. Bluetooth ConnectionOptions parameter : deviceName can not be null");
        }


        // Parameter checks run before the bound check, so bad input is reported even when the
        // service is down. InvalidParameterException and ServiceNotReadyException are both
        // unchecked.
        if (!isBound()) {
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());
        }

        // Unlike LcrSdkDevice.add, this leaves LcrSdkDevice's default device unchanged.
        return service.deviceManager.addDevice(deviceInfo, connOptions);
    }

    /**
     * Add Device into SDK.
     *
     * @param deviceInfo
     * @param connOptions
     * @param callback
     * @doc.body
     * @doc.throws SDKDeviceException
     */
    public String addDevice(DeviceInfo deviceInfo, ConnectionOptions connOptions, AsyncCallback callback) {

        try {
            // Only SDKDeviceException goes to the callback. The unchecked parameter and
            // not-running errors from addDevice propagate to the caller.
            String id = addDevice(deviceInfo, connOptions);
            callbackSetter.set(callback);

            return id;
        } catch (SDKDeviceException e) {
            callbackSetter.set(callback, e);
            return null;
        }
    }

    /**
     * Remove device from sdk. Stop communication with device
     *
     * @param deviceId
     * @throws SDKDeviceException
     * @doc.body
     */
    public void removeDevice(String deviceId) throws SDKDeviceException {

        // ServiceNotReadyException is unchecked, so the callback overload below does not catch it.
        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());

        service.deviceManager.removeDevice(deviceId);
    }


    /**
     * Remove device from sdk. Stop communication with device
     *
     * @param deviceId
     * @param callback
     */
    public void removeDevice(String deviceId, AsyncCallback callback) {

        try {
            // Only SDKDeviceException is routed to the callback. A not-running SDK throws to the
            // caller instead.
            removeDevice(deviceId);
            callbackSetter.set(callback);
        } catch (SDKDeviceException e) {
            callbackSetter.set(callback, e);
        }
    }

    /**
     * Adds listener for receiving SDK generated events
     *
     * @param listener Listener instance
     */

    public void addListener(SdkListenerBase listener) {
        addListener(listener, null);
    }

    /**
     * Adds listener for receiving SDK generated events
     *
     * @param listener Listener instance
     */

    public void addListener(SdkListenerBase listener, AsyncCallback callback) {

        // A null listener is rejected before the bound check.
        if (listener == null) {
            callbackSetter.set(callback, "Add listener parameter error : listener can not be null");
            return;
        }

        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        } else {
            // Success is signalled before the listener is actually registered.
            callbackSetter.set(callback);
        }

        this.service.listeners.addListener(listener);
    }

    /**
     * removes all available listeners
     */
    public void removeAllListeners() {
        removeAllListeners(null);
    }

    /**
     * removes all available listeners
     */
    public void removeAllListeners(AsyncCallback callback) {
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        callbackSetter.set(callback);

        this.service.listeners.removeAllListeners();
    }

    /**
     * removing listener
     *
     * @param listener
     */
    public void removeListener(SdkListenerBase listener) {
        removeListener(listener, null);
    }

    /**
     * removing listener
     *
     * @param listener
     * @param callback
     */
    public void removeListener(SdkListenerBase listener, AsyncCallback callback) {
        if (!isBound()) {
            callbackSetter.set(callback, getSDKNotRunningErrorMsg());
            return;
        }

        // no removal check needed
        this.service.listeners.removeListener(listener);

        callbackSetter.set(callback);
    }

    /**
     * Setter for calling device SDK event Handler
     *
     * @param handler
     * @param callback
     */
    public void setListenerHandler(final Handler handler, final AsyncCallback callback) {

        // Binds first if needed. The handler is installed only after a bind that returns no error.
        ensureBound(new AsyncCallback() {
            @Override
            public void onAsyncReturn(Throwable error) {
                if (error == null) {
                    // set local listener holder
                    Handler h = handler;
                    // A null handler means SDK events are delivered on the main thread's looper.
                    if (handler == null) {
                        h = new Handler(Looper.getMainLooper());
                    }

                    // Checked again inside the bind callback before service is used.
                    if (!isBound()) {
                        callbackSetter.set(callback, getSDKNotRunningErrorMsg());
                        return;
                    }

                    service.listeners.setHandler(h);
                    callbackSetter.set(callback);
                } else {
                    callbackSetter.set(callback, error);
                }
            }
        });
    }

    /**
     * SDK service autobound allow
     *
     * @return
     */
    public Boolean getServiceAutoBound() {
        return this.allowServiceAutoBound;
    }

    /**
     * SDK service autobound allow.
     * Set true if you want allow automatically check and bind SDK service
     *
     * @param allow
     */
    public void setServiceAutoBound(Boolean allow) {
        // Only stored here, and read back through getServiceAutoBound.
        allowServiceAutoBound = allow;
    }

    /**
     * Local device service checking
     *
     * @param autoBind
     * @param callback callback interface
     * @return
     */
    private Boolean checkBound(Boolean autoBind, AsyncCallback callback) {
        // When already bound, the method returns true at once.
        if (isBound()) {
            return true;
        }

        // A null autoBind counts as false, so no bind is attempted.
        if ((autoBind != null) && (autoBind)) {
            ensureBound(callback);

            return isBound();
        }

        return false;
    }

    /**
     * Local SDK service is running checker.
     * Throws exception if SDK service is not running .
     *
     * @throws ServiceNotReadyException
     */
    void checkBound() throws ServiceNotReadyException {

        // Package-private so LcrSdkDevice can check the binding. Throws the unchecked
        // ServiceNotReadyException.
        if (!isBound())
            throw new ServiceNotReadyException(getSDKNotRunningErrorMsg());
    }

    /**
     * @return SDK not running error message
     */
    private String getSDKNotRunningErrorMsg() {

        // The same text is used for every not-running error, whether thrown or sent to a callback.
        return "Error : LCR.iQ SDK is not running";
    }

}
