/*
 * Payload-free marker message saying that a transfer has completed.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;

public class TransferCompletedMessage implements IIshTransferCompletedMessage {
    @Inject
    public TransferCompletedMessage() { }
}
