/*
 * Extends the user-facing transfer settings with an asynchronous preference lookup, answered
 * through IGetPreferenceCallback, and a direct read of the auto-accept state.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.external.business.ft.IFtUserSettings;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

public interface IFtPreferenceManager extends IFtUserSettings {
    public static interface IGetPreferenceCallback {
        void onSuccess(IFtPreference result);
        void onFailure();
    }

    public void getAutoAccept(IFtPreference.FtSetting preferenceKey, IGetPreferenceCallback callback);

    public FtAutoAcceptState getFtAutoAcceptState();
}
