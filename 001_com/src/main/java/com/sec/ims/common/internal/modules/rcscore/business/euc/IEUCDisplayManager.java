/*
 * Shows EUC queries to the user and hides them.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;

public interface IEUCDisplayManager {

    /**
     * Receives the user's answer to a displayed query, or the failure to get one.
     */
    interface IDisplayCallback {
        void onSuccess(EUCResponseValue response);

        void onFailure();
    }

    void display(IEUCQuery euc, String lang, IDisplayCallback callback);

    void hide(String id);

    void hideAll();
}
