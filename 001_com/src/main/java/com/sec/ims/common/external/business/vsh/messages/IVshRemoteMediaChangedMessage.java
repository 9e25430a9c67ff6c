/*
 * A session message, read on the business thread, reporting a change in the remote media as an
 * IVsh.IVideoDescriptor.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshRemoteMediaChangedMessage extends IVshSessionMessage {

    public IVsh.IVideoDescriptor getMediaChanged();

}
