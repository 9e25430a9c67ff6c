/*
 * Exposes one VolteServiceStub as this service's binder and forwards start and stop to it; create
 * only logs.
 */
package com.sec.ims.android.translation.volte;

import android.content.Intent;
import android.os.IBinder;

import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class VoLTEService extends TranslationService {

    /**
     * Fetched through getInstance when the service object is built, before any lifecycle callback
     * runs.
     */
    private VolteServiceStub mVolteStub = VolteServiceStub.getInstance();

    @Override
    public void onCreate(IInternalBinder stub) {
        // The IInternalBinder is not kept; the stub receives its injector only in onStart.
        log("onCreate");
    }

    @Override
    public void onStart(IInjector injector) {
        log("onStart");
        mVolteStub.onStart(injector);
    }

    @Override
    public void onStop() {
        log("onStop");
        mVolteStub.onStop();
    }

    /**
     * Returns the same stub for every bind, whatever the Intent holds.
     */
    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");
        return mVolteStub;
    }

    private void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

}
