/*
 * Session message handled on the BUSINESS thread that reports a failed transfer together with its
 * IshErrorReason, such as REJECTED or TIME_OUTED.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshTransferFailedMessage extends IIshSessionMessage {

    /**
     * @return transfer error type
     */
    IshErrorReason getReason();
}
