/*
 * Records a print state change for a device: the work id together with the printing state before
 * and after, plus whatever HistoryBase adds. HistoryManager keeps one per device, replaces it on
 * each setPrintStateHistory call and gives callers a fresh copy built from these three values.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;

/**
 * History class is used to store printing state data
 */
public class HistoryPrintState extends HistoryBase {

    private String workId;
    private PRINTING_STATE newValue;
    private PRINTING_STATE oldValue;

    public HistoryPrintState(String workId, PRINTING_STATE newValue,
                             PRINTING_STATE oldValue) {
        this.workId = workId;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public PRINTING_STATE getNewValue() {
        return newValue;
    }

    public void setNewValue(PRINTING_STATE newValue) {
        this.newValue = newValue;
    }

    public PRINTING_STATE getOldValue() {
        return oldValue;
    }

    public void setOldValue(PRINTING_STATE oldValue) {
        this.oldValue = oldValue;
    }


}
