/*
 * Declares a queue of OPTIONS requests keyed by destination URI. enqueue adds a request with an
 * IEnqueueCallback that receives the eventual OptionsInfo or failure. poll hands the next request
 * and a response selector to an IPollCallback, and the setResponse methods answer a request by
 * destination without polling it. removeAll empties the queue.
 */
package com.sec.ims.common.internal.modules.options.requestqueue;

import com.sec.ims.common.external.business.options.OptionsInfo;

import java.net.URI;

public interface IRequestQueue {
    interface IEnqueueCallback {
        void onSuccess(OptionsInfo optionsInfo);

        void onFailure(Exception failReason);
    }

    interface IPolledRequestResponseSelector {
        /**
         * Spelled setSucess here, unlike setSuccess in IQueuesFacade; implementers must match this
         * name.
         */
        void setSucess(OptionsInfo optionsInfo) throws NullPointerException;

        void setFailure(Exception failReason) throws NullPointerException;
    }

    interface IPollCallback {
        void onNextRequest(URI destination, IPolledRequestResponseSelector responseSelector);
    }

    void removeAll();

    void enqueue(URI destination, IRequestQueue.IEnqueueCallback callback)
            throws NullPointerException, IllegalStateException;

    void poll(IRequestQueue.IPollCallback callback) throws IllegalStateException, NullPointerException;

    void setResponseSuccessForNotPolledRequest(URI destination, OptionsInfo optionsInfo)
            throws NullPointerException, IllegalStateException;

    void setResponseFailureForNotPolledRequest(URI destination, Exception failure) throws NullPointerException, IllegalStateException;
}
