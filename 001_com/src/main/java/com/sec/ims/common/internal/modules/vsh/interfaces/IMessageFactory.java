/*
 * Creates, in the BUSINESS thread, one typed message per video share event, each built from the
 * data that event carries: a ticket, a size, a reason, a descriptor, a remote end, a call result
 * or a configuration.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.external.business.vsh.VshSyncCallType;
import com.sec.ims.common.external.business.vsh.messages.IConfigurationUpdatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshCallEndedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshIncomingSessionMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/** Creates the messages that video share hands to its listeners and posts on the event bus. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IMessageFactory {
  IVshIncomingSessionMessage createIncoming(IVsh.IVshIncomingSessionTicket incomingTicket);

  IVshSessionEstablishedMessage createEstablished(@Assisted("width") int width, @Assisted("height") int height);

  /**
   * Carries the error reason given for the terminated session.
   */
  IVshSessionTerminatedMessage createTerminated(VshErrorReason reason);

  /**
   * Wraps the changed remote video descriptor.
   */
  IVshRemoteMediaChangedMessage createChanged(IVsh.IVideoDescriptor videoDescriptor);

  IVshCallEndedMessage createCallEnded(URI remoteEnd);

  IVshSyncCallResultMessage createSyncResult(VshSyncCallType type, boolean result);

  IConfigurationUpdatedMessage createConfigUpdated(IConfiguration configuration);

  /**
   * Takes no arguments, unlike every other method here, so the caller passes no event data into
   * this message.
   */
  IVshOwnCapabilityChangedMessage createOwnCapsChanged();
}
