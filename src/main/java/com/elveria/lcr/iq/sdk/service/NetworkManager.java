/*
 * Fans out network connection events to every NetworkConnectionListener registered with
 * service.listeners. Each notify method first turns the affected Device list into DeviceInfo
 * objects. It then posts one Runnable per listener through postListenerInRequestedThread, which
 * controls the thread the callback runs on. Each listener receives the network type, the
 * connection options and the DeviceInfo list, plus either the new and old thread connection states
 * or an error cause, depending on the event.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.NetworkConnectionListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Class creates/cascades events on networks
 */
public class NetworkManager {

    /**
     * Provides the listener registry and the posting mechanism that every notify method uses.
     */
    private final SdkService service;

    /**
     * Constructor
     */
    public NetworkManager(SdkService service) {
        this.service = service;
    }

    /**
     * Function informs listeners of network connection state change
     */
	void notifyOnNetworkConnectionStateChangeListeners(final LcThread network,
                                                              final ConnectionOptions connectionOptions,
                                                              final List<Device> devices,
                                                              final LCR_THREAD_CONNECTION_STATE newState,
                                                              final LCR_THREAD_CONNECTION_STATE oldState) {

        // The devices are converted once before the loop, so every listener receives the same list
        // instance and the conversion cost does not grow with the number of listeners.
        final List<DeviceInfo> deviceInfos = getDeviceInfosFromDeviceObjects(devices);

        // Listeners are fetched when the notify call runs, and each gets its own Runnable that
        // captures the final parameters.
        for (final NetworkConnectionListener listener : this.service.listeners.getListenersForNetwork()) {
            this.service.listeners.postListenerInRequestedThread(new Runnable() {


                @Override
                public void run() {
                    // network.getNetworkType() is evaluated inside run, so it is read when the
                    // posted task executes, which may be later and on another thread.
                    listener.onNetworkConnectionStateChange(
                            network.getNetworkType(), connectionOptions,
                            deviceInfos, newState, oldState);
                }
            });
        }
    }

    /**
     * Function informs listeners of network connection
     */
	void notifyOnNetworkConnectedListeners(final LcThread network,
                                                  final ConnectionOptions connectionOptions,
                                                  final List<Device> devices) {
        // Uses the same convert-then-post flow as the state change notification, without state
        // values.
        final List<DeviceInfo> deviceInfos = getDeviceInfosFromDeviceObjects(devices);

        for (final NetworkConnectionListener listener : this.service.listeners.getListenersForNetwork()) {
            this.service.listeners.postListenerInRequestedThread(new Runnable() {


                @Override
                public void run() {
                    listener.onNetworkConnected(network.getNetworkType(),
                            connectionOptions, deviceInfos);
                }
            });
        }
    }

    /**
     * Function informs listeners of network disconnection on network
     */
	void notifyOnNetworkDisconnectedListeners(final LcThread network,
                                                     final ConnectionOptions connectionOptions,
                                                     final List<Device> devices, final Throwable errorcause) {
        // The same errorcause object is handed to every listener.
        final List<DeviceInfo> deviceInfos = getDeviceInfosFromDeviceObjects(devices);

        for (final NetworkConnectionListener listener : this.service.listeners.getListenersForNetwork()) {
            this.service.listeners.postListenerInRequestedThread(new Runnable() {


                @Override
                public void run() {
                    listener.onNetworkDisconnected(network.getNetworkType(),
                            connectionOptions, deviceInfos, errorcause);
                }
            });
        }
    }

    /**
     * Function informs listeners for network errors
     */
	void notifyOnNetworkErrorListeners(final LcThread network,
                                              final ConnectionOptions connectionOptions,
                                              final List<Device> devices, final Throwable errorcause) {
        // Uses the same flow as the disconnect notification; only the callback differs.
        final List<DeviceInfo> deviceInfos = getDeviceInfosFromDeviceObjects(devices);

        for (final NetworkConnectionListener listener : this.service.listeners.getListenersForNetwork()) {
            this.service.listeners.postListenerInRequestedThread(new Runnable() {


                @Override
                public void run() {
                    listener.onNetworkError(network.getNetworkType(),
                            connectionOptions, deviceInfos, errorcause);
                }
            });
        }
    }

    /**
     * Private function converts device to deviceInfo
     *
     * @param devices Devices to convert
     * @return Converted deviceInfo objects from device
     */
    private List<DeviceInfo> getDeviceInfosFromDeviceObjects(
            List<Device> devices) {
        // Keeps the order of devices; an empty input gives an empty result, and a null list throws
        // NullPointerException in the loop.
        List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();

        for (Device device : devices) {
            deviceInfos.add(device.getDeviceInfo());
        }

        return deviceInfos;
    }

}
