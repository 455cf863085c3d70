/*
 * Handles SDK communication callbacks, and only the error callback acts. On an error it first
 * writes a separator line to logInSentry. If an exception is present, it then writes one numbered
 * line per entry of getEvents and an end marker. After that it passes a formatted error and the
 * exception to logger.log. Status and message-state changes are ignored.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.milevik.R;
import com.milevik.lcr.constants.LogLevel;
import com.milevik.lcr.utils.Logger;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.interfaces.DeviceCommunicationListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.InternalEvent;

public class LCRDeviceCommunicationListener implements DeviceCommunicationListener {
  private final Logger logger;
  private final Context context;

  public LCRDeviceCommunicationListener(Context context) {
    this.context = context;
    // Unlike the other listeners here, this Logger is built with an explicit INFO level.
    logger = new Logger(LogLevel.INFO);
  }

  @Override
  public void onCommunicationStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_COMMUNICATION_STATUS commStatus, LCR_COMMUNICATION_STATUS previousCommStatus) {
  }

  @Override
  public void onCommunicationStatusError(String deviceId, DeviceInfo deviceInfo, LCRCommunicationException throwable) {
    // The opening separator is written before the null check, so a null exception leaves only this
    // one line.
    this.logger.logInSentry("lcr-sdk: LCRDeviceCommunicationListener", "---------------------------------", deviceInfo);
    if (throwable != null) {
      // Numbering starts at 1, so three events log as "1 - ...", "2 - ..." and "3 - ...", each in
      // its short format.
      int index = 1;
      for (InternalEvent item : throwable.getEvents()) {
        this.logger.logInSentry("lcr-sdk: LCRDeviceCommunicationListener", index + " - " + item.toShortFormat(), deviceInfo);
        index++;
      }
      this.logger.logInSentry("lcr-sdk: LCRDeviceCommunicationListener", "----------------event data end-----------------", deviceInfo);
    }

    if (throwable != null) {
      // The method name and the exception's localized message fill the communication_status_error
      // text.
      String errorMessage = this.context.getString(R.string.communication_status_error, "onCommunicationStatusError", throwable.getLocalizedMessage());
      this.logger.log(errorMessage, throwable, deviceInfo);
    }
  }

  @Override
  public void onMessageStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_MESSAGE_STATE messageState, LCR_MESSAGE_STATE messagePreviousState) {

  }
}
