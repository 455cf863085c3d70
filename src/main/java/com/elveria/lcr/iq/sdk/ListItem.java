package com.elveria.lcr.iq.sdk;

/**
 * Read-only value holder. Fields are set only in the constructor and there are no setters.
 */
public class ListItem {
    /**
     * Boxed, so value may be null.
     */
    private Integer value;
    private String unitShortText;
    private String unitLongText;
    private String formatString;
    /**
     * ListItem constructor
     *
     * @param value
     * @param unitShortText
     * @param unitLongText
     */
    public ListItem(Integer value, String unitShortText, String unitLongText) {
        // formatString is null when this constructor is used.
        this(value, unitShortText, unitLongText, null);
    }
    /**
     * ListItem constructor
     *
     * @param value
     * @param unitShortText
     * @param unitLongText
     * @param formatString
     */
    public ListItem(Integer value, String unitShortText, String unitLongText, String formatString) {
        this.value = value;
        this.unitShortText = unitShortText;
        this.unitLongText = unitLongText;
        this.formatString = formatString;
    }
    /**
     * Gets value
     *
     * @return
     */
    public Integer getValue()
    {
        return value;
    }
    /**
     * Gets value short unit description
     *
     * @return
     */
    public String getUnitShortText()
    {
        return unitShortText;
    }
    /**
     * Gets value long unit description
     *
     * @return
     */
    public String getUnitLongText()
    {
        return unitLongText;
    }
    /**
     * Gets item format string
     *
     * @return
     */
    public String getFormatString(){
        return formatString;
    }
}
