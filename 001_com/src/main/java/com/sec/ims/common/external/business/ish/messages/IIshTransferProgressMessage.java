/*
 * Session message reporting how many bytes have been transferred so far. The count is an int, so
 * it can go no higher than 2147483647.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshTransferProgressMessage extends IIshSessionMessage {

    /**
     * @return already transfered bytes
     */
    int getTransferedBytes();
}
