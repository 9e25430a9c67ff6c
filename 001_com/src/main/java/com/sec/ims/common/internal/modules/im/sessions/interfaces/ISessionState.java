/*
 * State-pattern contract for chat sessions. SessionStatesManager builds one instance per State and
 * shares it, so a state object is given the session as a parameter and keeps per-session data in
 * ISessionInternals, not in itself. Action methods cover invitations, sending the next queued
 * message, adding participants, rejoining and typing notifications. Transition methods each
 * request a move to one named state and return an ISessionState. Both kinds throw
 * IllegalSessionStateException when the current state does not permit the request, and getName
 * reports the State value.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;

import java.net.URI;
import java.util.Set;

public interface ISessionState {
    void sendInvitation(ISessionInternals session) throws IllegalSessionStateException;

    /**
     * Sends the next message waiting in the session's queue, or throws if this state cannot send.
     */
    void sendNextMessageFromQueue(ISessionInternals session) throws IllegalSessionStateException;

    /**
     * The status callback is passed through for reporting the result of adding participants.
     */
    void addParticipants(Set<URI> participants, IImStatusCallback statusCallback,
                         ISessionInternals session) throws IllegalSessionStateException;

    void rejoin(ISessionInternals session) throws IllegalSessionStateException;

    void sendTypingNotification(IImEngineTypingNotification typingNotification,
                                INotificationCallback notificationCallback,
                                ISessionInternals session) throws IllegalSessionStateException;

    /**
     * Gives the State value this object stands for, the same kind of value SessionStatesManager
     * uses as its key.
     */
    ISessionData.State getName();

    /**
     * Each setStateX method asks to move the given session into state X and throws
     * IllegalSessionStateException when this state forbids that move.
     */
    ISessionState setStateAccepting(ISessionInternals session) throws IllegalSessionStateException;

    ISessionState setStateClosedByRemote(ISessionInternals session)
            throws IllegalSessionStateException;

    ISessionState setStateClosedByUser(ISessionInternals session)
            throws IllegalSessionStateException;

    ISessionState setStateClosing(ISessionInternals session) throws IllegalSessionStateException;

    ISessionState setStateEstablished(ISessionInternals session) throws IllegalSessionStateException;

    ISessionState setStatePaused(ISessionInternals session)
            throws IllegalSessionStateException;

    ISessionState setStatePendingInvite(ISessionInternals session)
            throws IllegalSessionStateException;

    ISessionState setStateRejoining(ISessionInternals session) throws IllegalSessionStateException;

    ISessionState setStateStarted(ISessionInternals session)
            throws IllegalSessionStateException;

    ISessionState setStateStarting(ISessionInternals session) throws IllegalSessionStateException;
}
