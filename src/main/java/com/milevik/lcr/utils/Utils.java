package com.milevik.lcr.utils;

/**
 * Helpers for LCRManager.
 */
public class Utils {
    /**
     * How often a registered field is polled, in milliseconds (always more than 0: the SDK leaves a
     * task without a delay otherwise). The delivered quantity is polled every second; the preset,
     * which only changes when written, at the SDK's default of 5 s, like any other field.
     */
    public static int getFieldInterval(String fieldName) {
        if ("GROSSQTY".equals(fieldName)) return 1000;
        return 5000;
    }
}
