/*
 * Implements IEABSvc by handing each call straight to a private native method and returning that
 * method's integer result unchanged.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.samsung.rcs.enablers.IEABSvc;

public class EAbSvcEnabler implements IEABSvc {

    @Override
    public int invokeContactSvcAPI(int callId, int appType, int subType, String data) {
        // The class keeps no state, so the returned code and any effect of data come entirely from
        // the native side.
        return nativeImsContactSvcAPI(callId, appType, subType, data);
    }

    @Override
    public int invokeMMSSSvcApi(int func_id, int app_handle, int op_id, String data1, String data2) {
        return nativeMMSSSvcAPI(func_id, app_handle, op_id, data1, data2);
    }

    /**
     * This function used to communicate with stack
     */
    private native int nativeImsContactSvcAPI(int callId, int appType, int subType, String data);

    /**
     * This function used to communicate with stack
     */
    private native int nativeMMSSSvcAPI(int func_id, int app_handle, int op_id, String data1, String data2);

}
