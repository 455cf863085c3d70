/*
 * Holds one command's state change: the command, the state it moved from and to, and an error,
 * plus the creation timestamp from HistoryBase. Every field can be replaced later through the
 * setters, and none of them restamps lastUpdated.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;

/**
 * Object for store command state history.
 */
public class HistoryCommandState extends HistoryBase{

    private LCR_COMMAND command;
    private COMMAND_STATE oldValue;
    private COMMAND_STATE newValue;
    /**
     * Holds a Throwable, not a text message, despite its name.
     */
    private Throwable errorMessage;

    /**
     * Takes the new state before the old one, so swapped arguments would silently record the
     * reverse transition.
     */
    public HistoryCommandState (LCR_COMMAND command, COMMAND_STATE newState, COMMAND_STATE oldState, Throwable errorMessage){

        this.command = command;
        this.newValue = newState;
        this.oldValue = oldState;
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
