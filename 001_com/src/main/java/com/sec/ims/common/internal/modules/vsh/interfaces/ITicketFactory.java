/*
 * Declares the factory that builds video share session tickets, one kind for sessions this device
 * starts and one for sessions a remote contact starts, marked as invokable on the business thread.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/** Creates outgoing and incoming session tickets. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITicketFactory {
  /**
   * Builds an outgoing ticket; unlike the incoming one, it also takes the listener that receives
   * the session's messages.
   */
  IVsh.IVshSessionTicket create(ICsh.IToken token, IVsh.ISessionMessagesListener listener,
      String streamSource, IVsh.IVideoDescriptor videoDescriptor, URI contactUri);

  IVsh.IVshIncomingSessionTicket createIncoming(URI contactUri, String streamSource,
      ICsh.IToken token, IVsh.IVideoDescriptor videoDescriptor);
}
