/*
 * Declares a facade over OPTIONS request queues. poll hands the next pending request's URI to an
 * IFacadePollCallback together with a selector, and the consumer answers that request by calling
 * setSuccess or setFailure on the selector. Requests that were never polled are answered directly
 * by URI through the two setResponse...ForNotPolledRequest methods.
 */
package com.sec.ims.common.internal.modules.options.queuesfacade;

import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IQueuesFacade {
    interface IFacadePollCallback {
        interface IFacadePolledRequestResponseSelector {
            void setSuccess(OptionsInfo optionsInfo) throws NullPointerException;

            void setFailure(Exception failReason) throws NullPointerException;
        }

        /**
         * The selector answers only the request identified by id.
         */
        void onNextRequest(URI id, IFacadePolledRequestResponseSelector responseSelector);
    }

    void poll(IFacadePollCallback callback) throws IllegalStateException, NullPointerException;

    void setResponseSucessForNotPolledRequest(URI id, OptionsInfo optionsInfo) throws NullPointerException, IllegalStateException;

    void setResponseFailureForNotPolledRequest(URI id, Exception failure) throws NullPointerException, IllegalStateException;
}
