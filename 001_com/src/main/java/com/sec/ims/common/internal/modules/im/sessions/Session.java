/*
 * Represents one chat session built from an ISessionData record, an optional engine session and a
 * FIFO queue of outgoing messages. State-dependent actions go through an ISessionState object
 * obtained from SessionStatesManager. Each setStateX call asks the current state object for the
 * next one, which may throw, and then writes that state's name into the record so status and state
 * object stay in step. Sending a message enqueues it and lets the current state drain the queue.
 * IMDN notifications go straight to the engine session, and their failures are passed to the
 * engine responses handler.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.ormlite.im.SessionData;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.Type;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class Session implements ISession, IActiveSession, ISessionInternals {

    private  static String              TAG                          = Session.class.getSimpleName();

    /**
     * Only the constructor that takes an engine session assigns this field. Sessions built any
     * other way return null from getEngineSession, and hasReferenceToEngineSession reports false
     * for them.
     */
    private IImEngineSession            mEngineSession;

    /*
     *  To keep State pattern implementation as effective as possible
     *  we keep State object instead of checking State as data object each time.
     */
    private ISessionState               mState;

    /**
     * Created lazily by getMessagesQueue and null until the first call, so always access it
     * through that method.
     */
    private Queue<IMessageContainer>    mMessagesQueue;
    /**
     * Set and cleared only through setMessageIsBeingSent and setMessageIsNotBeingSent; this class
     * itself only stores and reports the flag.
     */
    private boolean                     mIsMessageBeingSent          = false;

    private final SessionStatesManager  mStatesManager;
    private final IImEngineResponsesHandler  mEngineResponsesHandler;
    private final IImInternalTasksHandler mImInternalTasksHandler;
    /**
     * Every public constructor sets this record. equals, hashCode, toString and the delegating
     * getters and setters all depend on it.
     */
    private ISessionData                mData;

    private Session(final SessionStatesManager statesManager,
                    final IImEngineResponsesHandler engineResponseshandler,
                    final IImInternalTasksHandler internalTasksHandler) {

        // Shared base for every public constructor. Each one chains here, then sets mData and
        // derives mState from the stored status.
        mStatesManager = checkNotNull(statesManager);
        mEngineResponsesHandler = checkNotNull(engineResponseshandler);
        mImInternalTasksHandler = checkNotNull(internalTasksHandler);
    }

    @AssistedInject
    public Session(@Assisted("chat-Id") final String chatId,
                   @Assisted("contribution-Id") final String contributionId,
                   @Assisted final Type type,
                   final SessionStatesManager statesManager,
                   final IImEngineResponsesHandler imEngineResponsesHandler,
                   final IImInternalTasksHandler internalTasksHandler) {

        this(chatId, type, statesManager, imEngineResponsesHandler, internalTasksHandler);
        // Runs after the chained constructor has created the fresh SessionData, so the
        // contribution id lands in that new record.
        mData.setContributionId(checkNotNull(contributionId));
    }

    @AssistedInject
    public Session(@Assisted final String chatId,
                   @Assisted final Type type,
                   final SessionStatesManager statesManager,
                   final IImEngineResponsesHandler imEngineResponsesHandler,
                   final IImInternalTasksHandler internalTasksHandler) {

        this(statesManager, imEngineResponsesHandler, internalTasksHandler);
        mData = new SessionData();
        // The state object is looked up from the status a new SessionData starts with, before the
        // chat id and type are filled in.
        mState = mStatesManager.getState(mData.getStatus());

        mData.setChatId(checkNotNull(chatId));
        mData.setType(checkNotNull(type));
    }

    @AssistedInject
    public Session(@Assisted final ISessionData sessionData,
                   final SessionStatesManager statesManager,
                   final IImEngineResponsesHandler imEngineResponsesHandler,
                   final IImInternalTasksHandler internalTasksHandler) {

        this(statesManager, imEngineResponsesHandler, internalTasksHandler);
        // setSessionData validates the record before its status is read, so a record with a null
        // status fails there rather than inside getState.
        setSessionData(checkNotNull(sessionData));
        mState = mStatesManager.getState(mData.getStatus());
    }

    @AssistedInject
    public Session(@Assisted final ISession session,
                   @Assisted final IImEngineSession engineSession,
                   final SessionStatesManager statesManager,
                   final IImEngineResponsesHandler imEngineResponsesHandler,
                   final IImInternalTasksHandler internalTasksHandler) {

        this(statesManager, imEngineResponsesHandler, internalTasksHandler);
        // Uses the record exactly as session.getSessionData() returns it; the new session's state
        // then follows that record's status.
        setSessionData(checkNotNull(session.getSessionData()));

        mEngineSession = checkNotNull(engineSession);
        mState = mStatesManager.getState(mData.getStatus());
    }


    private void setSessionData(ISessionData sessionData) {
        // Rejects, with NullPointerException, any record that lacks a type, chat id, status or
        // updated timestamp.
        checkNotNull(sessionData.getType(), "SessionData returned NULL Type.");
        checkNotNull(sessionData.getChatId(), "SessionData returned NULL chatId.");
        checkNotNull(sessionData.getStatus(), "SessionData returned NULL State.");
        checkNotNull(sessionData.getUpdatedTimestamp(), "SessionData returned NULL updated timestamp.");
        Type type = sessionData.getType();
        // A contribution id is required only for GROUP and SINGLE; SINGLE_SF and GROUP_SF records
        // may lack one.
        if (Type.GROUP == type || Type.SINGLE == type)
            checkNotNull(sessionData.getContributionId(),
                    "SessionData returned NULL contributionId for regular session");
        mData = sessionData;
    }


    @Override
    public Queue<IMessageContainer> getMessagesQueue() {

        if (mMessagesQueue == null) {
            // A LinkedList used as a Queue gives FIFO order: add appends at the tail and poll
            // takes from the head.
            mMessagesQueue = new LinkedList<IMessageContainer>();
        }

        return mMessagesQueue;
    }

    @Override
    public void addMessageToSend(IMessage message, INotificationCallback callback) {

        // Only enqueues the message; nothing is sent until sendNextMessageFromQueue runs.
        getMessagesQueue().add(new MessageContainer(message, callback));
        Log.v(TAG, String.format("addMessageToSend(): Added message(%s) with imdnId: %s to the queue", message.getBody(),
                message.getImdnMessageId()));
        Log.v(TAG, "addMessageToSend(): Total messages in queue: " + getMessagesQueue().size());
    }


    @Override
    public IMessageContainer getNextMessageToSend() {
        // Removes and returns the head of the queue, or returns null when the queue is empty.
        return getMessagesQueue().poll();
    }

    @Override
    public void sendNextMessageFromQueue() {
        try {
            // The checked state exception is rethrown as an unchecked IllegalStateException, so
            // callers such as sendMessage need not declare it. The stack trace is printed first
            // because the new exception does not carry the original as its cause.
            mState.sendNextMessageFromQueue(this);
        } catch (IllegalSessionStateException e) {
            e.printStackTrace();
            throw new IllegalStateException("Session states transitions are used in bad way");
        }
    }


    @Override
    public void setStatus(State status) {
        State currentStatus = mData.getStatus();
        // The old status is read before it is overwritten so the log can show the transition. A
        // null new status is rejected before anything changes.
        mData.setStatus(checkNotNull(status));

        Log.v(TAG,
                String.format("setStatus for session %d: Status changed from: %s to: %s",
                              mData.getId(), currentStatus.name(), status.name()));
    }


    /**
     * Gives access to the internal IImEngineSession object.
     *
     * @return IImEngineSession
     */
    @Override
    public IImEngineSession getEngineSession() {
        return mEngineSession;
    }


    @Override
    public void sendMessage(IMessage message, INotificationCallback callback) {
        // Enqueues first and then drains, so the new message waits behind any already queued ones.
        // For example, with two messages queued it becomes the third.
        addMessageToSend(message, callback);
        sendNextMessageFromQueue();
    }

    @Override
    public void addParticipant(final URI uri, final IImStatusCallback callback)
            throws NullPointerException, IllegalArgumentException, IllegalSessionStateException {
        checkNotNull(uri);
        checkNotNull(callback);
        // Wraps the single URI in a one-element set so that both entry points share the state's
        // addParticipants path.
        Set<URI> uris = new HashSet<URI>();
        uris.add(uri);
        addParticipants(uris, callback);
    }

    @Override
    public void addParticipants(final Set<URI> uris, final IImStatusCallback callback)
            throws NullPointerException, IllegalArgumentException, IllegalSessionStateException {
        checkNotNull(uris);
        checkNotNull(callback);
        // An empty set is rejected with IllegalArgumentException before the state is consulted.
        checkArgument(uris.size() > 0);
        mState.addParticipants(uris, callback, this);
    }

    @Override
    public void sendDeliveredNotification(IImEngineReceivedMessage imEngineReceivedMessage, Date datetime,
            INotificationCallback callback) throws IllegalSessionStateException {

        checkNotNull(imEngineReceivedMessage);
        checkNotNull(datetime);
        checkNotNull(callback);

        // The IMDN id is captured before the asynchronous call so the failure path can report
        // which notification failed.
        final String imdn = imEngineReceivedMessage.getImdnMessageId();
        // Bypasses mState and calls mEngineSession directly, so this needs a session built with an
        // engine session. On success the caller's callback is invoked directly; on failure the
        // engine responses handler receives the IMDN id, the caller's callback and the engine
        // error.
        mEngineSession.sendDeliveredNotification(imEngineReceivedMessage, datetime, new IImStatusCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ImEngineError e) {
                getEngineResponsesHandler().deliveryNotificationSendingFailed(imdn, callback, e);
            }
        });
    }

    @Override
    public void sendDisplayedNotification(IImImdnParams imEngineImdnParams, INotificationCallback callback)
            throws IllegalSessionStateException {
        checkNotNull(imEngineImdnParams);
        final String imdn = imEngineImdnParams.getImdnId();
        // Follows the same pattern as the delivered notifications, except that failures go to
        // displayNotificationSendingFailed.
        mEngineSession.sendDisplayedNotification(imEngineImdnParams, new IImStatusCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ImEngineError e) {
                getEngineResponsesHandler().displayNotificationSendingFailed(imdn, callback, e);
            }
        });
    }

    @Override
    public void sendDeliveredNotification(IImImdnParams imEngineImdnParams, INotificationCallback callback)
            throws IllegalSessionStateException {
        checkNotNull(imEngineImdnParams);
        final String imdn = imEngineImdnParams.getImdnId();
        mEngineSession.sendDeliveredNotification(imEngineImdnParams, new IImStatusCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ImEngineError e) {
                getEngineResponsesHandler().deliveryNotificationSendingFailed(imdn, callback, e);
            }
        });
    }

    @Override
    public void sendTypingNotification(IImEngineTypingNotification engineTypingNotification,
            INotificationCallback imNotificationCallback) throws IllegalSessionStateException {
        checkNotNull(engineTypingNotification);

        // Outside the ESTABLISHED state the typing notification is dropped silently and the
        // callback is never invoked.
        if (mState.getName() == ISessionData.State.ESTABLISHED) {
            mState.sendTypingNotification(engineTypingNotification, imNotificationCallback, this);
        }
    }

    @Override
    public void setStateStarting() throws IllegalSessionStateException {
        // mState is reassigned only if the transition returns normally. If it throws, both mState
        // and the stored status keep their old values. The same holds for every setStateX method
        // below.
        mState = mState.setStateStarting(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateStarted() throws IllegalSessionStateException {
        mState = mState.setStateStarted(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateEstablished() throws IllegalSessionStateException {
        mState = mState.setStateEstablished(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStatePendingInvite() throws IllegalSessionStateException {
        mState = mState.setStatePendingInvite(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateAccepting() throws IllegalSessionStateException {
        mState = mState.setStateAccepting(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateClosedByRemote() throws IllegalSessionStateException {
        mState = mState.setStateClosedByRemote(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateClosing() throws IllegalSessionStateException {
        mState = mState.setStateClosing(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateRejoining() throws IllegalSessionStateException {
        mState = mState.setStateRejoining(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStatePaused() throws IllegalSessionStateException {
        mState = mState.setStatePaused(this);
        setStatus(mState.getName());
    }

    @Override
    public void setStateClosedByUser() throws IllegalSessionStateException {
        mState = mState.setStateClosedByUser(this);
        setStatus(mState.getName());
    }

    @Override
    public IImEngineResponsesHandler getEngineResponsesHandler() {
        return mEngineResponsesHandler;
    }

    @Override
    public IImInternalTasksHandler getInternalTaskHandler() {
        return mImInternalTasksHandler;
    }

    @Override
    public ISessionData getSessionData() {
        return mData;
    }

    // Base of ISessionData interface delegation.

    @Override
    public Long getId() {
        return mData.getId();
    }

    @Override
    public String getChatId() {
        return mData.getChatId();
    }

    @Override
    public void setChatId(String chatId) {
        mData.setChatId(checkNotNull(chatId));
    }

    @Override
    public Long getUpdatedTimestamp() {
        return mData.getUpdatedTimestamp();
    }

    @Override
    public void setUpdatedTimestamp(Long updatedTimestamp) {
        // Unlike the chat id and type setters, this setter and the subject, URI and contribution
        // id setters pass null straight through to the record.
        mData.setUpdatedTimestamp(updatedTimestamp);
    }

    @Override
    public Type getType() {
        return mData.getType();
    }

    @Override
    public void setType(Type type) {
        mData.setType(checkNotNull(type));
    }

    @Override
    public State getStatus() {
        return mData.getStatus();
    }

    @Override
    public String getSubject() {
        return mData.getSubject();
    }

    @Override
    public void setSubject(String subject) {
        mData.setSubject(subject);
    }

    @Override
    public URI getUri() {
        return mData.getUri();
    }

    @Override
    public void setUri(URI uri) {
        mData.setUri(uri);
    }

    @Override
    public String getContributionId() {
        return mData.getContributionId();
    }

    @Override
    public void setContributionId(String contributionId) {
        mData.setContributionId(contributionId);
    }

    // End of SessionData Interface delegation.

    @Override
    public boolean equals(final Object object) {
        // Equality depends only on the data records, so two Session objects wrapping equal records
        // are equal whatever their engine session, state or queue.
        if (object == this) {
            return true;
        } else if (!(object instanceof Session)) {
            return false;
        }

        Session session = (Session) object;
        return mData.equals(session.getSessionData());

    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because both use only mData.
        return mData.hashCode();
    }

    @Override
    public String toString() {
        return "Session " + mData;
    }

    @Override
    public void setMessageIsBeingSent() {
        mIsMessageBeingSent = true;
    }

    @Override
    public void setMessageIsNotBeingSent() {
        mIsMessageBeingSent = false;
    }

    @Override
    public boolean isMessageBeingSent() {
        return mIsMessageBeingSent;
    }


    @Override
    public void sendInvitation() throws IllegalSessionStateException {
        // Only GROUP sessions may send explicit invitations. GROUP_SF and the single types throw
        // RuntimeException before the state is consulted.
        if (getType() != Type.GROUP) {
            throw new RuntimeException(
                    "Chat invitation can be explictly send only for session with Type.GROUP");
        }

        mState.sendInvitation(this);
    }


    @Override
    public boolean isSnF() {
        Type type = getType();
        // GROUP_SF counts as both store-and-forward here and a conference in isConference.
        return type == Type.SINGLE_SF || type == Type.GROUP_SF;
    }

    @Override
    public boolean isConference() {
        Type type = getType();
        return type == Type.GROUP || type == Type.GROUP_SF;
    }


    @Override
    public void loadMessagesToQueue(List<? extends IMessage> messages) {
        for (final IMessage message : messages) {
            // Each loaded message gets a callback whose only effect is a debug log line. Loading
            // does not trigger sending; sendNextMessageFromQueue must still be called.
            getMessagesQueue().add(new MessageContainer(message, new INotificationCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "Successfully sent message with id: " + message.getId());
                }

                @Override
                public void onError(IImError error) {
                    Log.d(TAG, "Failed to send message with id: " + message.getId() + " " + error);
                }
            }));
        }
    }


    @Override
    public boolean hasReferenceToEngineSession() {
        // Returns true only for sessions built with an engine session.
        return mEngineSession != null;
    }

    @Override
    public void rejoin() throws IllegalSessionStateException {
        // Passes the request to the current state object, which may throw
        // IllegalSessionStateException.
        mState.rejoin(this);
    }

}
