package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.external.business.ish.messages.IConfigurationUpdatedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshCallEndedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshIncomingSessionMessage;
import com.sec.ims.common.external.business.ish.messages.IIshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * This interface specifies message factory methods.
 */
@SuppressWarnings ("squid:S1214")
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IMessageFactory {

  /**
   * Creates messages about completed file transfer.
   *
   * @return The message about completed transfer.
   */
  IIshTransferCompletedMessage createCompleted();

  /**
   * Creates message about own caps events.
   *
   * @return The created message.
   */
  IIshOwnCapabilityChangedMessage createOwnCapsChanged();

  /**
   * Creates message about configuration readiness events.
   *
   * @return the created message.
   */
  IConfigurationUpdatedMessage createConfigUpdated();

  /**
   * Creates the message about a session that is just about to become incoming.
   *
   * @param incomingTicket The ticket to represented incoming session.
   * @return The created message.
   */
  IIshIncomingSessionMessage createIncoming(IIsh.IIshIncomingSessionTicket incomingTicket);

  /**
   * Creates message about file transfer progress.
   *
   * @param progressPercent From 0 to 100 indicating progress.
   * @return The final created message.
   */
  IIshTransferProgressMessage createProgress(int progressPercent);

  /**
   * Creates message about remote party leaving the session.
   *
   * @param participant The remote party.
   * @return The created message.
   */
  IIshCallEndedMessage createCallEnded(URI participant);

  /**
   * Creates message about current file transfer session being established.
   *
   * @return The message about established session.
   */
  IIshSessionEstablishedMessage createEstablished();

  /**
   * Creates message with the reason for an ISH session to fail.
   *
   * @param reason The reason for the session to fail.
   * @return The message about a file transfer session failure.
   * NB! Failures can be of third party family only and their meaning is not to be
   *     interpreted by the calling component. Reasons can be divided into families so
   *     to easily understand the source of the problem that caused failure.
   */
  IIshTransferFailedMessage createFailed(IshErrorReason reason);
}
