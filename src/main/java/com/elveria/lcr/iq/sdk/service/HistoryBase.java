/*
 * Gives history records a timestamp string, set when the object is built and again on each
 * setLastUpdated call.
 */
package com.elveria.lcr.iq.sdk.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class HistoryBase {
    private String lastUpdated;
    private static final String TIME_DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";

    public HistoryBase(){
        setLastUpdated();
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated() {
        lastUpdated = makeTimeStamp();
    }

    public String makeTimeStamp(){
        // Builds a new formatter on each call and formats the current time in the device's default
        // locale.
        return new SimpleDateFormat(TIME_DATE_FORMAT, Locale.getDefault()).format(new Date());
    }

    public static String getTimeDateFormat() {
        return TIME_DATE_FORMAT;
    }
}
