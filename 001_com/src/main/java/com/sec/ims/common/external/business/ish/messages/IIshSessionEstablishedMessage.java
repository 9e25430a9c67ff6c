/*
 * Session message with no extra data, handled on the BUSINESS thread; receiving this type is what
 * marks the session as established.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshSessionEstablishedMessage extends IIshSessionMessage {

}
