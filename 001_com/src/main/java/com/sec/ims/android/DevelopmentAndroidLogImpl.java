/*
 * Forwards every call of the shared Log facade straight to android.util.Log at the matching level,
 * with no filtering of its own. FrameworkApplication installs it only in STRICT run mode. The
 * Formatted variants build the full message with String.format before handing it on, so the
 * formatting cost is paid on every call.
 */
package com.sec.ims.android;

import com.sec.ims.common.internal.utils.Log;

/**
 * {@link Log} implementation which delegates the calls to Android's Log
 */
public class DevelopmentAndroidLogImpl implements Log.Impl {

    public void debug(String tag, String log) {
        android.util.Log.d(tag, log);
    }

    public void debug(String tag, String log, Throwable tr) {
        android.util.Log.d(tag, log, tr);
    }

    public void debugFormatted(String tag, String format, Object... params) {
        // String.format throws IllegalFormatException when the pattern and params disagree, so a
        // bad pattern fails in the caller instead of being logged.
        android.util.Log.d(tag, String.format(format, params)); //$NON-NLS-1$
    }

    public void error(String tag, String log) {
        android.util.Log.e(tag, log);
    }

    public void error(String tag, String log, Throwable tr) {
        android.util.Log.e(tag, log, tr);
    }

    public void errorFormatted(String tag, String format, Object... params) {
        android.util.Log.e(tag, String.format(format, params));
    }

    public void warning(String tag, String log) {
        android.util.Log.w(tag, log);
    }

    public void warning(String tag, String log, Throwable tr) {
        android.util.Log.w(tag, log, tr);
    }

    public void warningFormatted(String tag, String format, Object... params) {
        android.util.Log.w(tag, String.format(format, params));
    }

    public void verbose(String tag, String log) {
        android.util.Log.v(tag, log);
    }

    public void verbose(String tag, String log, Throwable tr) {
        android.util.Log.v(tag, log, tr);
    }

    public void verboseFormatted(String tag, String format, Object... params) {
        android.util.Log.v(tag, String.format(format, params));
    }

    public void info(String tag, String log) {
        android.util.Log.i(tag, log);
    }

    public void info(String tag, String log, Throwable tr) {
        android.util.Log.i(tag, log, tr);
    }

    public void infoFormatted(String tag, String format, Object... params) {
        android.util.Log.i(tag, String.format(format, params));
    }

    public void wtf(String tag, String log) {
        // Log.wtf writes at assert level, and depending on the platform's settings Android may
        // also treat it as a fatal condition.
        android.util.Log.wtf(tag, log);
    }

    public void wtf(String tag, String log, Throwable tr) {
        android.util.Log.wtf(tag, log, tr);
    }
}
