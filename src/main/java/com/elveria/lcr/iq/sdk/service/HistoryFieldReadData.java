/*
 * Keeps one read record per field, keyed by the record's own field id, so storing a second record
 * for the same id replaces the first. Records can be fetched by id, listed, deleted by id or by
 * record, or all cleared at once.
 */
package com.elveria.lcr.iq.sdk.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Internal class for save data history for fields in device.
 */
class HistoryFieldReadData extends HistoryBase {

    private final Map<Integer, HistoryFieldReadDataObject> fieldData = new HashMap<>();

    public void clear(){
        fieldData.clear();
    }

    public List<HistoryFieldReadDataObject> getAllFields(){
        // Copies the values into a fresh list, so callers can change it without touching the map;
        // its order is whatever the HashMap iteration gives.
        List<HistoryFieldReadDataObject> result = new ArrayList<>();
        for (Map.Entry<Integer,HistoryFieldReadDataObject> entry : fieldData.entrySet()){
            result.add(entry.getValue());
        }
        return result;
    }

    public HistoryFieldReadDataObject getField(Integer fieldId){
        return fieldData.get(fieldId);
    }

    public void setField(HistoryFieldReadDataObject fieldReadData){
        fieldData.put(fieldReadData.getFieldId(), fieldReadData);
    }

    public void deleteField(Integer fieldId){
        fieldData.remove(fieldId);
    }

    public void deleteField(HistoryFieldReadDataObject fieldReadData){
        deleteField(fieldReadData.getFieldId());
    }

}
