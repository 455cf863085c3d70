package com.elveria.lcr.iq.sdk.service;

import android.util.SparseArray;

/**
 * Object for save SdkService data get updates.
 */
public class HistoryBooleanTypes extends HistoryBase {

    /**
     * Keyed by enum ordinal only, so ordinal 0 of one enum type and ordinal 0 of another overwrite
     * each other.
     */
    private final SparseArray<DeviceHistoryBooleanNewOldState> storedValues = new SparseArray<>();


    /**
     * New and old values holder.
     */
    private class DeviceHistoryBooleanNewOldState {
        private String timeStamp;
        private Boolean newState;
        private Boolean oldState;

        DeviceHistoryBooleanNewOldState(){
            this(null, null);
        }

        DeviceHistoryBooleanNewOldState(Boolean newState, Boolean oldState){
            this.newState = newState;
            this.oldState = oldState;
        }

        public Boolean getNewState() {
            return newState;
        }

        public void setNewState(Boolean newState) {
            this.newState = newState;
        }

        public Boolean getOldState() {
            return oldState;
        }

        public void setOldState(Boolean oldState) {
            this.oldState = oldState;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }


    /**
     * Set Command Result Status.
     * @param status status key
     * @param newState new state
     * @param oldState previous state
     */
    public void setState(Enum status, Boolean newState, Boolean oldState){
        // The existing holder is reused if present. Each entry gets its own timestamp; lastUpdated
        // is not refreshed.
        DeviceHistoryBooleanNewOldState deviceState = storedValues.get(status.ordinal());
        deviceState = (deviceState == null) ? new DeviceHistoryBooleanNewOldState() : deviceState;
        deviceState.setNewState(newState);
        deviceState.setOldState(oldState);
        deviceState.setTimeStamp(super.makeTimeStamp());
        storedValues.put(status.ordinal(), deviceState);
    }

    /**
     * Check is status code is exist
     * @param code key
     * @return true or false
     */
    public Boolean isCodeExist(Enum code){
        // Null gives false rather than throwing.
        return code == null ? false : storedValues.indexOfKey(code.ordinal()) >= 0 ? true : false;
    }

    /**
     * Get full state.
     * @param enumCode enum key code
     * @return DeviceHistoryBooleanNewOldState
     */
    public DeviceHistoryBooleanNewOldState getState(Integer enumCode) {
        // Takes the ordinal directly; a null Integer throws NullPointerException on unboxing.
        return storedValues.get(enumCode);
    }


    Boolean getNewValue(Enum status){
        // Throws NullPointerException if no state was ever stored for this status.
        return storedValues.get(status.ordinal()).getNewState();
    }

    Boolean getOldValue(Enum status){
        return storedValues.get(status.ordinal()).getOldState();
    }

}
