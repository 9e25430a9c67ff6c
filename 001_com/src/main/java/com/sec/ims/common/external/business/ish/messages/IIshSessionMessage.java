/*
 * Empty common base for the ISH session messages, annotated for the BUSINESS thread so handlers
 * can accept any of them.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshSessionMessage {
}
