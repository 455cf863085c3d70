/*
 * Handles SDK device-status callbacks. Device-state changes are stored on the Device that
 * LCRManager.getRequiredDevice returns for the DeviceInfo id. They are then emitted as a
 * DEVICE_STATE event with deviceId and deviceState strings. Delivery-status and delivery-code
 * changes are only logged, and delivery-active and security-level changes are ignored.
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
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.interfaces.DeviceStatusListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;

public class LCRDeviceStatusListener implements DeviceStatusListener {
  private final Logger logger;
  private final Context context;
  private final String TAG = "lcr-sdk: LCRFieldListener";
  private final LCRManager lcrManager;

  public LCRDeviceStatusListener(Context context, LCRManager lcrManager) {
    this.context = context;
    this.logger = new Logger();
    this.lcrManager = lcrManager;
  }

  @Override
  public void onDeliveryStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_DELIVERY_STATUS deliveryStatus, Boolean isActive, Boolean wasActive) {
    // The format takes wasActive, isActive, then deliveryStatus. The Boolean values may be null
    // and then format as "null".
    logger.info(TAG, context.getString(R.string.on_delivery_status_change, wasActive, isActive, deliveryStatus), deviceInfo);
  }

  @Override
  public void onDeliveryActiveStateChanged(String deviceId, DeviceInfo deviceInfo, Boolean isActive) {

  }

  @Override
  public void onDeviceStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_DEVICE_STATE deviceState, LCR_DEVICE_STATE devicePreviousState) {
    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    // The state is stored before the event is built, so the Device already holds the new state
    // when the event goes out.
    device.setDeviceState(deviceState);

    WritableMap lcrDeviceState = Arguments.createMap();

    lcrDeviceState.putString(Keys.DEVICE_ID, deviceId);
    // deviceState must be non-null for toString. The map's deviceId holds the callback parameter,
    // while the Device was found through deviceInfo's id.
    lcrDeviceState.putString("deviceState", deviceState.toString());

    this.lcrManager.emitEvent(Keys.EVENT_DEVICE_STATE, "Device State changed", lcrDeviceState, null, deviceInfo);
  }

  @Override
  public void onDeliveryCodeChanged(String deviceId, DeviceInfo deviceInfo, LCR_DELIVERY_CODE deliveryCode, Boolean code, Boolean previousCode) {
    // As with delivery status, the previous code comes before the new one in the format arguments,
    // followed by the delivery code.
    logger.info(TAG, context.getString(R.string.on_delivery_code_change, previousCode, code, deliveryCode), deviceInfo);
  }

  @Override
  public void onSecurityLevelChanged(String deviceId, DeviceInfo deviceInfo, LCR_SECURITY_LEVEL securityLevel, LCR_SECURITY_LEVEL previousSecurityLevel) {

  }
}
