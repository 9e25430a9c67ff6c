/*
 * Sends the user's answers to EUCs to the network. While the service is off, answers are stored,
 * and they are forwarded when it is on again.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

public interface IEUCStoreAndForward {

    /**
     * A response on its way; once invalidated it is not sent and its callback is not called.
     */
    interface IResponseHandle {
        void invalidate();
    }

    interface IResponseCallback {
        void onResponseSent();
    }

    void store();

    void forward();

    IResponseHandle sendResponse(IEUCData eucData, EUCResponseValue response, IResponseCallback callback);
}
