/*
 * Declares the callbacks for a network thread's connection lifecycle: connected, disconnected,
 * error and state change. Each call passes the LcThread, its ConnectionOptions and a list of
 * Devices, so one network event can be applied to every device passed with it.
 */
package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;

import java.util.List;

public interface SdkNetworkConnectionStateListenerToService {

    void onNetworkConnected(final LcThread networkThread, final ConnectionOptions connectionOptions, final List<Device> devices);

    void onNetworkDisconnected(final LcThread networkThread, final ConnectionOptions connectionOptions, final List<Device> devices, final Throwable throwable);

    void onNetworkError(final LcThread networkThread, final ConnectionOptions connectionOptions, final List<Device> devices, final Throwable throwable);

    /**
     * The new status precedes the old one, matching the order used by the device-level listeners.
     */
    void onNetworkConnectionStateChange(final LcThread networkThread, final ConnectionOptions connectionOptions, final List<Device> devices, final LCR_THREAD_CONNECTION_STATE newStatus, final LCR_THREAD_CONNECTION_STATE oldStatus);


}
