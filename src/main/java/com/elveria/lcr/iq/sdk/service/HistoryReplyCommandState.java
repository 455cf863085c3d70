package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;

/**
 * History class to insert Command details and errorCause for command invocation
 * error
 */
public class HistoryReplyCommandState {
    /**
     * Built by getCommandStateHistory as a copy, so the setters change only this object, not the
     * stored history.
     */
    private LCR_COMMAND      command;
    private COMMAND_STATE    newValue;
    private COMMAND_STATE    oldValue;
    /**
     * Holds a Throwable, not text. It is null when no error occurred, and always null for states
     * stored via setCommandStateHistory.
     */
    private Throwable errorMessage;

    /**
     * Constructor
     *
     * @param command      - Executed command
     * @param newValue     - New value of command
     * @param oldValue     - Old value of command
     * @param errorMessage - cause of error if any error occurred
     */
    HistoryReplyCommandState(LCR_COMMAND command, COMMAND_STATE newValue,
                             COMMAND_STATE oldValue,
                             Throwable errorMessage) {
        this.command = command;
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.errorMessage = errorMessage;
    }

    public LCR_COMMAND getCommand() {
        return command;
    }

    public void setCommand(LCR_COMMAND command) {
        this.command = command;
    }

    public COMMAND_STATE getNewValue() {
        return newValue;
    }

    public void setNewValue(COMMAND_STATE newValue) {
        this.newValue = newValue;
    }

    public COMMAND_STATE getOldValue() {
        return oldValue;
    }

    public void setOldValue(COMMAND_STATE oldValue) {
        this.oldValue = oldValue;
    }

    public Throwable getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Throwable errorMessage) {
        this.errorMessage = errorMessage;
    }
}
