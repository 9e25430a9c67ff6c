/*
 * A business-thread message naming, as a java.net.URI, the remote party of a call that has ended.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * Message sent when a video call ends.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshCallEndedMessage {

    public URI getRemoteUri();

}
