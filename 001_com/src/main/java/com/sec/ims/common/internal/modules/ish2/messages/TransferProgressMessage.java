/*
 * Reports transfer progress as the number of bytes transferred, fixed when the message is created.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;

public class TransferProgressMessage implements IIshTransferProgressMessage {
    private final int mTransferedBytes;

    @Inject
    public TransferProgressMessage(@Assisted int transferedBytes) {
        // Negative counts throw IllegalArgumentException; zero is accepted, so a message at the
        // start of a transfer is valid.
        Preconditions.checkArgument(transferedBytes >= 0);
        mTransferedBytes = transferedBytes;
    }

    @Override
    public int getTransferedBytes() {
        return mTransferedBytes;
    }
}
