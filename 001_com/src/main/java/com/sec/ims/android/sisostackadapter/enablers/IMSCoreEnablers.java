/*
 * Holds one VoLTEStackGenericIf, created with the singleton, and passes the IMS core indication
 * callback to it through initIMSCore.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IIMSCoreNotificationEventCallback;
import com.samsung.rcs.enablers.IVoLTEStackIf;
import com.samsung.rcs.enablers.VoLTEStackGenericIf;

@Singleton
public class IMSCoreEnablers {

    private final IVoLTEStackIf mVoLTEStackIf = new VoLTEStackGenericIf();

    public void setIMSIndicationsListener(IIMSCoreNotificationEventCallback callback) {
        // Each call hands its callback to the same stack interface instance.
        mVoLTEStackIf.initIMSCore(callback);
    }
}
