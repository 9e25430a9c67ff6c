/*
 * A session message, read on the business thread, giving why a video share session was terminated
 * as a VshErrorReason, which includes NORMAL.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Message about terminated video share session.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshSessionTerminatedMessage extends IVshSessionMessage {

    public VshErrorReason getReason();

}
