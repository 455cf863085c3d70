/*
 * Holds one named option of a list-type device field: a numeric id plus name, description and
 * format string. LcrField.getListValue matches a field's current value against getIdStr to pick
 * the item and read one of its texts.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

public class LcrFieldListItem {

    private Integer id;
    private String name;
    private String description;
    private String formatString;

    public LcrFieldListItem(Integer id, String name, String description, String formatString) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.formatString = formatString;
    }

    /**
     * Older accessor names that return the name and description.
     */
    @Deprecated
    public String getShortText() { return getName(); }

    @Deprecated
    public String getLongText() { return getDescription(); }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormatString() {
        return formatString;
    }

    public Integer getId() {
        return id;
    }

    public String getIdStr() {
        // Decimal text of the id used when matching a field value; a null id gives null.
        return (id != null) ? Integer.toString(id) : null;
    }
}
