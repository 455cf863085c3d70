/*
 * A read-only reply entry that pairs one enum constant, such as a delivery code or printer status,
 * with its new and old Boolean values; HistoryManager builds one per recorded constant.
 */
package com.elveria.lcr.iq.sdk.service;

/**
 * History class used to return history details for Boolean types
 */
public class HistoryReplyBooleanTypes {
    private Enum code;
    private Boolean newValue;
    private Boolean oldValue;

    HistoryReplyBooleanTypes(Enum code, Boolean newValue,
                             Boolean oldValue) {
        this.code = code;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public Enum getCode() {
        return code;
    }

    public Boolean getNewValue() {
        return newValue;
    }

    public Boolean getOldValue() {
        return oldValue;
    }

}
