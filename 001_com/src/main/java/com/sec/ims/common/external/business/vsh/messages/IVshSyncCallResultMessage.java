/*
 * A session message on the business thread reporting which synchronous call finished, as a
 * VshSyncCallType, together with its boolean result.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.external.business.vsh.VshSyncCallType;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshSyncCallResultMessage extends IVshSessionMessage {

    public VshSyncCallType getType();

    public boolean getResult();

}
