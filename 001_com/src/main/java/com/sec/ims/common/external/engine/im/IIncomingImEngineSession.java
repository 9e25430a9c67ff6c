/*
 * Adds the answer step to a received session. Before calling accept or reject, the client can
 * inspect the initiator, the subject, the welcome message, and whether it is a NORMAL or
 * DEFERRED_MESSAGE session.
 */
package com.sec.ims.common.external.engine.im;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

import javax.annotation.Nullable;

/**
 * Incoming IM session
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIncomingImEngineSession extends IImEngineSession {

    /**
     * Accepts the IM chat session. If anything prevents acceptance of the chat session an {@link IImStatusCallback} 
     * will be called with failure report.
     *
     * @param serviceCallback {@link IImStatusCallback} with session establishment result
     * @throws IllegalArgumentException if {@code serviceCallback} is {@code null}
     */
    void accept(IImStatusCallback serviceCallback) throws IllegalArgumentException;

    /**
     * DEFERRED_MESSAGE marks a session that delivers stored messages rather than a regular chat.
     */
    ImIncomingSessionType getIncomingSessionType();
    
    URI getInitiatorUri();

    /**
     * Nullable, so callers must handle a missing subject.
     */
    @Nullable
    String getSubject();

    /**
     * Nullable; when present it is a full IImEngineReceivedMessage, so it can be acknowledged with
     * the session's IMDN methods.
     */
    @Nullable
    IImEngineReceivedMessage getWelcomeMessage();

    /**
     * Reject the session.
     *
     * @param serviceCallback {@link IImStatusCallback} with session establishment result
     * @throws IllegalArgumentException if {@code serviceCallback} is {@code null}
     */
    void reject(IImStatusCallback serviceCallback) throws IllegalArgumentException;

    /**
     * This field returns the Contribution id of previous incoming outstanding invitation
     * from same remote party.
     */
    @Nullable
    String getPreviousContributionId();
}
