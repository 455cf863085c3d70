package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;

import java.util.List;

/**
 * The interface determines event, which is triggered when requesting information from the fields - a device field or message on the console, which are updated after subscribing to them.
 *
 */
public interface FieldListener extends SdkListenerBase {


    /**
     * Triggered when the value of lcrFields of receiving updates
     *
     * @param deviceId          The device identifier {@link String} which is the cause of the event
     * @param deviceInfo        Describes the device
     * @param responseField     {@link ResponseField} describing the event field, the type of this and which triggered the event,
     *                          as well as the new value of the {@link String}
     * @param requestField data we requested is the query processing
     */
    void onFieldReadDataChanged(String deviceId, DeviceInfo deviceInfo, ResponseField responseField, RequestField requestField);


    /**
     * Triggered in the event of a successful write data to a field device
     *
     * @param deviceId The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param fieldItem {@link FieldItem} a description of the field device {@link String}
     * @param data        The data written to the device
     */
    void onFieldWriteSuccess(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String data);

    /**
     * Called in case of exceptions occurring in the process of writing data to the device field
     *
     * @param deviceId The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param fieldItem {@link FieldItem} - the description of the field device {@link String}
     * @param data        The data written to the device
     * @param cause       write errors
     */
    void onFieldWriteFailed(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String data, Throwable cause);

    /**
     * Triggered in the event of changes in the description of the field device
     * {@link FieldItem}, labels that indicate the units of measurement, minimum and maximum values, etc.
     *
     * @param deviceId The device identifier {@link String}which tha event reason
     * @param deviceInfo Describes the device
     * @param fieldItems {@link List} List of field descriptions {@link FieldItem} device
     */
    void onFieldInfoChanged(String deviceId, DeviceInfo deviceInfo, List<FieldItem> fieldItems);


    /**
     * Called if the field data request failed
     *
     * @param deviceId	Device 'id
     * @param deviceInfo Describes the device
     * @param requestField field request parameters
     * @param throwable The exception occurred
     */
    void onFieldDataRequestFailed(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Throwable throwable);
    
    /**
     * As in the other listeners, newState is the new state and oldState the one before the
     * change. Every method here is abstract, so adding one breaks each existing implementation.
     */
    void onFieldDataRequestStateChanged(String deviceId, DeviceInfo deviceInfo, RequestField requestField, FIELD_REQUEST_STATES newState, FIELD_REQUEST_STATES oldState);
    
    /**
     * overwritten is a boxed Boolean; unboxing it throws NullPointerException if it is null.
     */
    void onFieldDataRequestAddSuccess(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Boolean overwritten);

    /**
     * Reports the failure as a Throwable, as onFieldDataRequestFailed does.
     */
    void onFieldDataRequestAddFailed(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Throwable error);

    /**
     * The reason arrives as plain text in messageInfo, not as a Throwable.
     */
    void onFieldDataRequestRemoved(String deviceId, DeviceInfo deviceInfo, RequestField requestField, String messageInfo);

    /**
     * Uses the same parameter order as onFieldReadDataChanged: the ResponseField first, then the
     * RequestField.
     */
    void onFieldDataRequestSuccess(String deviceId, DeviceInfo deviceInfo, ResponseField responseField, RequestField requestField);

    /**
     * newState holds the new FIELD_WRITE_STATE and oldState the previous one, as in the other
     * listeners. data is the same value passed to the write success and failure callbacks.
     */
    void onFieldWriteStatusChanged(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String  data, FIELD_WRITE_STATE newState, FIELD_WRITE_STATE oldState);
}
