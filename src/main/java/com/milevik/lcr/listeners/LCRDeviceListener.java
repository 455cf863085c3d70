/*
 * Reacts to the SDK's add and remove results for a device id. It builds a DeviceInfo holding only
 * that id for logging. The add callbacks use whichever promise setConnectPromise stored last, so
 * it must be set before the add result arrives. A successful removal marks the Device REMOVED, and
 * a failed removal is only logged.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.milevik.R;
import com.milevik.lcr.LCRManager;
import com.milevik.lcr.constants.Keys;
import com.milevik.lcr.model.Device;
import com.milevik.lcr.utils.Logger;
import com.milevik.lcr.utils.PromiseUtil;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.SDKDeviceException;
import com.elveria.lcr.iq.sdk.interfaces.DeviceListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;

/**
 * Handles SDK add and remove results. A successful add, or an add rejected because the device
 * already exists, goes on to connect; any other failed add rejects the connect promise.
 */
public class LCRDeviceListener implements DeviceListener {
  private final Logger logger;
  private final Context context;
  private final String TAG = "lcr-sdk: LCRDeviceListener";
  /**
   * The promise passed to connectDevice, or rejected, by the add callbacks. If it is never set,
   * connectDevice receives null.
   */
  private Promise connectPromise;
  private final LCRManager lcrManager;

  public LCRDeviceListener(Context context, LCRManager lcrManager) {
    this.context = context;
    this.logger = new Logger();
    this.lcrManager = lcrManager;
  }

  /**
   * Replaces any earlier promise. The add callbacks read the field when they run, not when the add
   * was requested.
   */
  public void setConnectPromise(Promise connectPromise) {
    this.connectPromise = connectPromise;
  }

  @Override
  public void onDeviceAddSuccess(String deviceId) {
    String message = this.context.getString(R.string.on_device_add_success, deviceId);

    // The add and remove callbacks receive only the id, so a DeviceInfo carrying just that id is
    // made for the log entry.
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setDeviceId(deviceId);
    this.logger.logInSentry(TAG, message, deviceInfo);

    lcrManager.connectDevice(deviceId, this.connectPromise);
  }

  @Override
  public void onDeviceAddFailed(String deviceId, SDKDeviceException throwable) {
    // A null exception gives "(null)", while an exception without a message leaves errorMessage
    // null, which the check below guards against.
    String errorMessage = throwable != null ? throwable.getMessage() : "(null)";
    String message = this.context.getString(R.string.on_device_add_fail, deviceId, errorMessage);

    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setDeviceId(deviceId);
    this.logger.error(TAG, message, throwable, deviceInfo);

    // This is a case-sensitive substring test, so "Device already exists" also matches. Any other
    // wording from the SDK sends the add down the reject path.
    if (errorMessage != null && errorMessage.contains("Device already exist")) {
      lcrManager.connectDevice(deviceId, this.connectPromise);
    } else {
      // Rejection goes through PromiseUtil with "connectDevice" first, then the
      // error_add_device_msg text and the SDK exception.
      PromiseUtil.rejectPromise(this.connectPromise, "connectDevice",
          this.context.getString(R.string.error_add_device_msg), throwable, null);
    }
  }

  @Override
  public void onDeviceRemoveSuccess(String deviceId) {
    String message = this.context.getString(R.string.on_device_remove_success, deviceId);

    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setDeviceId(deviceId);

    this.logger.logInSentry(TAG, message, deviceInfo);

    WritableMap connectionStatus = Arguments.createMap();
    connectionStatus.putString(Keys.KEY_DEVICE_CONNECTION_STATE, String.valueOf(LCR_DEVICE_CONNECTION_STATE.REMOVED));

    Device device = lcrManager.getRequiredDevice(deviceId);
    // Only the Device's stored connection state changes to REMOVED, and no event is emitted.
    device.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.REMOVED);
  }

  @Override
  public void onDeviceRemoveFailed(String deviceId, SDKDeviceException throwable) {
    String errorMessage = throwable != null ? throwable.getMessage() : "(null)";
    String message = this.context.getString(R.string.on_device_remove_fail, deviceId, errorMessage);

    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setDeviceId(deviceId);

    // A removal failure is logged as an error, and the Device's stored states are only read, never
    // changed.
    this.logger.error(TAG, message, throwable, deviceInfo);

    errorMessage = this.context.getString(R.string.on_device_error, deviceId, message);
    Device device = lcrManager.getRequiredDevice(deviceId);

    WritableMap connectionStatus = Arguments.createMap();
    connectionStatus.putString(Keys.KEY_DEVICE_CONNECTION_STATE, device.getNetworkState().toString());

    if (throwable != null) {
      connectionStatus.putString(Keys.ERROR, throwable.getMessage());
    }
  }
}
