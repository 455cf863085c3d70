/*
 * Keeps the client-side state of one numbered device field: its type, width, security, limits,
 * current and previous value as strings, update timestamps, permission flags and named list items.
 * updateField stores a new value only when it differs, keeping the replaced one in oldValue.
 * Fields linked by unit live in relevantUnitsFields, and requestUpdate marks a field as due for
 * refresh; getRelevantFieldsForUpdate picks linked fields with no value yet or such a request.
 * getListValue turns the current value into a list item's text by matching item ids.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_CALLBACK_TYPE;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_SECURITY_LEVELS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.UNITS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LIST_ITEM_TYPES;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LcrField  {

    // ----------- Fields data ---------------------------------------------------------------- //

    //--------- linked fields status bit --------------------------------------------------------
    private Boolean sdkAllowRead;
    /**
     * Read and write permission flags, all false until set through the package-private setters.
     */
    private Boolean sdkAllowWrite;
    private Boolean setupAllowRead;
    private Boolean setupAllowWrite;

    //Current field parameters
    private Integer width;  //[0]  Field width
    private Integer number; //[1]  Field number
    /**
     * Wrapper that converts between numeric type codes and FIELD_TYPES; created before setType so
     * the constructor can fill it.
     */
    private LcrFieldType type; //[2]  Field type
    private Integer security; //[3]  Field security level
    private FIELD_SECURITY_LEVELS fieldSecurityLevel;
    private Number minValue;
    private Number maxValue;
    private String fieldName;
    private String value;  //[4]  Current field value from device
    /**
     * Only updateField writes this; resetValue clears value but leaves the previous one here.
     */
    private String oldValue; //[5] field values before last update
    /**
     * Timestamp in milliseconds; getLastUpdate reports the time elapsed since it, not the
     * timestamp.
     */
    private Long lastUpdated;
    /**
     * Set by requestUpdate and cleared by resetUpdateRequestFlag or setUpdateRequested(false).
     */
    private Boolean updateRequested;
    private FIELD_CALLBACK_TYPE callbackType;

    /**
     * The list itself is final but its contents are mutable and returned as is by getListItems, so
     * callers share it.
     */
    public final List<LcrFieldListItem> listItems;
    // Fields related to the current field, requested for update together with it
    final Map<UNITS, LcrField> relevantUnitsFields;

    //------ public fields ------------------
    public String latestErrorMessage;

    /**
     * The type wrapper is created with code 0 and then set to the given code; the final
     * lastUpdated is the construction time.
     */
    public LcrField(Integer number, Integer type, Integer security, Integer width) {
        this.type = new LcrFieldType(0);
        fieldSecurityLevel = null;
        value = null;
        this.oldValue = null;
        this.updateRequested = false;
        this.callbackType = FIELD_CALLBACK_TYPE.ON_DATA_CHANGE;
        this.lastUpdated = 0L;

        listItems = new ArrayList<>();

        relevantUnitsFields = new HashMap<>();
        this.sdkAllowRead = false;
        this.sdkAllowWrite = false;
        this.setupAllowRead = false;
        this.setupAllowWrite = false;

        this.width = width;
        this.number = number;
        this.type.setType(type);
        this.security = security;
        this.value = null;
        this.lastUpdated = System.currentTimeMillis();
    }

    public Boolean updateField(String value) {
        // Objects.equals handles nulls, so null to "5" counts as a change while null to null does
        // not; on "3" to "5" oldValue becomes "3" and true is returned.
        if (!Objects.equals(this.value, value)) {
            oldValue = this.value;
            this.value = value;
            return true;
        }
        return false;
    }

    public void resetUpdateRequestFlag() {
        updateRequested = false;
    }

    //  Types
    // ------------------------------------------------------------------------------------------//
    public Integer getType() {
        // Returns the numeric type code, or null if no wrapper exists.
        if (type == null) {
            return null;
        }
        return type.getNumberValue();
    }

    public LcrFieldType getFieldType() {
        return type;
    }

    public Boolean setType(Integer type) {
        // A null code is rejected with false and leaves the current type unchanged.
        if (type == null) {
            return false;
        }
        return this.type.setType(type);
    }

    void resetValue() {
        this.value = null;
    }

    public Boolean getSdkAllowRead() {
        return sdkAllowRead;
    }

    void setSdkAllowRead(Boolean sdkAllowRead) {
        this.sdkAllowRead = sdkAllowRead;
    }

    public Boolean getSdkAllowWrite() {
        return sdkAllowWrite;
    }

    void setSdkAllowWrite(Boolean sdkAllowWrite) {
        this.sdkAllowWrite = sdkAllowWrite;
    }

    public Boolean getSetupAllowRead() {
        return setupAllowRead;
    }

    void setSetupAllowRead(Boolean setupAllowRead) {
        this.setupAllowRead = setupAllowRead;
    }

    public Boolean getSetupAllowWrite() {
        return setupAllowWrite;
    }

    void setSetupAllowWrite(Boolean setupAllowWrite) {
        this.setupAllowWrite = setupAllowWrite;
    }

    public Number getMinValue() {
        return minValue;
    }

    void setMinValue(Number minValue) {
        this.minValue = minValue;
    }

    public Number getMaxValue() {
        return maxValue;
    }

    void setMaxValue(Number maxValue) {
        this.maxValue = maxValue;
    }

    public Boolean setType(FIELD_TYPES type) {
        return this.type.setType(type);
    }

    public Integer getWidth() {
        return width;
    }

    void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getNumber() {
        return number;
    }

    void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getSecurity() {
        return security;
    }

    void setSecurity(Integer security) {
        this.security = security;
    }

    public String getValue() {
        return value;
    }

    public String getOldValue() {
        return this.oldValue;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public FIELD_CALLBACK_TYPE getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(FIELD_CALLBACK_TYPE callbackType) {
        // Null restores the default ON_DATA_CHANGE so the callback type is never null.
        if (callbackType == null) {
            this.callbackType = FIELD_CALLBACK_TYPE.ON_DATA_CHANGE;
        } else {
            this.callbackType = callbackType;
        }
    }

    public List<LcrFieldListItem> getListItems() { return this.listItems; }

    public void setLastUpdate() {
        this.lastUpdated = System.currentTimeMillis();
    }

    public Long getLastUpdate() {
        // Milliseconds since the last setLastUpdate or construction, e.g. updated at 10000 and
        // read at 12500 gives 2500.
        return System.currentTimeMillis() - this.lastUpdated;
    }

    public void requestUpdate() {
        this.updateRequested = true;
    }

    public FIELD_SECURITY_LEVELS getFieldSecurityLevel() {
        return fieldSecurityLevel;
    }

    void setFieldSecurityLevel(FIELD_SECURITY_LEVELS level) {
        this.fieldSecurityLevel = level;
    }

    public String getListValue(LIST_ITEM_TYPES type) {
        // No type, no list items, or no or empty value yields null before any search.
        if (type == null || listItems.isEmpty() || (value == null) || (value.length() == 0)) {
            return null;
        }
        for (LcrFieldListItem itemFound : listItems) {
            // The value is compared with the item id's decimal text, so "2" matches id 2 but "02"
            // does not; the first matching item wins.
            if (itemFound.getIdStr().equals(value)) {
                switch (type) {
                    case NAME:
                        return itemFound.getName();
                    case DESCRIPTION:
                        return itemFound.getDescription();
                    case FORMAT_STRING:
                        return itemFound.getFormatString();
                }
            }
        }
        return null;
    }

    Boolean getUpdateRequested() {
        return this.updateRequested;
    }

    void setUpdateRequested(Boolean isRequested) {
        this.updateRequested = isRequested;
    }

    public void setRelevantFieldsUpdateRequest() {
        // Marks each linked field for refresh; this field's own flag is not touched.
        for (Map.Entry<UNITS, LcrField> entry : relevantUnitsFields.entrySet()) {
            entry.getValue().requestUpdate();
        }
    }

    List<LcrField> getRelevantFields() {
        List<LcrField> fields = new ArrayList<>();
        for (Map.Entry<UNITS, LcrField> entry : relevantUnitsFields.entrySet()) {
            // A unit field the device lacks is stored as null and left out.
            if (entry.getValue() != null) {
                fields.add(entry.getValue());
            }
        }
        return fields;
    }

    List<LcrField> getRelevantFieldsForUpdate() {
        List<LcrField> fields = new ArrayList<>();
        for (Map.Entry<UNITS, LcrField> entry : relevantUnitsFields.entrySet()) {
            // A linked field qualifies if it has never received a value or has a pending request;
            // the request flag is not cleared here.
            if ((entry.getValue().getValue() == null) || entry.getValue().updateRequested) {
                fields.add(entry.getValue());
            }
        }
        return fields;
    }

    public Map<UNITS, LcrField> getRelevantUnitsFields() {
        return relevantUnitsFields;
    }
}
