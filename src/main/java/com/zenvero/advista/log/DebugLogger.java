/*
 * Thin wrappers over android.util.Log. Most methods log at debug level. Others log at info, warn
 * and error, and one maps the advista level enum to a Log priority.
 */
package com.zenvero.advista.log;

import android.util.Log;

/** The advista module's debug log. */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs at the level's android.util.Log priority. */
    public static void log(ALogListener.LOG_LEVEL level, String tag, String message, Throwable throwable) {
        // Adds the ordinal to VERBOSE (2): V gives 2, D 3, I 4, W 5, E 6, matching Log's
        // priorities.
        logWithPriority(tag, message, Log.VERBOSE + level.ordinal(), throwable);
    }

    public static void logWithPriority(String tag, String message, int priority, Throwable throwable) {
        // Log.getStackTraceString returns an empty string for a null throwable, so the line then
        // ends in a bare newline.
        Log.println(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
    }
}
