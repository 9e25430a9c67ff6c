/*
 * Session message with no fields; receiving this type signals that the transfer completed.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshTransferCompletedMessage extends IIshSessionMessage {

}
