/*
 * Static logging facade that forwards every call to one replaceable Impl. Until setImplementation
 * is called, calls go to a proxy that does nothing, so logging from code that runs before setup is
 * dropped silently instead of failing. The short methods map one to one onto Impl: d, v, i, w and
 * e go to debug, verbose, info, warning and error. The f-suffixed methods and inf go to the
 * Formatted variants, and wtf goes to wtf.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;
import com.google.common.reflect.Reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class Log {
    /**
     * The contract every backend must meet. The Formatted methods receive the format string and
     * its arguments unformatted, so formatting is left to the backend.
     */
    public static abstract interface Impl {
        void debug(String tag, String log);
        void debugFormatted(String tag, String format, Object... params);
        void debug(String tag, String log, Throwable tr);
        void error(String tag, String log);
        void errorFormatted(String tag, String format, Object... params);
        void error(String tag, String log, Throwable tr);
        void warning(String tag, String log);
        void warningFormatted(String tag, String format, Object... params);
        void warning(String tag, String log, Throwable tr);
        void verbose(String tag, String log);
        void verboseFormatted(String tag, String format, Object... params);
        void verbose(String tag, String log, Throwable tr);
        void info(String tag, String log);
        void infoFormatted(String tag, String format, Object... params);
        void info(String tag, String log, Throwable tr);
        void wtf(String TAG, String log);
        void wtf(String TAG, String log, Throwable tr);
    }

    /**
     * A Guava dynamic proxy whose handler returns null for every call, which works because every
     * Impl method returns void.
     */
    public static final Impl EMPTY_IMPL = Reflection.newProxy(Impl.class, new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            return null;
        }
    });

    /**
     * Shared static state: every later log call, from any class, goes to whichever Impl was set
     * last.
     */
    private static Impl sImpl = EMPTY_IMPL;

    /**
     * checkNotNull rejects null with a NullPointerException, so sImpl is never null and the
     * forwarding methods need no null check. Passing EMPTY_IMPL silences logging again.
     */
    public static void setImplementation(Impl impl) {
        sImpl = Preconditions.checkNotNull(impl);
    }

    public static void d(String tag, String log) {
        sImpl.debug(tag, log);
    }

    public static void df(String tag, String format, Object... params) {
        sImpl.debugFormatted(tag, format, params);
    }

    public static void d(String tag, String log, Throwable tr) {
        sImpl.debug(tag, log, tr);
    }

    public static void e(String tag, String log) {
        sImpl.error(tag, log);
    }

    public static void ef(String tag, String format, Object... params) {
        sImpl.errorFormatted(tag, format, params);
    }

    public static void e(String tag, String log, Throwable tr) {
        sImpl.error(tag, log, tr);
    }

    public static void w(String tag, String log) {
        sImpl.warning(tag, log);
    }

    public static void w(String tag, String log, Throwable tr) {
        sImpl.warning(tag, log, tr);
    }

    public static void wf(String tag, String format, Object... params) {
        sImpl.warningFormatted(tag, format, params);
    }

    public static void v(String tag, String log) {
        sImpl.verbose(tag, log);
    }

    public static void v(String tag, String log, Throwable tr) {
        sImpl.verbose(tag, log, tr);
    }

    public static void vf(String tag, String format, Object... params) {
        sImpl.verboseFormatted(tag, format, params);
    }

    public static void i(String tag, String log) {
        sImpl.info(tag, log);
    }

    public static void i(String tag, String log, Throwable tr) {
        sImpl.info(tag, log, tr);
    }

    /**
     * inf is the formatted counterpart of i, although its name does not follow the pattern of df,
     * ef, wf and vf.
     */
    public static void inf(String tag, String format, Object... params) {
        sImpl.infoFormatted(tag, format, params);
    }

    public static void wtf(String tag, String log) {
        sImpl.wtf(tag, log);
    }

    public static void wtf(String tag, String log, Throwable tr) {
        sImpl.wtf(tag, log, tr);
    }

}
