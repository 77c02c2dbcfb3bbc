/*
 * Wraps android.util.Log with one method per level and form. Most use the configured application
 * tag, some take the caller's tag, and logWithTag instead folds the tag into the message.
 */
package com.qihoo.haosou.msearchpublic.util;

import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.prefs.PrefUtil;

/**
 * Logs through android.util.Log under the application's tag.
 */
public class Logger {

    /**
     * Saved under "logger_disabled"; a disabled logger also turns off the plugin check.
     */
    public static boolean isDisabled() {
        // Reads false when the key has never been saved.
        return PrefUtil.getBoolean("logger_disabled", false);
    }

    public static boolean isDebugMode() {
        return AppSettings.debugMode;
    }

    public static void log(String msg) {
        android.util.Log.i(AppSettings.appTag, msg);
    }

    public static void log(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void log(Throwable e) {
        // Logs at warning level with the throwable's stack trace and no message of its own.
        android.util.Log.w(AppSettings.appTag, e);
    }

    public static void logException(Throwable e) {
        android.util.Log.e(AppSettings.appTag, "exception", e);
    }

    public static void logError(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        // Keeps the application tag and prefixes the given one, so a call with
        // "WebviewTabsFragment" and "openTab 2" logs "WebviewTabsFragment: openTab 2".
        android.util.Log.i(AppSettings.appTag, tag + ": " + msg);
    }

    public static void debug(String msg) {
        android.util.Log.d(AppSettings.appTag, msg);
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void error(String msg) {
        android.util.Log.e(AppSettings.appTag, msg);
    }
}
