package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_SECURITY_LEVELS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.UNITS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link FieldItem} object is used to hold data of a specific register of an LCR
 * device. A field may present a list of choices or a numeric range (a set
 * min/max value).
 * <p>
 * List choices are held as {@link ListItem} objects; add them by calling
 * {@link FieldItem#setListItem(ListItem)} or
 * {@link FieldItem#setListItems(List)}, and read them with
 * {@link FieldItem#getListItems()}.
 *
 */
public class FieldItem extends FieldBase {

    /**
     * Used as the description when the constructor without a description argument is used.
     */
    private static final String NO_DESCRIPTION_TEXT = "(field description missing)";

    /**
     * The minimum and maximum are stored as given. They are not checked against the type or
     * against each other, so min may exceed max.
     */
    private Number minValue;
    private Number maxValue;
    private Boolean readPermission;
    private Boolean writePermission;
    /**
     * Starts empty and is never reassigned, so the list itself is never null.
     */
    private List<ListItem> listItems = new ArrayList<>();


    /**
     * Public and replaceable through setUnits, so it may be null or shared with another caller's
     * map.
     */
    public Map<UNITS, String> units = new HashMap<>();
    private FIELD_SECURITY_LEVELS securityLevel;


    /**
     * Creates a new instance of {@link FieldItem}.
     *
     * @param writePermission Set to <strong>true</strong> to enable field-write via the API.
     * @param readPermission  Set to <strong>true</strong> to enable field-read via the API.
     * @param minValue        For numeric types, the minimum value allowed for the field
     *                        <br>
     *                        MUST be set to <strong>null</strong> for fields of non-numeric
     *                        types.
     * @param maxValue        For numeric types, the maximum value allowed for the field
     *                        <br>
     *                        MUST be set to <strong>null</strong> for fields of non-numeric
     *                        types.
     * @param securityLevel   The programming security level assigned to register
     */
    public FieldItem(Integer id, String fieldName, String description, Boolean writePermission,
                     Boolean readPermission, Number minValue, Number maxValue, FIELD_TYPES type,
                     FIELD_SECURITY_LEVELS securityLevel) {
        super(id, fieldName, description, type);
        this.securityLevel = securityLevel;
        this.writePermission = writePermission;
        this.readPermission = readPermission;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    /**
     * Creates a new instance of {@link FieldItem} with a placeholder
     * description.
     *
     * @param writePermission Set to <strong>true</strong> to enable field-write via the API.
     * @param readPermission  Set to <strong>true</strong> to enable field-read via the API.
     * @param minValue        For numeric types, the minimum value allowed for the field
     *                        <br>
     *                        MUST be set to <strong>null</strong> for fields of non-numeric
     *                        types.
     * @param maxValue        For numeric types, the maximum value allowed for the field
     *                        <br>
     *                        MUST be set to <strong>null</strong> for fields of non-numeric
     *                        types.
     * @param securityLevel   The programming security level assigned to register
     */
    public FieldItem(Integer id, String fieldName, Boolean writePermission,
                     Boolean readPermission, Number minValue, Number maxValue, FIELD_TYPES type,
                     FIELD_SECURITY_LEVELS securityLevel) {
        // Same as the full constructor, except the description is the placeholder text.
        this(id, fieldName, NO_DESCRIPTION_TEXT, writePermission, readPermission, minValue,
                maxValue, type, securityLevel);
    }


    /**
     * Returns {@link Boolean#TRUE} if the specified register's values can be
     * set or reset by the API.
     */
    public Boolean getWritePermission() {
        // May be null if null was passed to the constructor.
        return writePermission;
    }


    /**
     * Returns {@link Boolean#TRUE} if the specified register's value can be read
     * using the API's methods.
     */
    public Boolean getReadPermission() {
        return readPermission;
    }


    /**
     * Returns the <u>minimum</u> of a numeric field's range.
     */
    public Number getMinValue() {
        return minValue;
    }


    /**
     * Returns the <u>maximum</u> of a numeric field's range.
     */
    public Number getMaxValue() {
        return maxValue;
    }


    /**
     * Adds a {@link ListItem} instance to the {@link FieldItem} instance's
     * list.
     */
    public void setListItem(ListItem newItem) {
        // Appends without checking for null or duplicates; the same item may appear more than
        // once.
        listItems.add(newItem);
    }


    /**
     * Sets one or more {@link ListItem} instances to the list. Note that the
     * {@link FieldItem} instance's list will be cleared before adding the
     * instances stored in the list argument.
     */
    public void setListItems(List<ListItem> listItems) {
        // The list is cleared first. A null argument then throws NullPointerException and leaves
        // the list empty. Passing this field's own list, as returned by getListItems, also ends
        // with an empty list, because the source is cleared before it is copied.
        this.listItems.clear();
        this.listItems.addAll(listItems);
    }


    /**
     * Returns the {@link ListItem} instances holding the field's data.
     */
    public List<ListItem> getListItems() {
        // Returns the internal list itself, so changes made by the caller change this field's
        // items.
        return listItems;
    }


    /**
     * Returns the names of the field's units, keyed by {@link UNITS}.
     */
    public Map<UNITS, String> getUnits() {
        return units;
    }


    /**
     * Replaces the field's units map.
     */
    public void setUnits(Map<UNITS, String> value) {
        // Stores the caller's map by reference; later changes to it show up here, and null is
        // accepted.
        units = value;
    }


    /**
     * Returns the field's security level.
     */
    public FIELD_SECURITY_LEVELS getSecurityLevel() {
        return securityLevel;
    }


}
