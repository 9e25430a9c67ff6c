/*
 * Guice assisted-injection factory for IM sessions, with two entry points. One builds a session
 * offered by the network, and the other builds a session the app originates. In the incoming
 * variant several parameters share a type, so the @Assisted names are what tell them apart.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.ImIncomingSessionType;

import java.net.URI;
import java.util.Set;

public interface IImSessionFactory {
    public ImSession createIncomingImSession(SessionId<Integer, Integer> sessionId,
            @Assisted("contributionId") String contributionId,
            @Assisted("prevContributionId") String prevContributionId, Set<URI> uris,
            URI sender, IImEngineReceivedMessage imMessage, @Assisted("subject") String subject,
            ImIncomingSessionType cancelDirection, @Assisted("sessionUri") URI sessionUri);

    // this is for newly created session which is originated by app.
    public ImSession createImSession(SessionId<Integer, Integer> sessionId,
            String contributionId, Set<URI> participants);
}
