/*
 * Holds the details of one incoming chat invitation, which IncomingChatInitialTask gathers and
 * hands to the follow-up chat tasks: the engine session, its welcome message, the subject, and the
 * normalized own, remote and initiator URIs.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;

import java.net.URI;
import java.util.Set;

public class IncomingChatParams {
    public final Set<URI> ownUris;
    public final Set<URI> remoteUris;
    public final URI initiatorUri;
    public final String subject;
    public final IIncomingImEngineSession engineSession;
    public final IImEngineReceivedMessage message;

    public IncomingChatParams(IIncomingImEngineSession engineSession,
                              IImEngineReceivedMessage message,
                              Set<URI> ownUris,
                              Set<URI> remoteUris,
                              URI initiatorUri,
                              String subject) {
        // References are stored as given, so the sets are shared with the creator rather than
        // copied.
        this.ownUris = ownUris;
        this.remoteUris = remoteUris;
        this.initiatorUri = initiatorUri;
        this.subject = subject;
        this.engineSession = engineSession;
        this.message = message;
    }
}
