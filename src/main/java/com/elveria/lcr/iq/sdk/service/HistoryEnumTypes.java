/*
 * Records a new and an old enum state of any enum type, with the creation timestamp from
 * HistoryBase. The setters replace either value without changing that timestamp.
 */
package com.elveria.lcr.iq.sdk.service;

/**
 * Object for save SdkService data get updates.
 */
public class HistoryEnumTypes extends HistoryBase {

    private Enum newState;
    private Enum oldState;

    /**
     * Takes the new state first, then the old.
     */
    public HistoryEnumTypes(Enum newState, Enum oldState){
        this.newState = newState;
        this.oldState = oldState;
    }

    public Enum getNewValue() {
        return newState;
    }

    public void setNewValue(Enum newState) {
        this.newState = newState;
    }

    public Enum getOldValue() {
        return oldState;
    }

    public void setOldValue(Enum oldState) {
        this.oldState = oldState;
    }
}
