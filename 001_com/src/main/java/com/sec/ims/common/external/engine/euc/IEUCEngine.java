/*
 * Sends the user's answer to an EUC. The caller passes the EUC id and the From and To URIs, which
 * IEUC exposes through getEUCId, getFromHeader and getToHeader, along with ACCEPT or REJECT and a
 * callback. A second overload also carries a PIN for requests that need one. The result comes back
 * only through onSuccess or onFailure, and neither one carries any detail.
 */
package com.sec.ims.common.external.engine.euc;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * Sends responses to EUCs (End User Confirmations).
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEUCEngine{

    /**
     * The only two answers that can be sent.
     */
    public static enum EUCResponseValue{
        ACCEPT,
        REJECT;
    }

    /**
     * Interface for the callback methods that notify Acknowledgment/Request
     * responses.
     */
    public static interface IEUCResponseCallback{
        /**
         * Called when the response is sent successfully.
         */
        public void onSuccess ();

        /**
         * Called when sending fails; no cause is given.
         */
        public void onFailure ();
    }

    /**
     * Send a response to an EUC.
     *
     * @param eucId Id of the EUC Request/Acknowledgment
     * @param fromHeader URL to be set as From
     * @param toHeader URL to be set as To headers
     * @param response the EUC response, accept or reject
     * @param callback Callback for responses to EUC. See
     *            {@link IEUCResponseCallback}.
     */
    public void sendResponse (String eucId, URI fromHeader, URI toHeader, EUCResponseValue response, IEUCResponseCallback callback);

    /**
     * Sends response to an EUC Request together with a PIN.
     *
     * @param eucId id of the EUC
     * @param fromHeader URL to be set as From
     * @param toHeader URL to be set as To headers
     * @param responseValue {@link EUCResponseValue}
     * @param pin PIN code provided by the user
     * @param callback Callback for responses to EUC. See
     *            {@link IEUCResponseCallback}.
     */
    public void sendResponse (String eucId, URI fromHeader, URI toHeader, EUCResponseValue responseValue, String pin, IEUCResponseCallback callback);

}
