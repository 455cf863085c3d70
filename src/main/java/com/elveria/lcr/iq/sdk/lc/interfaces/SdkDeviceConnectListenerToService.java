/*
 * Declares the callbacks through which per-device connection events reach a listener: connect,
 * disconnect or error with its Throwable, and each connection state change.
 */
package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

public interface SdkDeviceConnectListenerToService {

    void deviceOnConnect(final Device device);

    void deviceOnDisconnect(final Device device, final Throwable throwable);

    void deviceOnError(final Device device, final Throwable throwable);

    /**
     * The new state comes before the old one, so swapping them in an implementation would silently
     * invert every transition.
     */
    void deviceOnConnectionStateChanged(final Device device,
                                        final LCR_DEVICE_CONNECTION_STATE newState,
                                        final LCR_DEVICE_CONNECTION_STATE oldState);

}
