/*
 * Turns SDK connection callbacks into log entries, updates on the Device found through
 * LCRManager.getRequiredDevice, and connectionStatus events through LCRManager.emitEvent.
 * Connection-state and network-state changes store the new state on the Device and emit an event
 * with no payload map. Disconnects emit one holding the device's network state and, if present,
 * the error message. A disconnect whose reason contains the max_retry_reached text also raises the
 * Device's retry count. Network changes copy the options' retry count as the Device's maximum.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.milevik.R;
import com.milevik.lcr.LCRManager;
import com.milevik.lcr.constants.Keys;
import com.milevik.lcr.model.Device;
import com.milevik.lcr.utils.Logger;
import com.elveria.lcr.iq.sdk.BlueToothConnectionOptions;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.WiFiConnectionOptions;
import com.elveria.lcr.iq.sdk.interfaces.DeviceConnectionListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;

public class LCRDeviceConnectionListener implements DeviceConnectionListener {
  private final Logger logger;
  private final Context context;
  private final String TAG = "lcr-sdk: LCRDeviceConnectionListener";

  private final LCRManager lcrManager;

  public LCRDeviceConnectionListener(Context context, LCRManager lcrManager) {
    this.context = context;
    this.logger = new Logger();
    this.lcrManager = lcrManager;
  }

  @Override
  public void deviceOnConnect(String deviceId, DeviceInfo deviceInfo) {
    // toString is called on the SDK address and the device address, so deviceInfo and both
    // addresses must be non-null here.
    String message = this.context.getString(R.string.on_device_connect, deviceId, deviceInfo.getSdkAddress().toString(), deviceInfo.getDeviceAddress().toString());
    this.logger.logInSentry("lcr-sdk: LCRDeviceConnectionListener", message, deviceInfo);

    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    WritableMap params = Arguments.createMap();

    // toString needs the Device's stored network state to be non-null, and
    // deviceNetworkStateChanged is the callback here that sets it.
    params.putString(Keys.KEY_DEVICE_CONNECTION_STATE, device.getNetworkState().toString());
  }

  @Override
  public void deviceOnDisconnect(String deviceId, DeviceInfo deviceInfo, Throwable throwable) {
    // With no throwable the reason is "unknown". A throwable whose localized message is null
    // leaves errorMessage null, which the retry check below guards against.
    final String errorMessage = throwable != null ? throwable.getLocalizedMessage() : "unknown";
    String message = this.context.getString(R.string.on_device_disconnect, deviceId, errorMessage);

    // Every disconnect is logged as an error, even one with no throwable.
    this.logger.error(TAG, message, throwable, deviceInfo);

    WritableMap connectionStatus = Arguments.createMap();
    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    connectionStatus.putString(Keys.KEY_DEVICE_CONNECTION_STATE, device.getNetworkState().toString());

    if (throwable != null) {
      // The map takes getMessage while the logged text used getLocalizedMessage, and the two can
      // differ.
      connectionStatus.putString(Keys.ERROR, throwable.getMessage());
    }

    // This is a substring test against the localized max_retry_reached string, so the count rises
    // only when the reason contains that exact text. For example, a count of 2 becomes 3.
    if (errorMessage != null && errorMessage.contains(context.getString(R.string.max_retry_reached))) {
      device.setRetryCount(device.getRetryCount() + 1);
    }

    // The event is emitted after the retry count update and carries the formatted message, the
    // status map and the throwable.
    this.lcrManager.emitEvent(Keys.EVENT_CONNECTION_STATUS, message, connectionStatus, throwable, deviceInfo);
  }

  @Override
  public void deviceOnError(String deviceId, DeviceInfo deviceInfo, Throwable throwable) {
    // Unlike deviceOnDisconnect, a missing throwable gives an empty reason here.
    final String errorMessage = throwable != null ? throwable.getLocalizedMessage() : "";
    String message = this.context.getString(R.string.on_device_error, deviceId, errorMessage);

    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());
    WritableMap connectionStatus = Arguments.createMap();
    connectionStatus.putString(Keys.KEY_DEVICE_CONNECTION_STATE, device.getNetworkState().toString());

    if (throwable != null) {
      connectionStatus.putString(Keys.ERROR, throwable.getMessage());
    }

    // Errors are reported through reportErrorInSentry only, and no event is emitted.
    logger.reportErrorInSentry(TAG, message, throwable, deviceInfo);
  }

  @Override
  public void deviceConnectionStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_DEVICE_CONNECTION_STATE deviceConnectionState, LCR_DEVICE_CONNECTION_STATE devicePreviousConnectionState) {
    logger.info(TAG, "============================" + deviceId, deviceInfo);

    // The guard skips only this extra log line. A null state is still formatted into the message
    // as "null" and stored on the Device.
    if (deviceConnectionState != null) {
      logger.info(TAG, deviceConnectionState.toString(), deviceInfo);
    }

    String message = this.context.getString(R.string.on_device_state_change, deviceId, devicePreviousConnectionState, deviceConnectionState);
    this.logger.info(TAG, message, deviceInfo);

    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());
    device.setDeviceConnectionState(deviceConnectionState);
    // No payload map is passed; the event carries only the formatted message.
    this.lcrManager.emitEvent(Keys.EVENT_CONNECTION_STATUS, message, null, null, deviceInfo);
  }

  @Override
  public void deviceNetworkStateChanged(String deviceId, DeviceInfo deviceInfo, ConnectionOptions connectionOptions, LCR_THREAD_CONNECTION_STATE threadConnectionState, LCR_THREAD_CONNECTION_STATE threadPreviousConnectionState) {
    // The options' class only picks the log label, and null or any other type logs as Unknown.
    if (connectionOptions != null) {
      if (connectionOptions instanceof BlueToothConnectionOptions) {
        logger.info(TAG, "deviceNetworkStateChanged: Bluetooth", deviceInfo);
      } else if (connectionOptions instanceof WiFiConnectionOptions) {
        logger.info(TAG, "deviceNetworkStateChanged: WIFI", deviceInfo);
      } else {
        logger.info(TAG, "deviceNetworkStateChanged: Unknown", deviceInfo);
      }
    } else {
      logger.info(TAG, "deviceNetworkStateChanged: Unknown", deviceInfo);
    }

    String message = this.context.getString(R.string.on_device_network_state_change, deviceId, threadPreviousConnectionState, threadConnectionState);

    this.logger.info(TAG, message, deviceInfo);

    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());
    // The state is stored before the event, so later disconnect and error callbacks that read
    // getNetworkState see it.
    device.setNetworkState(threadConnectionState);

    // With null options, the Device keeps its previous maximum retry count.
    if (connectionOptions != null) {
      device.setMaxRetryCount(connectionOptions.getRetryCount());
    }
    this.lcrManager.emitEvent(Keys.EVENT_CONNECTION_STATUS, message, null, null, deviceInfo);
  }
}
