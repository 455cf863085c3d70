/*
 * Holds at most one pending LCR command and drives it through WAITING, RUN and then SUCCESS or
 * FAILED, sending it to the device as an LCP message. addCommandToRun queues a command after
 * checking device and overwrite rules, and runCommand executes whatever is pending and then clears
 * it. Each status change goes through setStatus, which notifies change listeners and then success
 * or failure listeners. Disconnect and release both cancel a pending command with a reason.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKCommandException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

public class Command extends DeviceBase {

    /**
     * Pending command; null means nothing queued, and runCommand, cancelCommand and
     * addCommandToRun all test it.
     */
    private LCR_COMMAND command;
    /**
     * Last reported status, used as the old value in change notifications.
     */
    private COMMAND_STATE status = COMMAND_STATE.NONE;

    @Override
    void doDisconnectProcess() {
        cancelCommand("Command canceled : Device is disconnected");
    }

    public Command(Device device) {
        super(device);
    }

    @Override
    void releaseAllResources() {
        cancelCommand("Command canceled : Device is in close process (user request) ");
    }

    @Override
    void doConnectProcess() {}

    public void runCommand() {

        // Nothing is queued, so no events or status changes are produced.
        if (command==null)
            return;

        try {
            device.addUserInfoEvent(SDK_TEXT.USER_COMMAND);
            // Status moves to RUN before the message is sent, so addCommandToRun rejects a
            // replacement while it is in flight.
            device.command.setCommandState(COMMAND_STATE.RUN);
            // Sends the command's integer value as an LCP COMMAND message; any exception here
            // skips SUCCESS and lands in the catch.
            device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.USER_COMMAND, LCP_MSG_DEF.COMMAND, command.value.intValue());
            device.command.setCommandState(COMMAND_STATE.SUCCESS);
            device.addUserInfoEvent(SDK_TEXT.USER_COMMAND_OK);

        } catch (Exception e) {
        	device.addUserErrorEvent(SDK_TEXT.USER_COMMAND_FAIL, SDK_ERROR_CODES.USER_REQUEST_ERROR);
            // The finally block runs after this, so the command is still set here and the failed
            // listeners receive it together with the cause e.
            setCommandState(COMMAND_STATE.FAILED, e);
        } finally {
            // Clearing the command in every outcome means the next addCommandToRun sees no pending
            // command.
            command = null;
        }
    }

    /**
     * Rejects with SDKCommandException when the device blocks new activity, when a command is
     * pending and allowOverwrite is false, or when a pending command is running; otherwise it
     * replaces the pending command and marks it WAITING.
     */
    public void addCommandToRun(LCR_COMMAND command, Boolean allowOverwrite) throws SDKCommandException {

    	// Checks are ordered so that a device-level block wins over both overwrite checks; a
    	// non-null string from allowNewUserActivity is the reason.
    	String error=device.allowNewUserActivity();
        if (error != null)
        	error = device.rt.get(R.string.device_no_new_activities)+" ("+error+")";
        else if (!allowOverwrite && this.command!=null)
        	error = device.rt.get(R.string.previous_operation_overwrite_not_allowed);
        else if (this.command!=null && status==COMMAND_STATE.RUN)
        	error = device.rt.get(R.string.previous_operation_active);

        // The specific reason travels as the cause of the thrown exception.
        if (error!=null) { //invalid current active operation, can't run new commands
            throw new  SDKCommandException(device.rt.get(R.string.issued_command_add_failed),
            		new Throwable(error));
        }

        // Change command
        if (this.command != null) {
            // An existing pending command makes the change report OVERWRITE before WAITING;
            // otherwise NONE is reported, which is skipped as a change if the status is already
            // NONE.
            setStatus(command, COMMAND_STATE.OVERWRITE, null);
        } else {
            setStatus(command, COMMAND_STATE.NONE, null);
        }
        this.command = command;

        // WAITING is the status runCommand later moves on to RUN.
        setStatus(command, COMMAND_STATE.WAITING,null);
    }

    /**
     * Listeners run before the field is updated, so during callbacks status still holds the
     * previous value.
     */
    private void setStatus(LCR_COMMAND command, COMMAND_STATE newStatus, Throwable error) {

        // Fires only when the status actually differs from the stored one.
        notifyCommandStatusChangeListener(command, this.status, newStatus);

        switch (newStatus) {
            case SUCCESS:
                notifyCommandSuccessListener(command);
                break;
            case FAILED:
            // FAILED and CANCELED both reach the failed listeners, each with its Throwable, which
            // carries the reason for a cancel.
            case CANCELED:
                notifyCommandFailedListener(command, error);
                break;
        }

        this.status = newStatus;
    }

    /**
     * Does nothing when no command is pending; otherwise it reports CANCELED with the reason
     * wrapped in a Throwable and drops the command.
     */
    public void cancelCommand(String reason) {
        if (command != null) {
            setStatus(command, COMMAND_STATE.CANCELED, new Throwable(reason));
            command = null;
        }
    }

    public void setCommandState(COMMAND_STATE newState) {
        setCommandState(newState, null);
    }

    public void setCommandState(COMMAND_STATE newState, Throwable error) {
        setStatus(command, newState, error);
    }

    private void notifyCommandStatusChangeListener(LCR_COMMAND command, COMMAND_STATE oldVal, COMMAND_STATE newValue) {
        // Repeating the same status produces no change event, although success or failure
        // listeners in setStatus still fire.
        if (oldVal == newValue)
            return;
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            // Listener arguments come new value first, then old value.
            listener.onCommandStatusChanged(device, command, newValue ,oldVal);
        }
    }

    private void notifyCommandFailedListener(LCR_COMMAND command, Throwable error) {
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            listener.onCommandFailed(device, command, error);
        }
    }

    private void notifyCommandSuccessListener(LCR_COMMAND command) {
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            listener.onCommandSuccess(device, command);
        }
    }
}
