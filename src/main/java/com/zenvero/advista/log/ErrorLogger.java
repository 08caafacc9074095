/*
 * Every method writes to android.util.Log under the ADVISTA tag. Throwables are logged at error
 * level. Actions, events, status and clicks are logged at info, and failures at warn. Several
 * methods only forward to another one, so their lines carry that method's prefix.
 */
package com.zenvero.advista.log;

import android.app.Activity;
import android.util.Log;
import org.json.JSONObject;

/** The advista module's error and ad-action log: caught throwables and the ad's reported actions. */
public final class ErrorLogger {
    private static final String TAG = "ADVISTA";

    private ErrorLogger() {
    }

    /**
     * All six throwable methods make the same Log.e call, with where as the message and the
     * throwable's trace attached.
     */
    public static void log(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    public static void logThrowable(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    public static void error(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    public static void logError(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    public static void logException(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    public static void report(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    /** An ad action (type, step, skipped, extra) with the ad's log data. */
    public static void reportAction(JSONObject logData, int type, int step, int skipped, int extra, Activity activity) {
        // E.g. type 1 and step 2 print "action 1/2/0/0 " followed by logData's JSON text, or null
        // when logData is null.
        Log.i(TAG, "action " + type + "/" + step + "/" + skipped + "/" + extra + " " + logData);
    }

    public static void reportEvent(JSONObject logData, int type, int step, int skipped, int extra, Activity activity) {
        // Gives the same output as reportAction, including its action prefix.
        reportAction(logData, type, step, skipped, extra, activity);
    }

    public static void reportAction(Activity activity, int type, int step, int code, String message) {
        // Forwards to reportClick, so the line carries the click prefix, not action.
        reportClick(activity, type, step, code, message);
    }

    public static void logEvent(android.content.Context context, int type, int step, int code, String message) {
        Log.i(TAG, "event " + type + "/" + step + "/" + code + " " + message);
    }

    public static void reportError(Activity activity, JSONObject logData, int code) {
        // Forwards to reportFailure, so this one is logged at warn level.
        reportFailure(activity, logData, code);
    }

    /** A show outcome (type, code 0 success or -1 failure) with its message. */
    public static void reportStatus(Activity activity, int type, int code, String message) {
        Log.i(TAG, "status " + type + "/" + code + " " + message);
    }

    public static void reportClick(Activity activity, int type, int step, int code, String message) {
        Log.i(TAG, "click " + type + "/" + step + "/" + code + " " + message);
    }

    public static void reportFailure(Activity activity, JSONObject logData, int code) {
        // Warn level, unlike the info level of the other report lines.
        Log.w(TAG, "failure " + code + " " + logData);
    }
}
