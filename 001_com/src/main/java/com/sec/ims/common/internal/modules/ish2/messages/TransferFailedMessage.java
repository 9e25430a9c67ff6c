/*
 * Carries the business-level reason why a transfer failed, supplied at creation through assisted
 * injection.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;

public class TransferFailedMessage implements IIshTransferFailedMessage {
    private final IshErrorReason mErrorReason;

    @Inject
    public TransferFailedMessage(@Assisted IshErrorReason errorReason) {
        // A null reason throws NullPointerException here, so getReason never returns null.
        mErrorReason = Preconditions.checkNotNull(errorReason);
    }

    @Override
    public IshErrorReason getReason() {
        return mErrorReason;
    }
}
