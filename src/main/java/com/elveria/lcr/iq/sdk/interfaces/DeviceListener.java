package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.SDKDeviceException;

/**
 * The interface that allows you to receive information about the addition and removal devices from the Data Bus library of information about devices.
 *
 */
public interface DeviceListener extends SdkListenerBase {

    /**
     * Triggered when successfully adding a device
     *
     * @param deviceId the device identifier {@link String}
     */
    void onDeviceAddSuccess(String deviceId);

    /**
     * Triggered with the failure of the process of adding a device
     *
     * @param deviceId device identifier {@link String}
     * @param exception The exception
     */
    void onDeviceAddFailed(String deviceId, SDKDeviceException exception);


    /**
     * Triggered when successfully removing a device
     *
     * @param deviceId device identifier {@link String}
     */
    void onDeviceRemoveSuccess(String deviceId);

    /**
     * Triggered with the failure of the process of remote support device
     *
     * @param deviceId device identifier {@link String}
     * @param exception The exception
     */
    void onDeviceRemoveFailed(String deviceId, SDKDeviceException exception);


}
