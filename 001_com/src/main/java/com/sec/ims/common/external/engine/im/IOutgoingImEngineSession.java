package com.sec.ims.common.external.engine.im;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

/**
 * Outgoing IM session
 * <p>
 * Use it to extend existing session from P2P to conference
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IOutgoingImEngineSession extends IImEngineSession {
    /**
     * Starts an already created outgoing IM session by establishing a SIP session.
     *
     * NOTE: Client is responsible for creating the contribution ID and passing it here.
     *
     * @param contributionId Unique ID for the precreated session.
     * @param serviceCallback to be notified when the session is either accepted or rejected.
     * @throws IllegalArgumentException if {@code serviceCallback} is {@code null}
     */
    void start(@Nullable String contributionId, IImStatusCallback serviceCallback) throws IllegalArgumentException;

    /**
     * Starts an already created outgoing IM session by establishing a SIP session
     * and sends given message to the participant(s).
     *
     * If one wants to establish MSRP session first and then send a message, the suggested way
     * is to call {@link IImEngineSession#sendMessage} after session.
     *
     * NOTE: Client is responsible for creating the contribution ID and passing it here.
     *
     * @throws IllegalArgumentException if {@code message} or {@code serviceCallback}
     * is {@code null}
     */
    void start(IEngineMessage message, @Nullable String contributionId, IImStatusCallback serviceCallback, IImSendMessageCallback messageCallback) throws IllegalArgumentException;

    /**
     * Re-joins pre-existing session by establishing a SIP session to the IM server.
     *
     * @param contributionId Unique ID for the session.
     * @param serviceCallback to be notified when the session is either accepted or rejected.
     * @throws IllegalArgumentException if {@code contributionId} or {@code serviceCallback} is {@code null}
     */
    void rejoin(String contributionId, IImStatusCallback serviceCallback) throws IllegalArgumentException;

    /**
     * Extends existing P2P session by establishing SIP session to the IM server and sends message to the participant(s).
     *
     * NOTE: Client is responsible for creating the contribution ID and passing it here.
     *
     * @param contributionId Unique ID for the session
     * @param serviceCallback Callback where result of method execution is delivered
     * @throws IllegalArgumentException if {@code message} or {@code serviceCallback}
     * is {@code null}
     */
    void extendFromP2P(String contributionId, IEngineMessage message, @Nullable String replacedChatSessionId,
        IImStatusCallback serviceCallback, IImSendMessageCallback messageCallback) throws IllegalArgumentException;
}
