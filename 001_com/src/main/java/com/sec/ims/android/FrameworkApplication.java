/*
 * Holds process-wide state for the IMS framework, filled in when Android creates the application
 * object. onCreate first picks the Log backend from the run mode. It then stores three things in
 * static fields: a deferred loader for AndroidBindings, a Handler bound to the main thread, and
 * itself as the shared Context. The static accessors read those fields, so
 * getAndroidServicesBindingModule, executeInMainThread and getAppContext depend on onCreate having
 * run first; FrameworkService relies on this.
 */
package com.sec.ims.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.sec.ims.android.binding.AndroidBindings;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.RunMode;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IInternalBindingModule;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;

/**
 * Android Application instance for the IMS Framework.
 */
public class FrameworkApplication extends Application {

    // Run mode is
    // - STRICT on eng builds: so we can have an analysis of possible errors when starting the app
    // - PRODUCTION otherwise
    private static final String TAG = FrameworkApplication.class.getSimpleName();
    /**
     * Fixed once at class load from Build.TYPE; any value other than exactly "eng", for example
     * "userdebug" or "user", gives PRODUCTION.
     */
    private static RunMode mRunMode = "eng".equals(Build.TYPE) ? RunMode.STRICT : RunMode.PRODUCTION;
    private static Handler sMainThreadHandler;
    private static Context sContext;

    /**
     * ----------------------------------------------------------------------------------------
     * Application lifecycle management
     * ----------------------------------------------------------------------------------------
     */

    private static Lazy<AndroidBindings> sAndroidBindings;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mRunMode == RunMode.STRICT) {
            // Installed before the first log line below, so that line and all later logging go
            // through the chosen backend.
            Log.setImplementation(new DevelopmentAndroidLogImpl());
        } else {
            Log.setImplementation(new ProductionAndroidLogImpl());
        }

        Log.i(TAG, "STARTING IMS FRAMEWORK (runmode=" + mRunMode + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        // AndroidBindings is not built here; its construction is deferred to the loader and
        // happens when get() is first called.
        sAndroidBindings = Lazy.createLoader(new Lazy.ILoader<AndroidBindings>() {
            @Override
            public AndroidBindings load() {
                return new AndroidBindings(FrameworkApplication.this);
            }
        });

        // A Handler created without a Looper argument binds to the current thread's Looper, and
        // onCreate runs on the main thread, so posted commands run there.
        sMainThreadHandler = new Handler();
        sContext = this;
    }

    // Called from FrameworkService to prepare modules in bindings2
    public static IInternalBindingModule getAndroidServicesBindingModule() {
        // get() runs on the caller's thread, so AndroidBindings is resolved before the module is
        // returned; configure later only binds through that instance.
        final AndroidBindings bindings = sAndroidBindings.get();
        return new AbstractInternalBindingModule() {
            @Override
            public void configure(IInternalBinder binder) {
                bindings.bindAndroidServices(binder);
            }
        };
    }

    /**
     * ---------------------------------------------------------------------------------------- Getters
     * ----------------------------------------------------------------------------------------
     */

    public static RunMode getRunMode() {
        return mRunMode;
    }

    public static void executeInMainThread(Runnable command) {
        // post only queues the command and returns at once; the command runs later on the main
        // thread.
        sMainThreadHandler.post(command);
    }

    public static Context getAppContext() {
        // TODO: this is a very lazy and ugly way to get a context
        return sContext;
    }
}
