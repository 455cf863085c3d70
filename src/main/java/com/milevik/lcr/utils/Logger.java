package com.milevik.lcr.utils;

import android.util.Log;

import com.milevik.lcr.LCRManager;
import com.milevik.lcr.constants.LogLevel;
import com.elveria.lcr.iq.sdk.DeviceInfo;

/**
 * Writes to logcat and passes each line on to JS: plain lines as LCR_LOG through
 * LCRManager.sendLogs, errors as LCR_ERROR through LCRManager.reportError. JS, which listens for
 * both, keeps the Sentry record. A null throwable is replaced by one carrying the message, because
 * reportError reads the throwable directly.
 */
public class Logger {
    private final LogLevel level;

    public Logger() {
        this(LogLevel.DEBUG);
    }

    /**
     * @param level the level log() sends its lines at.
     */
    public Logger(LogLevel level) {
        this.level = level;
    }

    public void info(String tag, String message, DeviceInfo deviceInfo) {
        Log.i(tag, message);
        LCRManager.sendLogs(LogLevel.INFO, message, null, deviceInfo);
    }

    public void logInSentry(String tag, String message, DeviceInfo deviceInfo) {
        Log.i(tag, message);
        LCRManager.sendLogs(LogLevel.INFO, message, null, deviceInfo);
    }

    public void error(String tag, String message, Throwable error, DeviceInfo deviceInfo) {
        Log.e(tag, message, error);
        LCRManager.sendLogs(LogLevel.ERROR, message, orNew(error, message), deviceInfo);
    }

    public void reportErrorInSentry(String tag, String message, Throwable error, DeviceInfo deviceInfo) {
        Log.e(tag, message, error);
        LCRManager.reportError(message, orNew(error, message), deviceInfo);
    }

    public void log(String message, Throwable error, DeviceInfo deviceInfo) {
        Log.println(level == LogLevel.ERROR ? Log.ERROR : Log.INFO, "lcr-sdk", message);
        LCRManager.sendLogs(level, message, level == LogLevel.ERROR ? orNew(error, message) : error, deviceInfo);
    }

    private static Throwable orNew(Throwable error, String message) {
        return error != null ? error : new Throwable(message);
    }
}
