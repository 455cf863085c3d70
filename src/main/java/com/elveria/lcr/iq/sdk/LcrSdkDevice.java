/*
 * Adds and removes devices through the bound LcrSdk service and remembers the id of the last
 * device added as a default, so the no-argument remove() can target it. add checks the connection
 * options and addresses, checks that the service is bound, then adds the device through
 * sdk.service.deviceManager and stores the returned id. The callback overloads report the outcome
 * through sdk.callbackSetter instead of throwing. Bad parameters and an unbound service both
 * surface as SDKDeviceException, with the specific reason as its cause.
 */
package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.utils.AsyncCallback;

import java.security.InvalidParameterException;

public class LcrSdkDevice {

    /**
     * Id from the latest successful add; it becomes null again when that same device is removed
     * through remove.
     */
    private String defaultDevice = null;

    final LcrSdk sdk;

    public LcrSdkDevice(LcrSdk sdk) {
        this.sdk = sdk;
    }

    public String add(DeviceInfo deviceInfo, ConnectionOptions connOptions, AsyncCallback callback) {
        try {
            String id = add(deviceInfo, connOptions);
            sdk.callbackSetter.set(callback);
            return id;
        } catch (SDKDeviceException e) {
            sdk.callbackSetter.set(callback, e);
            return null;
        }
    }


    public String add(DeviceInfo deviceInfo, ConnectionOptions connOptions) throws SDKDeviceException {

        // A null connOptions also fails both instanceof tests, so it is reported as an unknown
        // ConnectionOptions type.
        boolean isOptionsOK = ((connOptions instanceof BlueToothConnectionOptions) || (connOptions instanceof WiFiConnectionOptions));

        if (!isOptionsOK) {
            throw new SDKDeviceException("Can not add device",new InvalidParameterException("Unknown ConnectionOptions type"));
        }

        // deviceInfo and its device address must be non-null, since equals is called on the
        // address.
        if (deviceInfo.getDeviceAddress().equals(deviceInfo.getSdkAddress())) {
            throw new SDKDeviceException("Can not add device", new InvalidParameterException("SDK address can not be same as Device address : " + deviceInfo.getSdkAddress()));
        }


        if ((connOptions instanceof BlueToothConnectionOptions) && (((BlueToothConnectionOptions) connOptions).getDeviceName() == null)) {
            throw new SDKDeviceException("Can not add device", new InvalidParameterException("Bluetooth ConnectionOptions parameter : deviceName can not be null"));
        }


        // Parameters are checked before the bound check, so bad input is reported even while the
        // service is not running.
        checkBound("Can not add device");

        String id = sdk.service.deviceManager.addDevice(deviceInfo, connOptions);
        // Each successful add replaces the default: adding A and then B makes B the device that
        // remove() targets.
        setDefault(id);

        return id;
    }

    /**
     * Removes default (last added) device
     *
     * @param callback
     * @return false if removing failed
     * @doc.return Returns true when default device (if any) is removed
     */
    public Boolean remove(AsyncCallback callback) {
        try {
            Boolean result = remove();
            sdk.callbackSetter.set(callback);
            return result;
        } catch (Exception e) {
            sdk.callbackSetter.set(callback, e);
            // Catches any Exception, runtime ones included, and reports it as a false result.
            return false;
        }
    }


    /**
     * Removes default (last added) device
     *
     * @return true when default device is removed
     * @doc.return Returns true when default device (if any) is removed
     */
    public Boolean remove() throws SDKDeviceException {
        // checkDefault throws "No default device" when nothing was added, or when the default was
        // already removed.
        return remove(checkDefault());
    }

    /**
     * @param deviceId
     * @param callback
     * @return true if device is removed, false otherwise
     */
    public Boolean remove(String deviceId, AsyncCallback callback) {
        try {
            remove(deviceId);
            sdk.callbackSetter.set(callback);
            return true;
        } catch (SDKException e) {
            sdk.callbackSetter.set(callback, e);
            return false;
        }
    }


    public Boolean remove(String deviceId) throws SDKDeviceException {
        checkBound("Can not remove device");

        sdk.service.deviceManager.removeDevice(deviceId);
        // The default is cleared only after removeDevice returns normally; if it throws, the
        // default stays set.
        checkAndRemoveDefaultDevice(deviceId);

        return true;
    }

    private void checkAndRemoveDefaultDevice(String deviceId) {
        if (getDefault() == null) {
            return;
        }

        if (getDefault().equals(deviceId)) {
            setDefault(null);
        }
    }

    private String getDefault() {
        return defaultDevice;
    }

    private void setDefault(String deviceId) {
        defaultDevice = deviceId;
    }


    private String checkDefault() throws SDKDeviceException {

        // An empty id counts as undefined, just like null.
        if ((getDefault() == null) || (getDefault().length() == 0)) {
            throw new SDKDeviceException("No default device",new Throwable("Default device is not defined"));
        }

        return getDefault();
    }

    /**
     * Wraps the ServiceNotReadyException from sdk.checkBound so callers handle a single checked
     * exception type.
     */
    private void checkBound(String errorMessage) throws SDKDeviceException {

        try {
            sdk.checkBound();
        } catch (Exception e) {
            throw new SDKDeviceException(errorMessage, e);
        }
    }
}
