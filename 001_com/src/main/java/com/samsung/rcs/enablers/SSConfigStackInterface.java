/*
 * JNI wrapper for supplementary-service configuration. setSSconfigRegApp registers an app with the
 * native layer, and setSSConfigIndListener hands it a callback for raw events. mmSS_Svc_Api
 * forwards a service request and returns the native int result.
 */
package com.samsung.rcs.enablers;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.Log;

public class SSConfigStackInterface {
    private static final String LOG_TAG = "SSConfigStackInterface";

    /**
     * Immutable pair of application and service handles that can be built only inside this
     * package.
     */
    public static class SSConfigAssocHandle {
        public final int appHndl;
        public final int svcHndl;

        SSConfigAssocHandle(int appHandle, int serviceHandle) {
            this.appHndl = appHandle;
            this.svcHndl = serviceHandle;
        }
    }

    private native void native_Ims_MMSSConfig_RegApp(String data);

    private native int native_MMSS_Svc_API(int funcId, int param1, int param2, String param3, String param4);

    private native void nativeSSConfigInit(ISSConfigRawEventCallBack iSSConfigRawEventCallBack);

    public void setSSconfigRegApp(String appHandle) {
        Log.d(LOG_TAG, "inside SSConfig Stack interface..setSSconfigRegApp.....");
        native_Ims_MMSSConfig_RegApp(appHandle);
    }

    /**
     * All five arguments pass through in order, and the int returned by native code is given back
     * unchanged.
     */
    public int mmSS_Svc_Api(int appHandle, int capType, int svcType, String operation, String body) {
        Log.d(LOG_TAG, "inside SSConfig Stack interface..mmSS_Svc_Api....." + appHandle);
        return native_MMSS_Svc_API(appHandle, capType, svcType, operation, body);
    }

    public void setSSConfigIndListener(ISSConfigRawEventCallBack ssConfigRawEventCallBack) {
        // A null callback throws NullPointerException here, before any native call.
        Preconditions.checkNotNull(ssConfigRawEventCallBack);
        Log.d(LOG_TAG, "inside SSConfig Stack interface..setSSConfigIndListener....." + ssConfigRawEventCallBack);
        nativeSSConfigInit(ssConfigRawEventCallBack);
    }
}
