package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import java.util.List;

/**
 * The interface describes the event that happens when there is a connection with the devices over the network
 *
 */
public interface NetworkConnectionListener extends SdkListenerBase {

    /**
     * Work on a given network when connected to one or more devices. \n
     * For network types that allow you to determine an address, state is triggered once. \n
     *
     * @param networkType       The type of network {@link NETWORK_TYPE}
     * @param connectionOptions network options
     * @param devices           {@link List} list The device of the network that is listed in the same cause
     */
    void onNetworkConnected(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices);

    /**
     * Called when an error occurred on a given network.
     * It is triggered for each device connected to the network ({@link DeviceInfo}).
     * Sometimes the network trigger the state of a single object that in this case corresponds to
     * the DeviceInfo.Address, which has a value of NetworkInfo.Address.
     *
     * @param networkType       Type of network {@link NETWORK_TYPE}
     * @param connectionOptions Network device
     * @param devices           devices found on the network for which problem occurred
     * @param cause             The exception
     */
    void onNetworkError(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices, Throwable cause);

    /**
     * Called when all the devices on the network dropped this event
     * independently trigger with each device on the network.
     *
     * @param networkType       Type of network {@link NETWORK_TYPE}
     * @param connectionOptions Network device
     * @param devices           devices found on the network for which problem occurred
     * @param cause             The exception
     */
    void onNetworkDisconnected(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices, Throwable cause);

    /**
     * Triggered when you change the connection state of one or more devices. \n
     * The callback for devices associated with the cause, but located in the different branches
     * of the network battles between themselves, or efforts can occur in the network.
     * @param networkType       The type of network {@link NETWORK_TYPE}
     * @param connectionOptions Network device
     * @param devices           {@link List} list The device of the network that is listed in the same cause
     * @param newState          {@link LCR_THREAD_CONNECTION_STATE} the new connection state
     * @param oldState          {@link LCR_THREAD_CONNECTION_STATE} connection state before the change
     */
    void onNetworkConnectionStateChange(NETWORK_TYPE networkType,
                                        ConnectionOptions connectionOptions,
                                        List<DeviceInfo> devices,
                                        LCR_THREAD_CONNECTION_STATE newState,
                                        LCR_THREAD_CONNECTION_STATE oldState);


}
