package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;

/**
 * The interface describes methods that will be called in the state of device connections
 *
 */
public interface DeviceConnectionListener extends SdkListenerBase {

    /**
     * Triggered to change the state of the connection to the device
     *
     * @param deviceId    The device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param newState     {@link LCR_DEVICE_CONNECTION_STATE} the new status
     * @param oldState     {@link LCR_DEVICE_CONNECTION_STATE} status before the change
     */
    void deviceConnectionStateChanged(String deviceId, DeviceInfo deviceInfo,
                                      LCR_DEVICE_CONNECTION_STATE newState,
                                      LCR_DEVICE_CONNECTION_STATE oldState);

    /**
     * Triggered to change the state of the connection to the device over the network   \n
     * Triggered in devices associated with the device, including a device that is cause
     *
     * @param deviceId        The device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param connectionOptions Network the device through which the event occurred
     * @param newState          {@link LCR_THREAD_CONNECTION_STATE} the new status
     * @param oldState          {@link LCR_THREAD_CONNECTION_STATE} state before the change

     */
    void deviceNetworkStateChanged(String deviceId, DeviceInfo deviceInfo,
                                   ConnectionOptions connectionOptions,
                                   LCR_THREAD_CONNECTION_STATE newState,
                                   LCR_THREAD_CONNECTION_STATE oldState);

    /**
     * Triggered when you connect to the device
     *
     * @param deviceId    The device identifier {@link String}
     * @param deviceInfo Describes the device
     */
    void deviceOnConnect(String deviceId, DeviceInfo deviceInfo);

    /**
     * Triggered when disconnecting from the device
     *
     * @param deviceId    The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param throwable The exception
     */
    void deviceOnDisconnect(String deviceId, DeviceInfo deviceInfo,
                            Throwable throwable);

    /**
     * IIf the error connecting to the device
     *
     * @param deviceId    The device identifier {@link String}
     * @param deviceInfo Describes the device
     * @param throwable The exception
     */
    void deviceOnError(String deviceId, DeviceInfo deviceInfo,
                       Throwable throwable);

}
