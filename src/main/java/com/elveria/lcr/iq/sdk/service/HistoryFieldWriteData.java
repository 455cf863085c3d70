/*
 * Holds the most recent field write record for one device: the FieldItem written, the data string
 * sent, and the write state before and after the change, on top of whatever HistoryBase keeps.
 * HistoryManager keeps one instance per device and overwrites these fields through the setters on
 * every new write.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;

/**
 * History class to store field information of write field command
 */
public class HistoryFieldWriteData extends HistoryBase {

    private FieldItem fieldItem;
    private String data;
    private FIELD_WRITE_STATE newValue;
    private FIELD_WRITE_STATE oldValue;

    /**
     * The empty constructor lets HistoryManager create the record first and fill it afterwards
     * through the setters.
     */
    public HistoryFieldWriteData() {
    }

    public HistoryFieldWriteData(FieldItem fieldItem, String data, FIELD_WRITE_STATE newValue, FIELD_WRITE_STATE oldValue) {
        this.fieldItem = fieldItem;
        this.data = data;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public FieldItem getFieldItem() {
        return fieldItem;
    }

    public void setFieldItem(FieldItem fieldItem) {
        this.fieldItem = fieldItem;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public FIELD_WRITE_STATE getNewValue() {
        return newValue;
    }

    public void setNewValue(FIELD_WRITE_STATE newValue) {
        this.newValue = newValue;
    }

    public FIELD_WRITE_STATE getOldValue() {
        return oldValue;
    }

    public void setOldValue(FIELD_WRITE_STATE oldValue) {
        this.oldValue = oldValue;
    }
}
