package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Outgoing Video Share session Interface for Recorded Video Share Streaming
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshOutgoingRecordedSession extends IVshOutgoingSession {
}
