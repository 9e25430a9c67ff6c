/*
 * Routes the Log.Impl calls to android.util.Log: wtf, error, warning and info pass straight
 * through to the matching platform call, while every verbose and debug call is dropped, so those
 * two levels never reach the system log.
 */
package com.sec.ims.android;

import com.sec.ims.common.internal.utils.Log;

public class ProductionAndroidLogImpl implements Log.Impl {

    @Override public void wtf(String tag, String log) { android.util.Log.wtf(tag, log); }
    @Override public void wtf(String tag, String log, Throwable tr) { android.util.Log.wtf(tag, log, tr); }
    @Override public void error(String tag, String log) { android.util.Log.e(tag, log); }
    @Override public void error(String tag, String log, Throwable tr) { android.util.Log.e(tag, log, tr); }
    /**
     * The formatted variants build the message with String.format before logging, so a format
     * string whose specifiers do not match params throws an IllegalFormatException here rather
     * than in the platform logger.
     */
    @Override public void errorFormatted(String tag, String format, Object... params) { android.util.Log.e(tag, String.format(format, params)); }
    @Override public void warning(String tag, String log) { android.util.Log.w(tag, log); }
    @Override public void warning(String tag, String log, Throwable tr) { android.util.Log.w(tag, log, tr); }
    @Override public void warningFormatted(String tag, String format, Object... params) { android.util.Log.w(tag, String.format(format, params)); }
    @Override public void info(String tag, String log) { android.util.Log.i(tag, log); }
    @Override public void info(String tag, String log, Throwable tr) { android.util.Log.i(tag, log, tr); }
    @Override public void infoFormatted(String tag, String format, Object... params) { android.util.Log.i(tag, String.format(format, params)); }

    /**
     * Verbose and debug bodies are empty, including the formatted ones, which therefore never run
     * String.format on their arguments.
     */
    @Override public void verbose(String tag, String log) { }
    @Override public void verbose(String tag, String log, Throwable tr) { }
    @Override public void verboseFormatted(String tag, String format, Object... params) { }
    @Override public void debug(String tag, String log) { }
    @Override public void debug(String tag, String log, Throwable tr) { }
    @Override public void debugFormatted(String tag, String format, Object... params) { }

}
