/*
 * Holds a field id with the request sent to read that field and the response it got. All three are
 * fixed by the package-private constructor, so only this package can create one and none changes
 * afterwards.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;

/**
 * The latest read of one field: the request and the response it got.
 */
class HistoryFieldReadDataObject extends HistoryBase {

    private final Integer fieldId;
    private final RequestField requestField;
    private final ResponseField responseField;

    HistoryFieldReadDataObject(Integer fieldId, RequestField requestField, ResponseField responseField) {
        this.fieldId = fieldId;
        this.requestField = requestField;
        this.responseField = responseField;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public RequestField getRequestField() {
        return requestField;
    }

    public ResponseField getResponseField() {
        return responseField;
    }
}
