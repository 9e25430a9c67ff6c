/*
 * Singleton facade over the static RcsEuc API: each method logs its arguments with Log.df and then
 * returns the RcsEuc result unchanged. setNotificationCallback installs the receiver for stack
 * responses and indications; EucNotificationDispatcher is one such receiver, since it implements
 * EndUserConfirmationInterface.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface;
import com.samsung.rcs.enablers.RcsEuc;
import com.samsung.rcs.enablers.RcsException;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class EucEnablers {
    private static final String TAG = EucEnablers.class.getSimpleName();

    public void setNotificationCallback(EndUserConfirmationInterface cb) {
        RcsEuc.setNotificationCallback(cb);
    }

    public boolean ImsSvcEUCRegisterApp(RcsEuc.ImsSvcEUCRegAppData appData) throws IllegalStateException {
        Log.df(TAG, "ImsSvcEUCRegisterApp(%s)", appData);

        // Declares only the unchecked IllegalStateException, so callers are not forced to catch
        // anything here.
        return RcsEuc.ImsSvcEUCRegisterApp(appData);
    }

    public boolean ImsSvcEUCDeRegisterApp(RcsEuc.ImsSvcEUCAppConnHndl handle) {
        Log.df(TAG, "ImsSvcEUCDeRegisterApp(%s)", handle);

        return RcsEuc.ImsSvcEUCDeRegisterApp(handle);
    }

    /**
     * The only method here that declares the checked RcsException, so callers must handle it in
     * addition to the returned integer.
     */
    public int ImsSvcEUCMessageResponse(RcsEuc.ImsSvcEUCAppConnHndl handle,
                                        RcsEuc.ImsSvcEUCSendResponseDetails appResponseData)
            throws RcsException {
        Log.df(TAG, "ImsSvcEUCMessageResponse(%s, %s)", handle, appResponseData);

        return RcsEuc.ImsSvcEUCMessageResponse(handle, appResponseData);
    }
}
