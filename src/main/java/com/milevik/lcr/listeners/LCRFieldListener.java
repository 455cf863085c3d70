/*
 * Receives field callbacks from the SDK for connected devices and turns the ones that matter into
 * events sent through LCRManager, logging most of the rest. Each field-info batch replaces the
 * cached field list, registers the device's fields with LCRManager, and announces the batch size.
 * Read updates are matched against LCRManager's registered fields for that device, not the local
 * cache, and only GROSSQTY and GROSSPRESET values are forwarded. Write results use the
 * "setFieldItemValue" event: successes only for GROSSPRESET, failures for any field.
 * findUserFieldByName sees only the latest batch.
 */
package com.milevik.lcr.listeners;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.milevik.R;
import com.milevik.lcr.LCRManager;
import com.milevik.lcr.utils.Logger;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.interfaces.FieldListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.UNITS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LCRFieldListener implements FieldListener {
    private final String TAG = "lcr-sdk: LCRFieldListener";
    /**
     * Holds only the most recent batch from onFieldInfoChanged and is not keyed by device, so a
     * batch for one device replaces the fields of another.
     */
    private final List<FieldItem> availableLCRFields = new ArrayList<>();
    private final Context context;
    private final Logger logger;
    private final LCRManager lcrManager;

    public LCRFieldListener(Context context, LCRManager lcrManager) {
        this.context = context;
        this.logger = new Logger();
        this.lcrManager = lcrManager;
    }

    /**
     * Linear, case-sensitive search that returns the first item with exactly this name, or null
     * when nothing matches or no field info has arrived yet.
     */
    public FieldItem findUserFieldByName(String fieldName) {
        for (FieldItem fieldItem : availableLCRFields) {
            if (fieldItem.getFieldName().equals(fieldName)) {
                return fieldItem;
            }
        }
        return null;
    }

    @Override
    public void onFieldInfoChanged(String deviceId, DeviceInfo deviceInfo, List<FieldItem> fieldItems) {
        // Cleared before the null check, so a null list leaves the cache empty and skips both
        // registration and the event.
        this.availableLCRFields.clear();

        if (fieldItems != null) {
            String message = this.context.getString(R.string.on_field_info_arrived, fieldItems.size());

            this.availableLCRFields.addAll(fieldItems);

            // Register fields so that you get notified for their value changes
            this.lcrManager.registerRequestedFields(deviceId);

            // Registration above runs even for an empty list; only the event below depends on the
            // size.
            WritableMap params = Arguments.createMap();
            params.putString("deviceId", deviceId);
            params.putInt("fieldSize", fieldItems.size());

            // An empty batch emits no FIELD_INFO event, while a batch of 3 items emits one with
            // fieldSize 3 and the formatted message.
            if (fieldItems.size() > 0) {
                this.lcrManager.emitEvent("FIELD_INFO", message, params, null, deviceInfo);
            }
        }
    }

    @Override
    public void onFieldReadDataChanged(String deviceId, DeviceInfo deviceInfo, ResponseField responseField, RequestField requestField) {
        // Stays "unknown" when the response's units map has no MEASURE_UNIT entry; otherwise the
        // unit is lower-cased with the default locale, so "L" becomes "l".
        String measureUnit = "unknown";

        if (responseField.getUnits().get(UNITS.MEASURE_UNIT) != null)
            measureUnit = Objects.requireNonNull(responseField.getUnits().get(UNITS.MEASURE_UNIT)).toLowerCase(Locale.getDefault());

        // Only requests that equal one of this device's registered items are handled; a response
        // for an unregistered item produces no event or log.
        for (FieldItem fieldItem : this.lcrManager.getRegisteredFields(deviceId)) {
            if (requestField.getItemToRequest().equals(fieldItem)) {
                if (fieldItem.getFieldName().equals("GROSSQTY")) {
                    // The new value's plain string form becomes the GROSS_QTY event message, with
                    // no unit attached.
                    final String value = String.format(Locale.getDefault(), "%s", responseField.getNewValue());

                    // The logged text carries both the old and new values, so the change itself is
                    // visible in the log.
                    String message = this.context.getString(R.string.on_field_data_received, responseField.getOldValue(), responseField.getNewValue(), value);
                    logger.info(TAG, message, deviceInfo);

                    this.lcrManager.emitEvent("GROSS_QTY", value, null, null, deviceInfo);
                }

                if (fieldItem.getFieldName().equals("GROSSPRESET")) {
                    // Appends the unit after three spaces, so a new value 500 with unit "l" is
                    // emitted as "500   l".
                    final String value = String.format(Locale.getDefault(), "%s   %s", responseField.getNewValue(), measureUnit);
                    this.lcrManager.emitEvent("GROSS_PRESET", value, null, null, deviceInfo);
                }
            }
        }
    }

    @Override
    public void onFieldDataRequestSuccess(String deviceId, DeviceInfo deviceInfo, ResponseField responseField, RequestField requestField) {
        // A fresh formatter is built on every call, using the device's default time zone and
        // locale.
        DateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        String timeStamp = dateTimeFormatter.format(new Date());

        String message = this.context.getString(R.string.on_field_data_request_success, requestField.getItemToRequest().getFieldName(), timeStamp);
    }

    @Override
    public void onFieldDataRequestFailed(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Throwable throwable) {
        // A failure reported without a throwable produces no log entry at all.
        if (throwable != null) {
            String message = this.context.getString(R.string.on_field_data_request_fail, requestField.getItemToRequest().getFieldName(), throwable.getLocalizedMessage());
            logger.error("lcr-sdk: LCRFieldListener", " onFieldDataRequestFailed: " + message, throwable, deviceInfo);
        }
    }

    @Override
    public void onFieldDataRequestStateChanged(String deviceId, DeviceInfo deviceInfo, RequestField requestField, FIELD_REQUEST_STATES fieldRequestState, FIELD_REQUEST_STATES previousFieldRequestState) {
        // Same date format as the success callback, with milliseconds added.
        DateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss.SSS");

        String timeStamp = dateTimeFormatter.format(new Date());
    }

    @Override
    public void onFieldDataRequestAddSuccess(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Boolean overwritten) {
        // Each successful add is passed to logInSentry with the requested field's name.
        logger.logInSentry(TAG, this.context.getString(R.string.on_field_data_add_success, requestField.getItemToRequest().getFieldName()), deviceInfo);
    }

    @Override
    public void onFieldDataRequestAddFailed(String deviceId, DeviceInfo deviceInfo, RequestField requestField, Throwable throwable) {
        if (throwable != null) {
            // As with request failures, nothing is logged when the throwable is null.
            this.logger.error(TAG, this.context.getString(R.string.on_field_data_add_failure, requestField.getItemToRequest().getFieldName(), throwable.getLocalizedMessage()), throwable, deviceInfo);
        }
    }

    @Override
    public void onFieldDataRequestRemoved(String deviceId, DeviceInfo deviceInfo, RequestField requestField, String messageInfo) {
        this.logger.logInSentry(TAG, this.context.getString(R.string.on_field_data_request_removed, requestField.getItemToRequest().getFieldName(), messageInfo), deviceInfo);
    }

    @Override
    public void onFieldWriteStatusChanged(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String data, FIELD_WRITE_STATE fieldWriteState, FIELD_WRITE_STATE previousFieldWriteState) {
        // Logs the transition in previous-then-new order.
        this.logger.info(TAG, this.context.getString(R.string.on_field_write_status_changed, previousFieldWriteState, fieldWriteState), deviceInfo);
    }

    @Override
    public void onFieldWriteSuccess(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String fieldItemValue) {

        // Only a successful GROSSPRESET write is reported back as a "setFieldItemValue" event;
        // every success, including this one, is still passed to logInSentry below.
        if (fieldItem.getFieldName().equals("GROSSPRESET")) {
            this.lcrManager.emitEvent("setFieldItemValue", this.context.getString(R.string.on_field_write_success, fieldItem.getFieldName()), null, null, deviceInfo);
        }

        this.logger.logInSentry(TAG, this.context.getString(R.string.on_field_write_success, fieldItem.getFieldName()), deviceInfo);
    }

    @Override
    public void onFieldWriteFailed(String deviceId, DeviceInfo deviceInfo, FieldItem fieldItem, String data, Throwable throwable) {
        // Falls back to "(unknown)" when there is no throwable, and this text also becomes the
        // failure event's message.
        String error = throwable != null ? throwable.getLocalizedMessage() : "(unknown)";

        // A missing field item is still logged, using the literal name "null".
        if (fieldItem != null) {
            this.logger.error(TAG, this.context.getString(R.string.on_field_write_fail, fieldItem.getFieldName(), error), throwable, deviceInfo);
        } else {
            this.logger.error(TAG, this.context.getString(R.string.on_field_write_fail, "null", error), throwable, deviceInfo);
        }

       // Runs for every failed write regardless of field, unlike the success path; the throwable
       // goes along as-is and may be null.
       this.lcrManager.emitEvent("setFieldItemValue", error, null, throwable, deviceInfo);
    }
}
