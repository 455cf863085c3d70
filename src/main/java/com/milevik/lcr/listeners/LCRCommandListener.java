/*
 * Receives SDK command callbacks and records the latest command on the Device that
 * LCRManager.getRequiredDevice returns for the callback's DeviceInfo id. State changes also store
 * the new state and emit a COMMAND_STATE event carrying deviceId, command and commandState
 * strings. Successes go to logInSentry, and failures go to logger.error with a reason taken from
 * the throwable.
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
import com.elveria.lcr.iq.sdk.interfaces.CommandListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;

public class LCRCommandListener implements CommandListener {
  private final Logger logger;
  private final Context context;
  private final String TAG = "lcr-sdk: LCRCommandListener";
  private final LCRManager lcrManager;

  public LCRCommandListener(Context context, LCRManager lcrManager) {
    this.context = context;
    this.logger = new Logger();
    this.lcrManager = lcrManager;
  }

  @Override
  public void onCommandStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_COMMAND command, COMMAND_STATE commandState, COMMAND_STATE previousCommandState) {
    // The Device is found by deviceInfo's id, while the emitted map carries the deviceId
    // parameter, so deviceInfo must be non-null or this line throws.
    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    device.setCommand(command);
    device.setCommandState(commandState);

    WritableMap lcrCommand = Arguments.createMap();

    lcrCommand.putString(Keys.DEVICE_ID, deviceId);
    lcrCommand.putString("command", command.toString());
    // toString is called on command and commandState, so both must be non-null or the callback
    // throws before any event is emitted.
    lcrCommand.putString("commandState", commandState.toString());

    this.lcrManager.emitEvent(Keys.EVENT_COMMAND_STATE, "Command State changed", lcrCommand, null, deviceInfo);
    // The command_state_change text is formatted with command, previous state, new state and the
    // method name, in that order.
    this.logger.info(TAG, this.context.getString(R.string.command_state_change, command, previousCommandState, commandState, "onCommandStateChanged"), deviceInfo);
  }

  @Override
  public void onCommandSuccess(String deviceId, DeviceInfo deviceInfo, LCR_COMMAND command) {
    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    device.setCommand(command);

    this.logger.logInSentry(TAG, this.context.getString(R.string.command_success, command, "onCommandSuccess"), deviceInfo);
  }

  @Override
  public void onCommandFailed(String deviceId, DeviceInfo deviceInfo, LCR_COMMAND command, Throwable throwable) {
    // This placeholder is kept when no throwable or no message arrives, so the formatted message
    // always has a reason.
    String errorMessage = "(unknown)";

    // A non-null throwable can still have a null localized message, so both are checked before
    // replacing the placeholder.
    if (throwable != null && throwable.getLocalizedMessage() != null) {
      errorMessage = throwable.getLocalizedMessage();
    }

    Device device = lcrManager.getRequiredDevice(deviceInfo.getDeviceId());

    device.setCommand(command);

    String message = this.context.getString(R.string.command_failure, command, "onCommandFailed", errorMessage);

    // The throwable itself, which may be null, goes to the logger together with the formatted
    // text.
    this.logger.error(TAG, message, throwable, deviceInfo);
  }
}
