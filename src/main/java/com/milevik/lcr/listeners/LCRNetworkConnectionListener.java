/*
 * Logs the SDK's network-connection callbacks, none tied to a single device, so every logger call
 * gets a null deviceInfo. State changes go to info, connections to logInSentry, disconnects to
 * error and errors to reportErrorInSentry. Each message is a localized string formatted with the
 * network type and either the device count or the throwable's message. Beyond the context and
 * logger, the class keeps no state.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.milevik.R;
import com.milevik.lcr.utils.Logger;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.NetworkConnectionListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import java.util.List;

public class LCRNetworkConnectionListener implements NetworkConnectionListener {
    private final String TAG = "lcr-sdk: LCRNetworkConnectionListener";
    private final Context context;
    private final Logger logger;

    public LCRNetworkConnectionListener(Context context) {
        this.context = context;
        this.logger = new Logger();
    }

    @Override
    public void onNetworkConnectionStateChange(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices, LCR_THREAD_CONNECTION_STATE threadConnectionState, LCR_THREAD_CONNECTION_STATE threadPreviousConnectionState) {
        // Reads devices.size() directly, so the SDK must pass a non-null list; the states are
        // formatted previous first, then current.
        String message = this.context.getString(R.string.on_network_connection_state_change, networkType, devices.size(), threadPreviousConnectionState, threadConnectionState);
        this.logger.info(TAG, message, null);
    }

    @Override
    public void onNetworkConnected(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices) {
        // Only the device count is logged, not which devices are connected.
        String message = this.context.getString(R.string.on_network_connected, networkType, devices.size());
        this.logger.logInSentry(TAG, message, null);
    }

    @Override
    public void onNetworkDisconnected(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices, Throwable throwable) {
        // "(null)" stands in for a missing throwable; a throwable with no message is formatted by
        // getString as "null".
        String message = (throwable != null ? throwable.getMessage() : "(null)");
        // Uses networkType.name(), so a null network type throws here, whereas onNetworkError
        // formats the enum directly.
        String info = this.context.getString(R.string.on_network_disconnected, networkType.name(), message);
        this.logger.error(TAG, info, throwable, null);
    }

    @Override
    public void onNetworkError(NETWORK_TYPE networkType, ConnectionOptions connectionOptions, List<DeviceInfo> devices, Throwable throwable) {
        String message = (throwable != null ? throwable.getMessage() : "(null)");
        // The enum goes to the formatter as an object, so a null type prints as "null" here
        // instead of throwing.
        String info = this.context.getString(R.string.on_network_error, networkType, message);

        this.logger.reportErrorInSentry(TAG, info, throwable, null);
    }
}
