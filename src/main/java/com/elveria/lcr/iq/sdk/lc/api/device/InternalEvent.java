package com.elveria.lcr.iq.sdk.lc.api.device;

import java.util.Locale;

/**
 * The type Internal event.
 */
public class InternalEvent {

    /**
     * Fields appear in the order timestamp, type, status, name and data. Example: "[t]
     * [USER_COMMAND] [INFO] Connect - (null)".
     */
    private static final String EVENT_FORMAT = "[%s] [%s] [%s] %s - %s";
    private static final String LOGCAT_FORMAT = "[%s] [%s] %s - %s";
    private static final String SHORT_FORMAT = "%s - %s";
    /**
     * Printed in place of a null time stamp, name or data, so formatted output never shows "null".
     */
    private static final String NULL_MARKER = "(null)";

    /**
     * The enum Event status.
     *
     */
    public enum EVENT_STATUS {
        /**
         * Unknown event status.
         */
        UNKNOWN,
        /**
         * Error event status.
         */
        ERROR,
        /**
         * Warn event status.
         */
        WARN,
        /**
         * Info event status.
         */
        INFO,
        /**
         * Debug event status.
         */
        DEBUG
    }

    /**
     * The enum Event types.
     *
     */
    public enum EVENT_TYPES {
        /**
         * Unknown event types.
         */
        UNKNOWN,
        /**
         * Sdk internal event types.
         */
        SDK_INTERNAL,
        /**
         * Sdk command event types.
         */
        SDK_COMMAND,
        /**
         * Sdk request event types.
         */
        SDK_REQUEST,
        /**
         * User command event types.
         */
        USER_COMMAND,
        /**
         * User request event types.
         */
        USER_REQUEST,
        /**
         * Data process event types.
         */
        DATA_PROCESS
    }

    private String timeStamp;
    private String name;
    private String data;
    private EVENT_TYPES type;
    private EVENT_STATUS status;

    /**
     * Instantiates a new Internal event.
     */
    public InternalEvent() {
    }

    /**
     * Instantiates a new Internal event.
     *
     * @param timeStamp the time stamp
     * @param type      the type
     * @param status    the status
     * @param name      the name
     * @param data      the data
     */
    public InternalEvent(String timeStamp, EVENT_TYPES type, EVENT_STATUS status, String name, String data) {
        // Status can only be set here, since the class has no status setter.
        this.timeStamp = timeStamp;
        this.name = name;
        this.type = type;
        this.data = data;
        this.status = status;
    }

    /**
     * To short format string.
     *
     * @return  event short format string
     */
    public String toShortFormat() {
        // Example: name "Connect" with null data gives "Connect - (null)".
        return String.format(Locale.getDefault(), SHORT_FORMAT, getName(), getData());
    }

    /**
     * To logcat format string.
     *
     * @return  event logcat format string
     */
    public String toLogCat() {
        return String.format(Locale.getDefault(), LOGCAT_FORMAT, getTypeAsString(), getStatusAsString(), getName(), getData());
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), EVENT_FORMAT, getTimeStamp(), getTypeAsString(), getStatusAsString(), getName(), getData());
    }

    /**
     * Sets time stamp.
     *
     * @param timeStamp the event time stamp
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Sets name.
     *
     * @param name the event name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets type.
     *
     * @param type the event type
     */
    public void setType(EVENT_TYPES type) {
        this.type = type;
    }

    /**
     * Sets data.
     *
     * @param data the event data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Gets time stamp.
     *
     * @return the event time stamp
     */
    public String getTimeStamp() {
        return (timeStamp == null) ? NULL_MARKER : timeStamp;
    }

    /**
     * Gets name.
     *
     * @return the event name
     */
    public String getName() {
        return (name == null) ? NULL_MARKER : name;
    }

    /**
     * Gets type.
     *
     * @return the event type
     */
    public EVENT_TYPES getType() {
        // A null type is reported as UNKNOWN; status below does the same.
        return (type == null) ? EVENT_TYPES.UNKNOWN : type;
    }

    /**
     * Gets event type as string.
     *
     * @return the event type  as string
     */
    public String getTypeAsString() {
        return getType().toString();
    }

    /**
     * Gets status as string.
     *
     * @return  gets event status as string
     */
    public String getStatusAsString() {
        return getStatus().toString();
    }

    /**
     * Gets status.
     *
     * @return  gets event status as EVENT_STATUS
     */
    public EVENT_STATUS getStatus() {
        return (status == null) ? EVENT_STATUS.UNKNOWN : status;
    }

    /**
     * Gets data.
     *
     * @return the event data
     */
    public String getData() {
        return (data == null) ? NULL_MARKER : data;
    }

}
