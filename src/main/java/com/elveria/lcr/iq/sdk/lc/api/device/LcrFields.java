/*
 * Keeps the device's list of LcrField objects and passes field events on to two listener lists.
 * addOrUpdate creates or patches a field from the number, type, security level and width the
 * device reports, loading list items for list types. Incoming values go updateValue →
 * processField: VOLUME values are formatted, the field stores the value, the callback type decides
 * which listeners hear of it, and buildReplyField assembles the ResponseField.
 * setAllRelevantFieldsForFieldTypes links fields to their unit, date and decimal fields by number,
 * so it must run after the related fields have been added.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_CALLBACK_TYPE;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_RELATED_UNIT_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_SECURITY_LEVELS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.LCR_VOLUME_USING_RATEUNIT;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.UNITS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.VOLUME_AUX_UNIT;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_LIST_TYPE_GROUPS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LIST_ITEM_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.ListInterface;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkFieldDataListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkFieldInfoListenerForService;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class hold all data about the fields supported or not supported by the device.
 * It manages all customer defined settings, such as SETUP allowing fields for read/write
 */

public class LcrFields {
    /**
     * Fallback measure-unit field for a VOLUME field found in neither LCR_VOLUME_USING_RATEUNIT
     * nor VOLUME_AUX_UNIT.
     */
    private static final Integer LCR_VOLUME_UNIT_FIELD_NUMBER = 38;
    private final AIPLogger logger = new AIPLogger();
    /**
     * Kept in insertion order; every lookup scans it and returns the first field whose number
     * matches, and addOrUpdate checks getField first, so each number is added once.
     */
    private final List<LcrField> items = new ArrayList<>();
    private final List<SdkFieldDataListenerToService> fieldDataListenerToServices = new ArrayList<>();
    private final List<SdkFieldInfoListenerForService> fieldInfoListeners = new ArrayList<>();
    private final Device device;
    /**
     * Not final because releaseResources sets it to null.
     */
    private LcrFieldFormatter fieldFormatter;

    LcrFields(Device device) {
        this.device = device;
        this.fieldFormatter = new LcrFieldFormatter(device);
    }

    /**
     * Only the fields are dropped; listeners stay registered, and the list is refilled through
     * addOrUpdate.
     */
    void doDisconnectProcess() {
        items.clear();
    }

    /**
     * Listeners are cleared first, then the fields and the formatter.
     */
    void releaseAllResources() {
        releaseListeners();
        releaseResources();
    }

    private void releaseResources() {
        items.clear();
        fieldFormatter = null;
    }

    private void releaseListeners() {
        fieldDataListenerToServices.clear();
        fieldInfoListeners.clear();
    }

    /**
     * A null reply also ends here; buildReplyField returns null when the field has no user field
     * item, so such a change reaches no listener.
     */
    private void notifyFieldDataListenersOnFieldDataChanged(final ResponseField repliedField,
                                                            final RequestField requestField) {
        if (device == null || repliedField == null) {
            return;
        }
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataChanged(device, repliedField, requestField);
        }
    }

    /**
     * changedFields is handed on unchanged, null or empty included.
     */
    void notifyFieldInfoListeners(final List<FieldItem> changedFields) {
        if (device == null) {
            return;
        }

        for (final SdkFieldInfoListenerForService listener : fieldInfoListeners) {
            listener.onInfoChanged(device, changedFields);
        }
    }

    void notifyFieldDataListenersOfFieldTaskAddSuccess(final RequestField requestField,
                                                       final Boolean repliedLater) {
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataRequestAddSuccess(device, requestField, repliedLater);
        }
    }

    void notifyFieldDataListenersOfFieldTaskAddFailed(final RequestField requestField,
                                                      final Throwable reason) {
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataRequestAddFailed(device, requestField, reason);
        }
    }

    void notifyFieldDataListenersOfFieldTaskRemove(final RequestField requestField,
                                                   final String reason) {
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataRequestRemoved(device, requestField, reason);
        }
    }

    /**
     * A null oldState differs from any non-null newState, so it is reported as a change.
     */
    void notifyFieldDataListenersOfFieldDataRequestStateChange(final RequestField requestField,
                                                               final FIELD_REQUEST_STATES newState,
                                                               final FIELD_REQUEST_STATES oldState) {
        //Notify field data request state change
        if (!newState.equals(oldState)) {
            // Only a real transition is reported. newState must not be null.
            for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
                listener.onFieldDataRequestStateChanged(device, requestField, newState, oldState);
            }
        }
    }

    void notifyFieldDataListenersOfFieldDataRequestFailed(final RequestField requestField,
                                                          final Throwable reason) {
        //Notify field data request fail
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataRequestFailed(device, requestField, reason);
        }
    }

    private void notifyFieldDataListenersOfFieldDataRequestSuccess(final ResponseField responseField,
                                                                   final RequestField requestField) {
        //Notify field data request success
        for (final SdkFieldDataListenerToService listener : fieldDataListenerToServices) {
            listener.onFieldDataRequestSuccess(device, responseField, requestField);
        }
    }

    /**
     * The field is resolved with LcrField.equals to the instance stored in items, and processField
     * works on that stored instance rather than on the argument.
     */
    void updateValue(final String newValue,
                     final LcrField lcrField,
                     final RequestField requestField) {
        if (lcrField == null || getField(lcrField) == null) {
            return;
        }

        //Update field value with the new Value parameter(other data changed according to value at updateField method)
        processField(getField(lcrField), newValue, requestField);
    }

    /**
     * The message is written to the instance passed in, without looking it up in items; fields
     * with callback type NONE keep their last update time.
     */
    void updateError(final String errorMsg,
                     final LcrField lcrField,
                     final RequestField requestField) {
        if (lcrField == null) {
            return;
        }

        //Update field error value with errorMsg parameter

        lcrField.latestErrorMessage = errorMsg;

        if (!lcrField.getCallbackType().equals(FIELD_CALLBACK_TYPE.NONE)) {
            lcrField.setLastUpdate();
        }
    }

    /**
     * newValueStr is reassigned only for VOLUME fields; every other type passes the raw string on
     * unchanged.
     */
    private void processField(final LcrField oldField,
                              String newValueStr,
                              final RequestField requestField) {
        //Handle field value information converted to suitable string values according to field types.
        switch (oldField.getFieldType().getType()) {
            case DATE:
                break;
            case TIME:
                break;
            case VOLUME:
                if (newValueStr != null) {
                    // Formatted before updateField, so the stored value and the reply both carry
                    // the formatted volume.
                    newValueStr = fieldFormatter.formatVolumeDecimal(oldField, newValueStr);
                }
                break;
            case LIST1000:
                break;
            case LIST600:
                break;
            case LIST:
                break;
            case UFLOAT:
                break;
            case SFLOAT:
                break;
            case UNSUPPORTED:
                break;
            default:
                break;
        }

        ResponseField responseField;
        // updateField runs for every callback type, NONE included, so the value is always stored;
        // its result only says whether the value changed.
        Boolean fieldValueChanged = oldField.updateField(newValueStr);
        Boolean needToNotifyOnDataRequestSuccess = true; //Notify field data request success
        // NONE reports nothing; FORCED reports success and a change; ON_DATA_CHANGE reports
        // success, and a change only when updateField saw one; any other type reports success
        // only.
        switch (oldField.getCallbackType()) {
            case NONE: //Do not perform operations if callback_none
                fieldValueChanged = false;
                needToNotifyOnDataRequestSuccess = false;
                break;
            case FORCED://Every get should notify.
                fieldValueChanged = true;
                break;
            case ON_DATA_CHANGE: //If data changed Notify
                break;
            default: //Other callback types never notify a data change
                fieldValueChanged = false;
                break;
        }

        // needToNotifyOnDataRequestSuccess is false only for NONE, so a reply is built for every
        // other callback type and stays null for NONE.
        if (fieldValueChanged || needToNotifyOnDataRequestSuccess) {
            responseField = buildReplyField(oldField);
        } else {
            responseField = null;
        }

        //Notify field data request success
        if (needToNotifyOnDataRequestSuccess && requestField != null) {
            notifyFieldDataListenersOfFieldDataRequestSuccess(responseField, requestField);
        }

        //If any change, notify listeners
        if (fieldValueChanged && requestField != null) {
            // The last update time moves only when a change is reported, not on a plain success.
            notifyFieldDataListenersOnFieldDataChanged(responseField, requestField);
            //set last update time
            oldField.setLastUpdate();
        }
    }

    public void addFieldDataListener(final SdkFieldDataListenerToService fieldDataListener) {
        if (fieldDataListener == null) {
            return;
        }
        fieldDataListenerToServices.add(fieldDataListener);
    }

    public void addFieldInfoListener(final SdkFieldInfoListenerForService fieldInfoListener) {
        if (fieldInfoListener == null) {
            return;
        }
        fieldInfoListeners.add(fieldInfoListener);
    }

    public void removeFieldDataListener(SdkFieldDataListenerToService fieldDataListener) {
        if (fieldDataListener == null) {
            return;
        }

        fieldDataListenerToServices.remove(fieldDataListener);
    }

    public void removeFieldInfoListener(SdkFieldInfoListenerForService fieldInfoListener) {
        if (fieldInfoListener == null) {
            return;
        }

        fieldInfoListeners.remove(fieldInfoListener);
    }

    /**
     * A field number with no user field item counts as not readable.
     */
    Boolean isUserFieldReadPermission(Integer fieldNumber) {
        final FieldItem userField = device.userFields.getFieldItem(fieldNumber);
        if (userField == null) {
            return false;
        } else {
            return userField.getReadPermission();
        }
    }

    /**
     * A field number with no user field item counts as not writable.
     */
    Boolean isUserFieldWritePermission(Integer fieldNumber) {
        final FieldItem userField = device.userFields.getFieldItem(fieldNumber);
        if (userField == null) {
            return false;
        } else {
            return userField.getWritePermission();
        }
    }

    /**
     * Related values differ by type: non-list fields collect the NAME list value of each linked
     * unit field, while list fields treat their own value as an index into listItems; for example
     * value "2" gives LIST_ID "2" and the name, description and format string of listItems.get(2).
     */
    private ResponseField buildReplyField(LcrField lcrField) {
        final FieldItem fieldItem = device.userFields.getFieldItem(lcrField.getNumber());
        if (fieldItem == null) {
            return null;
        }

        String value = lcrField.getValue();
        String oldValue = lcrField.getOldValue();

        final Map<UNITS, String> relatedValues = new HashMap<>();
        if (!lcrField.getFieldType().getType().equals(FIELD_TYPES.LIST) &&
                !lcrField.getFieldType().getType().equals(FIELD_TYPES.LIST600) &&
                !lcrField.getFieldType().getType().equals(FIELD_TYPES.LIST1000)) {
            // Entries are null when setAllRelevantFieldsForFieldTypes found no field for a number,
            // so they are skipped here.
            for (Map.Entry<UNITS, LcrField> related : lcrField.getRelevantUnitsFields().entrySet()) {
                if (related == null || related.getValue() == null) {
                    continue;
                }
                relatedValues.put(related.getKey(), related.getValue().getListValue(LIST_ITEM_TYPES.NAME));
            }
        } else if (lcrField.getValue() != null && !lcrField.listItems.isEmpty()) {
            // The value must be a decimal index within listItems, since listItems follows the
            // declaration order of the list enum constants.
            final Integer listId = Integer.valueOf(lcrField.getValue());
            relatedValues.put(UNITS.LIST_ID, listId.toString());
            relatedValues.put(UNITS.LIST_NAME, lcrField.listItems.get(listId).getName());
            relatedValues.put(UNITS.LIST_DESCRIPTION, lcrField.listItems.get(listId).getDescription());
            relatedValues.put(UNITS.LIST_FORMAT_VALUE, lcrField.listItems.get(listId).getFormatString());
        }

        // The last argument is always null from this method.
        return new ResponseField(fieldItem, value, oldValue, relatedValues, null);
    }

    /**
     * Returns an error text for a null field number and null otherwise. A new field takes all four
     * values through its constructor; an existing field is patched only with the arguments that
     * are non-null.
     */
    public String addOrUpdate(final Integer fieldNumber,
                              final Integer fieldType,
                              final Integer fieldSecurityLevel,
                              final Integer fieldWidth) {
        if (fieldNumber == null) {
            return "Internal parameter error : Field number can not be null";
        }

        final LcrField field = getField(fieldNumber);
        if (field == null) {
            LcrField newField = new LcrField(fieldNumber, fieldType, fieldSecurityLevel, fieldWidth);

            //Add list items
            if (newField.getFieldType().getType() != null &&
                    (newField.getFieldType().getType() == FIELD_TYPES.LIST ||
                            newField.getFieldType().getType() == FIELD_TYPES.LIST600 ||
                            newField.getFieldType().getType() == FIELD_TYPES.LIST1000)) {
                addListItems(newField);
            }

            String fieldName;
            FIELD_ITEMS fieldEnum = FIELD_ITEMS.getObject(fieldNumber);
            if (fieldEnum != null) {
                fieldName = fieldEnum.toString();
            } else {
                fieldName = "FIELD_NUMBER-" + fieldNumber.toString();

                // Numbers up to 255 without an enum entry are named silently; above that an error
                // is logged, for example 300 becomes "FIELD_NUMBER-300" with a log line.
                if (fieldNumber > 255) {
                    logger.e("SDK has no name settings for field number : %d. Field named as ; %s", fieldNumber, fieldName);
                }
            }
            newField.setFieldName(fieldName);
            // Limits and SDK/SETUP read-write permissions come only from a known FIELD_ITEMS
            // entry; otherwise the constructor's values stay.
            FIELD_ITEMS lcrFieldItem = FIELD_ITEMS.getObject(fieldNumber);
            if (lcrFieldItem != null) {
                newField.setMinValue(lcrFieldItem.minValue);
                newField.setMaxValue(lcrFieldItem.maxValue);
                newField.setSdkAllowRead(lcrFieldItem.sdkPermissionRead);
                newField.setSdkAllowWrite(lcrFieldItem.sdkPermissionWrite);
                newField.setSetupAllowRead(lcrFieldItem.setupPermissionRead);
                newField.setSetupAllowWrite(lcrFieldItem.setupPermissionWrite);
            }
            items.add(newField);
        } else {
            if (fieldWidth != null) {
                field.setWidth(fieldWidth);
            }

            if (fieldSecurityLevel != null) {
                field.setSecurity(fieldSecurityLevel);

                //Update security level enum value by comparing written value
                for (FIELD_SECURITY_LEVELS securityLevelEnum : FIELD_SECURITY_LEVELS.values()) {
                    if (securityLevelEnum.value.equals(fieldSecurityLevel)) {
                        field.setFieldSecurityLevel(securityLevelEnum);
                        break;
                    }
                }
            }
            if (fieldType != null) {
                // Only the type is changed on this path; addListItems runs only when a field is
                // created.
                field.setType(fieldType);
            }
        }
        return null;
    }

    /**
     * Loads list items from an enum found by name: extraValue 5 gives the class LCR_LIST_5 in the
     * package of LCR_LIST_TYPE_GROUPS. Each constant that implements ListInterface adds its
     * getItems() in declaration order, which is the index buildReplyField uses. A missing class is
     * logged and the field keeps no items.
     */
    private void addListItems(LcrField field) {
        if (field == null || field.getFieldType() == null || field.getFieldType().getExtraValue() == null) {
            return;
        }

        //Add list items by using the list enum class of the field's list id
        String className = LCR_LIST_TYPE_GROUPS.class.getPackage().getName() + ".LCR_LIST_" + field.getFieldType().getExtraValue();
        try {
            Class listClass = Class.forName(className);
            if (listClass == null || !listClass.isEnum()) {
                return;
            }
            for (Object obj : listClass.getEnumConstants()) {
                if (obj instanceof ListInterface) {
                    field.listItems.add(((ListInterface) obj).getItems());
                }
            }
        } catch (ClassNotFoundException e) {
            logger.e("SDK has no list items settings for field number : %d (%s)", field.getNumber(),
                    "LCR_LIST_" + field.getFieldType().getExtraValue());
        }
    }

    /**
     * Related fields are looked up by number among the fields present now; a missing one is stored
     * as a null map value, which buildReplyField skips. Call this after all fields are added.
     */
    protected void setAllRelevantFieldsForFieldTypes() {
        //Relevant fields set for fields as that has unit values, date etc. to notify only related with unit change for a specific field
        FIELD_TYPES type;
        Boolean relevantFound;
        for (LcrField field : items) {
            relevantFound = false;
            type = field.getFieldType().getType();
            if (type != null) {
                switch (type) {
                    case TIME:
                        break;
                    case DATE:
                        field.relevantUnitsFields.put(UNITS.DATE, getField(FIELD_RELATED_UNIT_ITEMS.DATE.relatedField.value));
                        break;
                    case LIST1000:
                        break;
                    case LIST600:
                        break;
                    case LIST:
                        break;
                    case UNSUPPORTED:
                        break;
                    case VOLUME:
                        // Volume lookup order: a LCR_VOLUME_USING_RATEUNIT match sets MEASURE_UNIT
                        // and RATE_BASE, else a VOLUME_AUX_UNIT match sets MEASURE_UNIT, else
                        // field LCR_VOLUME_UNIT_FIELD_NUMBER; DECIMAL is added in all three cases.
                        for (LCR_VOLUME_USING_RATEUNIT vol : LCR_VOLUME_USING_RATEUNIT.values()) {
                            if (vol.fieldNumber.equals(field.getNumber())) {
                                field.relevantUnitsFields.put(UNITS.MEASURE_UNIT, getField(vol.rateUnit));
                                field.relevantUnitsFields.put(UNITS.RATE_BASE, getField(vol.rateBaseNumber));
                                relevantFound = true;
                                break;
                            }
                        }
                        if (!relevantFound) {
                            for (VOLUME_AUX_UNIT aux : VOLUME_AUX_UNIT.values()) {
                                if (aux.fieldNumber.equals(field.getNumber())) {
                                    field.relevantUnitsFields.put(UNITS.MEASURE_UNIT, getField(aux.auxUnitFieldNumber));
                                    relevantFound = true;
                                    break;
                                }
                            }
                        }
                        if (!relevantFound) {
                            field.relevantUnitsFields.put(UNITS.MEASURE_UNIT, getField(LCR_VOLUME_UNIT_FIELD_NUMBER));
                        }

                        field.relevantUnitsFields.put(UNITS.DECIMAL, getField(FIELD_RELATED_UNIT_ITEMS.VOLUME_DECIMALS.relatedField.value));
                        break;
                    // At most one related field is linked here, and only when the
                    // FIELD_RELATED_UNIT_ITEMS entry has both a related field and a unit type.
                    case UFLOAT:
                    case SFLOAT:
                    default:
                        //Get related units value from enum getter if exist
                        Integer number = field.getNumber();
                        if (number != null) {
                            FIELD_RELATED_UNIT_ITEMS relatedItem = FIELD_RELATED_UNIT_ITEMS.getValueByFieldValue(number);
                            if (relatedItem != null && relatedItem.relatedField != null && relatedItem.type != null) {
                                field.relevantUnitsFields.put(relatedItem.type, getField(relatedItem.relatedField.value));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Compares with getNumber().equals, so each stored field needs a non-null number; addOrUpdate
     * rejects a null number.
     */
    public LcrField getField(final FIELD_ITEMS fieldItem) {
        if (fieldItem == null) {
            return null;
        }

        for (final LcrField lcrField : items) {
            if (lcrField.getNumber().equals(fieldItem.value)) {
                return lcrField;
            }
        }

        return null;
    }

    /**
     * Linear scan; null in, or no field with that number, gives null.
     */
    public LcrField getField(final Integer fieldNumber) {
        if (fieldNumber == null) {
            return null;
        }

        for (final LcrField lcrField : items) {
            if (lcrField.getNumber().equals(fieldNumber)) {
                return lcrField;
            }
        }

        return null;
    }

    /**
     * Matches by LcrField.equals, returning the stored instance instead of the argument.
     */
    private LcrField getField(LcrField field) {
        if (field == null) {
            return null;
        }

        for (LcrField displayField : items) {
            if (displayField.equals(field)) {
                return displayField;
            }
        }

        return null;
    }

    /**
     * Returns the live list, so callers' changes show up here directly.
     */
    List<LcrField> getAllFields() {
        return items;
    }

    /**
     * Returns a new list; fields whose type is null are kept, because only UNSUPPORTED is filtered
     * out.
     */
    List<LcrField> getAllSupportedFields() {
        List<LcrField> all = new ArrayList<>();

        for (LcrField field : items) {
            if (field.getFieldType().getType() != FIELD_TYPES.UNSUPPORTED) {
                all.add(field);
            }
        }

        return all;
    }

    public Integer getNumberOfFields() {
        return items.size();
    }

    /**
     * True while the field has no value yet or its update flag is null or true; an unknown field
     * number gives false.
     */
    Boolean getUnitsReloadNeed(Integer fieldNumber) {
        for (LcrField field : items) {
            if (field.getNumber().equals(fieldNumber)) {
                return field.getValue() == null ||
                        field.getUpdateRequested() == null ||
                        field.getUpdateRequested();
            }
        }

        return false;
    }

    /**
     * Sets the flag on every field with that number; an unknown number changes nothing.
     */
    void setFieldReloadFlag(Integer fieldNumber, Boolean reloadNeeded) {
        for (LcrField field : items) {
            if (field.getNumber().equals(fieldNumber)) {
                field.setUpdateRequested(reloadNeeded);
            }
        }
    }

}
