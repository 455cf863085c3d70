/*
 * Levelled logger that formats printf-style messages and prints them through a replaceable
 * LogWrapper, which defaults to Android Logcat. Each instance takes its tag from an explicit
 * argument or from the class that created it, found by walking the stack past Thread and AIPLogger
 * frames. Tags are cut to 23 characters. isLoggable decides, in order, from a per-tag override
 * map, then the global level, then the instance level, then Logcat's own checks on the global tag
 * and the instance tag. The global level, global tag, overrides, wrapper and showTrace are plain
 * static fields shared by all instances.
 */
package com.elveria.lcr.iq.sdk.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AIPLogger {
    private static final int DEFAULT_LEVEL = Log.INFO;

    /**
     * With ERROR here, any message at ERROR or above passes isLoggable whatever the instance
     * level, unless a per-tag override exists.
     */
    public static int globalLevel = Log.ERROR;
    /**
     * Only consulted in isLoggable against Logcat; messages are always printed under the instance
     * tag.
     */
    public static String globalTag = "AIP";
    public static boolean showTrace = false;
    /**
     * Maps a tag to its minimum level. An entry here replaces every other check for that tag.
     */
    private static Map<String, Integer> globalTagLevels = new HashMap<>();

    private static LogWrapper logWrapper = new LogCatWrapper();

    private String className = null;
    private String tag = "<unknown>";
    public int level = DEFAULT_LEVEL;

    public AIPLogger(int level) {
        // The first stack frame outside Thread and AIPLogger is the class running the constructor.
        // For example, a static field in SdkServiceAbstract gets the tag "SdkServiceAbstract"; the
        // this(...) chain adds only AIPLogger frames, which are skipped.
        className = getTraceElement().getClassName();
        setTag(getClassSimpleName(className));
        this.level = level;
    }

    public AIPLogger(String tag, int level) {
        className = getTraceElement().getClassName();
        setTag(tag);
        this.level = level;
    }

    public AIPLogger(String tag) {
        this(tag, DEFAULT_LEVEL);
    }

    public AIPLogger() {
        this(DEFAULT_LEVEL);
    }

    public static void setGlobalTag(String label) {
        globalTag = label;
    }

    public static void setTagLevel(String tag, int level) {
        globalTagLevels.put(tag, level);
    }

    public static void clearTagLevel(String tag) {
        globalTagLevels.remove(tag);
    }

    public static void setLogWrapper(LogWrapper lw) {
        logWrapper = lw;
    }

    public AIPLogger setTag(String tag) {
        // 23 characters is the Logcat tag limit; before API 26, Log.isLoggable throws for longer
        // tags. A 30-character tag keeps its first 23 characters, and a null tag throws
        // NullPointerException.
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getClassName() {
        return className;
    }

    private String formatMessage(String format, Object... args) {
        // Uses the default locale; arguments that do not match the format throw an
        // IllegalFormatException.
        String message = String.format(Locale.getDefault(), format, args);
        if (showTrace) {
            StackTraceElement trace = getTraceElement();
            // Called from formatMessage, getTraceElement skips every AIPLogger frame, so this is
            // the file and line that called v, d, i, w, e or wtf.
            message += String.format(Locale.getDefault(), " (%s:%d)", trace.getFileName(), trace.getLineNumber());
        }
        return message;
    }

    /**
     * Example: global ERROR, instance INFO, message at DEBUG (3). 3 >= 6 fails and 3 >= 4 fails,
     * so Logcat decides for "AIP" and then for the instance tag.
     */
    public boolean isLoggable(int level) {
        if (globalTagLevels.containsKey(tag)) {
            // With an override of WARN, a DEBUG message is refused here even if Logcat would allow
            // it.
            return level >= globalTagLevels.get(tag);
        }

        if (level >= globalLevel) {
            return true;
        } else if (level >= this.level) {
            return true;
        } else if (logWrapper.isLoggable(globalTag, level)) {
            return true;
        } else {
            return logWrapper.isLoggable(tag, level);
        }
    }

    public void v(String format, Object... args) {
        if (!isLoggable(Log.VERBOSE)) return;
        logWrapper.print(Log.VERBOSE, tag, formatMessage(format, args));
    }

    public void d(String format, Object... args) {
        if (!isLoggable(Log.DEBUG)) return;
        logWrapper.print(Log.DEBUG, tag, formatMessage(format, args));
    }

    public void i(String format, Object... args) {
        if (!isLoggable(Log.INFO)) return;
        logWrapper.print(Log.INFO, tag, formatMessage(format, args));
    }

    public void w(String format, Object... args) {
        if (!isLoggable(Log.WARN)) return;
        logWrapper.print(Log.WARN, tag, formatMessage(format, args));
    }

    public void e(String format, Object... args) {
        if (!isLoggable(Log.ERROR)) return;
        logWrapper.print(Log.ERROR, tag, formatMessage(format, args));
    }

    public void wtf(String format, Object... args) {
        if (!isLoggable(Log.ASSERT)) return;
        logWrapper.print(Log.ASSERT, tag, formatMessage(format, args));
    }

    public void printTrace(String msg) {
        d("StackTrace: %s", msg);
        d(getStackTraceString(getStackTrace()));
    }

    public static StackTraceElement[] getStackTrace() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 1;
        // Starts at index 1 and skips frames whose class name begins with java.lang.Thread or is
        // exactly AIPLogger. Nested classes such as AIPLogger$LogCatWrapper are not skipped. If
        // every frame is skipped, the result is empty.
        while (i < trace.length) {
            String c = trace[i].getClassName();
            if (c.indexOf("java.lang.Thread") != 0 && !c.equals(AIPLogger.class.getName())) break;
            i++;
        }
        return Arrays.copyOfRange(trace, i, trace.length);
    }

    public static StackTraceElement getTraceElement() {
        // Index 0 of the trimmed trace; an empty trace makes this throw
        // ArrayIndexOutOfBoundsException.
        return getStackTrace()[0];
    }

    public static StackTraceElement getCallerTrace() {
        StackTraceElement[] trace = getStackTrace();
        // trace[0] is the method that called this one, and trace[1] is that method's caller. When
        // there is only one frame, it falls back to trace[0].
        if (trace.length >= 2 && trace[1] != null) return trace[1];
        return trace[0];
    }

    public static String getStackTraceString(StackTraceElement[] trace) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        for (StackTraceElement t : trace) {
            // Each frame becomes one line: a tab, "at", then the element's toString, with no space
            // after "at".
            printWriter.append("\tat").append(t.toString()).append("\n");
        }
        printWriter.flush();

        return writer.toString();
    }

    public static String getClassSimpleName(String name) {
        // lastIndexOf gives -1 when there is no dot, so the whole name is returned.
        // "a.b.Outer$Inner" becomes "Outer$Inner".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String getClassSimpleName(Object object) {
        // A null object yields the text "<null>" instead of throwing.
        return object != null ? getClassSimpleName(object.getClass()) : "<null>";
    }

    public static String getClassSimpleName(Class<?> clazz) {
        return getClassSimpleName(clazz.getName());
    }

    public interface LogWrapper {
        public boolean isLoggable(String tag, int level);
        public void print(int level, String tag, String message);
    }

    private static class LogCatWrapper implements LogWrapper {
        @Override
        public boolean isLoggable(String tag, int level) {
            return Log.isLoggable(tag, level);
        }

        @Override
        public void print(int level, String tag, String message) {
            // A level outside these six prints nothing.
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, message);
                    break;
                case Log.DEBUG:
                    Log.d(tag, message);
                    break;
                case Log.INFO:
                    Log.i(tag, message);
                    break;
                case Log.WARN:
                    Log.w(tag, message);
                    break;
                case Log.ERROR:
                    Log.e(tag, message);
                    break;
                case Log.ASSERT:
                    Log.wtf(tag, message);
                    break;
            }
        }
    }
}
