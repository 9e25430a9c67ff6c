/*
 * Message for the BUSINESS thread that carries the remote URI of the call that ended.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshCallEndedMessage {

    /**
     * @return URI of end-party
     */
    URI getRemoteUri();
}
