package com.elveria.lcr.iq.sdk;

/**
 * The class represents errors and problems that can cause with device
 */
public class SDKDeviceException extends SDKException {

    private DeviceInfo deviceInfo;
    private String deviceId;

    /**
     * Creates an instance of SDKDeviceException
     */
    public SDKDeviceException() {
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg The details of the exception.
     */
    public SDKDeviceException(String msg) {
        // A new Throwable with the same message becomes the cause, so getCause() is never null and
        // its stack trace points into this constructor. The other message-only overloads do the
        // same.
        this(msg, new Throwable(msg));
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param deviceInfo device information {@link DeviceInfo}) about device that provoke the Exception
     */
    public SDKDeviceException(DeviceInfo deviceInfo) {
        // Message and cause are null. deviceId is taken from deviceInfo when it has one.
        this(null, null, deviceInfo, null);
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param cause {@link Throwable}  witch cause the current message exception
     */
    public SDKDeviceException(Throwable cause) {
        // The message stays null, not cause.toString(), because super(msg, cause) is called.
        this(null, cause, null, null);
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg   The details of the exception.
     * @param cause {@link Throwable}  witch cause the current message exception
     */
    public SDKDeviceException(String msg, Throwable cause) {
        this(msg, cause, null, null);
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg        The details of the exception.
     * @param deviceInfo device information {@link DeviceInfo}) about device that provoke the Exception
     * @param deviceId   {@link String} of device
     */
    public SDKDeviceException(String msg, DeviceInfo deviceInfo, String deviceId) {
        // Builds a cause from the message, as in the single-String constructor. The deviceId
        // argument still yields to deviceInfo's id.
        this(msg, new Throwable(msg), deviceInfo, deviceId);
    }


    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg        The details of the exception.
     * @param cause      {@link Throwable}  witch cause the current message exception
     * @param deviceInfo device information {@link DeviceInfo}) about device that provoke the Exception
     */
    public SDKDeviceException(String msg, Throwable cause, DeviceInfo deviceInfo) {
        this(msg, cause, deviceInfo, null);
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg        The details of the exception.
     * @param deviceInfo device information {@link DeviceInfo}) about device that provoke the Exception
     */
    public SDKDeviceException(String msg, DeviceInfo deviceInfo) {
        this(msg, new Throwable(msg), deviceInfo, null);
    }

    /**
     * Creates an instance of SDKDeviceException
     *
     * @param msg        The details of the exception.
     * @param cause      {@link Throwable}  witch cause the current message exception
     * @param deviceInfo device information {@link DeviceInfo}) about device that provoke the Exception
     * @param deviceId   {@link String} of device
     */
    public SDKDeviceException(String msg, Throwable cause, DeviceInfo deviceInfo, String deviceId) {

        super(msg, cause);

        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
        // A non-null id from deviceInfo overrides the deviceId argument. The argument is kept only
        // when deviceInfo or its id is null.
        if (deviceInfo != null && deviceInfo.getDeviceId() != null) {
            this.deviceId = deviceInfo.getDeviceId();
        }
    }


    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Set the reference to device
     *
     * @param deviceInfo {@link DeviceInfo} about the device which information as provided with exception
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {

        // deviceId is not refreshed here, so after this call it can differ from
        // deviceInfo.getDeviceId().
        this.deviceInfo = deviceInfo;
    }

    /**
     * Get device ID
     *
     * @return the {@link String} of device ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Set device ID
     *
     * @param deviceId {@link String} Device Identifier that causes an exception
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


}
