package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Represents a message occurred in context of video share session.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshSessionMessage {

}
