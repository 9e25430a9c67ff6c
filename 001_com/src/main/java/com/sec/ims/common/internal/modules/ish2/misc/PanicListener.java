/*
 * Gives a listener that fails loudly: whichever of the four session callbacks is invoked, the
 * exception propagates to the code delivering the message, so a session wired to it must never
 * report establishment, progress, completion or failure. It keeps no state and needs no setup.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;

/**
 * Session messages listener that must never be notified:
 * every callback throws UnsupportedOperationException.
 */
public final class PanicListener implements IIsh.ISessionMessagesListener {
  /**
   * The message is never examined; even a null message throws the same exception.
   */
  @Override public void onSessionEstablished(IIshSessionEstablishedMessage message) {
    throw new UnsupportedOperationException();
  }

  @Override public void onTransferCompleted(IIshTransferCompletedMessage message) {
    throw new UnsupportedOperationException();
  }

  @Override public void onTransferFailed(IIshTransferFailedMessage message) {
    throw new UnsupportedOperationException();
  }

  @Override public void onTransferProgress(IIshTransferProgressMessage message) {
    throw new UnsupportedOperationException();
  }
}
