/*
 * Defines a task that requests one field's data from the device, configured from a RequestField.
 * The start delay, interval and run count go to LcrTask, the field id is turned into an LCP
 * message once in the constructor, and a Boolean flag decides whether data changes trigger a
 * callback. A request state, starting at ADD_SUCCESS, is read and set by package code.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_CALLBACK_TYPE;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.TASK.TASK_TYPE;

public class LcrRequestFieldDataTask extends LcrTask {

    private Integer field_number;
    private FIELD_REQUEST_STATES requestState = FIELD_REQUEST_STATES.ADD_SUCCESS;
    private RequestField requestField;
    private LCP_MSG_DEF work;
    private Boolean activateCallBack;
    private LCPFieldCommandSelector fieldCmdSelector = new LCPFieldCommandSelector();


    public LcrRequestFieldDataTask(String id, RequestField requestField, Boolean activateCallBack) {
        super(id, requestField.getStartDelay(), requestField.getRequestInterval());
        this.taskType = TASK_TYPE.SUBSCRIBE_FIELD;
        // A null request count leaves runCountLeft null, which decRunCountLeft then leaves alone.
        super.setRunCountLeft(requestField.getRequestCount());
        this.activateCallBack = activateCallBack;
        this.field_number = requestField.getItemToRequest().getId();
        this.requestField = requestField;
        // The message is chosen from the field number only here; setField later changes
        // field_number but not work, so getWorkId keeps returning the message for the
        // constructor's field.
        this.work = fieldCmdSelector.getLCPMessageForGetFieldInfo(this.field_number);
    }

    public LCP_MSG_DEF getWorkId() {
        return this.work;
    }

    public Integer getFieldId() {
        return this.field_number;
    }

    /**
     * A null item is ignored; otherwise the number comes from the item's numeric value.
     */
    public void setField(FIELD_ITEMS fieldItem) {
        if(fieldItem != null)
            this.field_number = fieldItem.getValue().intValue();
    }

    public RequestField getRequestField() {
        return requestField;
    }

    public Integer getFieldNumber() {
        return field_number;
    }

    public void setCallbackActivation(Boolean activation) {
        this.activateCallBack = activation;
    }

    /**
     * Only a non-null true flag gives ON_DATA_CHANGE, so a null flag maps to NONE.
     */
    public FIELD_CALLBACK_TYPE getActivateCallBack() {
        if(this.activateCallBack != null && this.activateCallBack)
            return FIELD_CALLBACK_TYPE.ON_DATA_CHANGE;
        else
            return FIELD_CALLBACK_TYPE.NONE;
    }

    FIELD_REQUEST_STATES getRequestState() {
        return this.requestState;
    }

    void setRequestState(FIELD_REQUEST_STATES requestState) {
        this.requestState = requestState;
    }
}
