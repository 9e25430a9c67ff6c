/*
 * Bridges the engine's instant-messaging session interfaces to RcsIM enabler calls, with one
 * object serving as either an outgoing or an incoming session depending on which constructor built
 * it. Requests from the engine side either call ImEnablers directly on the caller's thread (start,
 * accept, stop, sendMessage) or are wrapped in cross-thread tasks that the business executor runs
 * in a resource step and then a business step (composing status, adding participants, reject).
 * Accepted requests leave a pending callback in mMessageCallbacks, mStartSessionCallback or
 * mStopSessionCallback, which the im* methods complete when the stack reports the outcome. After
 * dispose every request fails through a business-thread callback instead of reaching the enabler.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import android.util.SparseArray;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.im.IEngineMessage;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImSendMessageCallback;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.external.engine.im.ImConferenceInfoType;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.external.engine.im.ImEngineSessionType;
import com.sec.ims.common.external.engine.im.ImIncomingSessionType;
import com.sec.ims.common.external.engine.im.events.ImSessionConferenceInfoUpdateEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * One object implements both the incoming and the outgoing interface, so role-specific methods
 * guard themselves with checkIncomingSession or checkOutgoingSession and throw
 * UnsupportedOperationException when reached through the wrong interface.
 */
public class ImSession implements IImEngineSession, IOutgoingImEngineSession, IIncomingImEngineSession {
    private final static String LOG_TAG = ImSession.class.getSimpleName();

    private final IEventNotifier mEventNotifier;
    private final IImdnNotifications mImdnNotifications;
    private final ITypeTranslator<IImEngineTypingNotification, RcsIM.IMIsComposingData> mTypingNotificationTranslator;
    private final ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> mImErrorCodeTranslator;
    private final IBusinessExecutor mBusinessExecutor;
    private final ImEnablers mImEnablers;
    private final ITypeTranslator<IEngineMessage, RcsIM.IMMsgParams> mMessageTranslator;
    private final ITypeTranslator<ImEngineSessionStopReason, RcsIM.IMSessionStopReason> mStopReasonTranslator;
    private final ITypeTranslator<Set<URI>, XanImsUriList> mUrisTranslator;
    private final ITypeTranslator<RcsIM.IMConfUserInfo[], Set<IImConferenceParticipantInfo>> mConferenceParticipantsTranslator;

    /**
     * Pending send callbacks keyed by the message handle the enabler returned, from
     * IMSessionSendMsg or from startParams.messageId in doStart; an entry is added only when the
     * handle is accepted and is removed by imSentMessageStatus, and hasWaitingCallbacks reports
     * whether any remain.
     */
    private final SparseArray<IImSendMessageCallback> mMessageCallbacks;
    /**
     * Fixed at construction from the initial recipient count; later membership changes made by
     * imConferenceInfoUpdate do not alter it.
     */
    private final ImEngineSessionType                 mSessionType;
    private final SessionId<Integer, Integer>         mSessionId;
    private final String                              mContributionId;
    /**
     * Holds the same set instance the constructor received, which imConferenceInfoUpdate adds to
     * and removes from and getRemoteUris returns as is, so the passed set must be mutable and
     * callers see live membership.
     */
    private final Set<URI>                            mRecipients;

    /**
     * Set once by dispose and never cleared; every request method tests it before touching the
     * enabler, and once it is set every request fails with ENGINE_ERROR.
     */
    private boolean                                   mIsDisposed;
    /**
     * Only set by setWaitingForDisposal and read by isWaitingForDisposal; no logic in this class
     * branches on it.
     */
    private boolean                                   mIsWaitingForDisposal;
    /**
     * Stored only after the enabler accepted a start, extendFromP2P, rejoin or accept request, and
     * completed by imStartSessionStatus; since it is never cleared, a non-null value blocks every
     * later start or accept through checkState.
     */
    private IImStatusCallback                         mStartSessionCallback;
    /**
     * Stored only after the enabler accepted stop and completed by imStopSessionStatus; a rejected
     * stop leaves it null so stop may be called again.
     */
    private IImStatusCallback                         mStopSessionCallback;

    /**
     * False for sessions from the outgoing constructor and set true only by the incoming
     * constructor; the role guards read it.
     */
    private boolean                                   mIsIncoming                  = false;
    /**
     * Null until the incoming constructor supplies it or imStartSessionStatus or
     * imSessionEstablished parse a contribution ID into it.
     */
    private URI                                       mSessionUri;
    private String                                    mPreviousContributionId;
    private IImEngineReceivedMessage                  mReceivedMessage;
    private URI                                       mInitiatorUri;
    private String                                    mSubject;
    private ImIncomingSessionType                     mIncomingSessionType;

    /**
     * Outgoing-session constructor; the incoming constructor also delegates here, so these
     * argument checks and the session-type rule apply to both roles.
     */
    @AssistedInject
    ImSession(IEventNotifier eventNotifier, ImEnablers imEnablers, IBusinessExecutor executor, ITypeTranslator<IEngineMessage, RcsIM.IMMsgParams> messageTranslator, ITypeTranslator<IImEngineTypingNotification,
            RcsIM.IMIsComposingData> typingNotificationTranslator, IImdnNotifications imdnNotifications, ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> imErrorCodetranslator, ITypeTranslator<ImEngineSessionStopReason,
            RcsIM.IMSessionStopReason> stopReasonTranslator, ITypeTranslator<Set<URI>, XanImsUriList> urisTranslator, ITypeTranslator<RcsIM.IMConfUserInfo[], Set<IImConferenceParticipantInfo>>
            conferenceParticipantsTranslator, @Assisted SessionId<Integer, Integer> sessionId, @Assisted String contributionId, @Assisted Set<URI> receipments) {
        checkArgument(sessionId != null, "sessionId can't be null");
        checkArgument(receipments != null, "receipments can't be null");
        checkArgument(imEnablers != null, "imEnablers can't be null");
        checkArgument(imEnablers != null, "messageTranslator");
        checkArgument(typingNotificationTranslator != null, "typingNotificationTranslator");
        checkArgument(imdnNotifications != null, "imdnNotifications");

        mEventNotifier = eventNotifier;
        mImdnNotifications = imdnNotifications;
        mTypingNotificationTranslator = typingNotificationTranslator;
        mImErrorCodeTranslator = imErrorCodetranslator;
        mBusinessExecutor = executor;
        mImEnablers = imEnablers;
        mMessageTranslator = messageTranslator;
        mStopReasonTranslator = stopReasonTranslator;
        mUrisTranslator = urisTranslator;
        mConferenceParticipantsTranslator = conferenceParticipantsTranslator;
        mMessageCallbacks = new SparseArray<IImSendMessageCallback>();
        // More than one recipient gives CONFERENCE, otherwise SINGLE: three recipients give
        // CONFERENCE, while one or an empty set give SINGLE.
        mSessionType = receipments.size() > 1 ? ImEngineSessionType.CONFERENCE : ImEngineSessionType.SINGLE;
        mSessionId = sessionId;
        mContributionId = contributionId;
        mPreviousContributionId = null;
        mRecipients = receipments;
        mIsDisposed = false;
        mIsWaitingForDisposal = false;
    }

    /**
     * Incoming-session constructor: reuses the outgoing constructor for the shared state, then
     * records the invitation details that only the incoming getters expose.
     */
    @AssistedInject
    ImSession(IEventNotifier eventNotifier, ImEnablers imEnablers, IBusinessExecutor executor, ITypeTranslator<IEngineMessage, RcsIM.IMMsgParams> messageTranslator,
            ITypeTranslator<IImEngineTypingNotification, RcsIM.IMIsComposingData> typingNotificationTranslator,
            IImdnNotifications imdnNotifications, ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> imErrorCodetranslator,
            ITypeTranslator<ImEngineSessionStopReason, RcsIM.IMSessionStopReason> stopReasonTranslator, ITypeTranslator<Set<URI>, XanImsUriList> urisTranslator,
            ITypeTranslator<RcsIM.IMConfUserInfo[], Set<IImConferenceParticipantInfo>> conferenceParticipantsTranslator,
            @Assisted SessionId<Integer, Integer> sessionId, @Assisted("contributionId") @Nullable String contributionId, @Assisted("prevContributionId") @Nullable String prevContributionId,
            @Assisted Set<URI> receipments, @Assisted @Nullable IImEngineReceivedMessage receivedMessage, @Assisted URI initiatiorUri, @Assisted("subject") @Nullable String subject,
            @Assisted ImIncomingSessionType incomingSessionType, @Assisted("sessionUri") @Nullable URI sessionUri) {
        this(eventNotifier, imEnablers, executor, messageTranslator, typingNotificationTranslator, imdnNotifications, imErrorCodetranslator, stopReasonTranslator, urisTranslator,
                conferenceParticipantsTranslator, sessionId, contributionId, receipments);

        mPreviousContributionId = prevContributionId;
        mReceivedMessage = receivedMessage;
        mInitiatorUri = initiatiorUri;
        mSubject = subject;
        mIncomingSessionType = incomingSessionType;
        // Switching the role here makes accept, reject and the incoming getters usable and makes
        // start, extendFromP2P and rejoin throw.
        mIsIncoming = true;
        mSessionUri = sessionUri;
    }

    /**
     * Asks the stack to stop synchronously; a true return only means the request was accepted, and
     * the final result reaches the callback later through imStopSessionStatus.
     */
    @Override
    public void stop(ImEngineSessionStopReason reason, final IImStatusCallback callback) {
        checkArgument(reason != null, "reason can't be NULL");
        checkArgument(callback != null, "callback can't be NULL");
        // Only one accepted stop may be pending; the callback is kept only on success, so after a
        // rejected or disposed stop this check still passes on a retry.
        checkState(mStopSessionCallback == null, "stop session already called!");

        if (!mIsDisposed) {
            RcsIM.IMSessionStopReason stopReason = mStopReasonTranslator.translate(reason);
            boolean success = mImEnablers.IMSessionStop(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), stopReason);
            // A rejected request is reported through the business executor rather than by calling
            // the callback directly from this method.
            if (!success) {
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                });
            } else {
                mStopSessionCallback = callback;
            }
        } else {
            Log.w(LOG_TAG, "stop on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public Set<URI> getRemoteUris() {
        return mRecipients;
    }

    @Override
    public ImEngineSessionType getType() {
        return mSessionType;
    }

    /**
     * Validates and then hands the notification to a SendTypingNotificationTask, so translation
     * and the enabler call happen in the task's resource step and the callback runs in its
     * business step.
     */
    @Override
    public void sendComposingStatus(IImEngineTypingNotification typingNotification, final IImStatusCallback callback) {
        ImPreconditions.checkComposingNotification(typingNotification);
        checkArgument(callback != null, "callback can't be NULL");

        if (!mIsDisposed) {
            SendTypingNotificationTask task = new SendTypingNotificationTask(typingNotification, callback);
            mBusinessExecutor.execute(task);
        } else {
            Log.w(LOG_TAG, "sendComposingStatus on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Sends synchronously and keeps the callback until imSentMessageStatus reports the result for
     * the returned handle; the message is translated before the disposal check, so a disposed
     * session still runs the translator and then discards the result.
     */
    @Override
    public void sendMessage(IEngineMessage message, final IImSendMessageCallback callback) {
        ImPreconditions.checkMessage(message);
        checkArgument(callback != null, "callback can't be NULL");

        RcsIM.IMMsgParams msgParams = mMessageTranslator.translate(message);
        // Every outgoing message gets this fixed display-type value regardless of what the
        // translator produced; start and extendFromP2P apply the same value to welcome messages.
        msgParams.sImdnInfo.eDispType = 9;
        if (!mIsDisposed) {
            final int messageHandle = mImEnablers.IMSessionSendMsg(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), msgParams);
            Log.df(LOG_TAG, "sendMessage: %d", messageHandle);
            // A handle of -1 means the enabler refused the message, so no entry is stored and the
            // failure is posted to the business thread; any other value, zero included, is kept as
            // a pending handle.
            if (-1 != messageHandle) {
                mMessageCallbacks.put(messageHandle, callback);
            } else {
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                });
            }
        } else {
            Log.w(LOG_TAG, "sendMessage on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void sendDeliveredNotification(final IImEngineReceivedMessage message, final Date date, IImStatusCallback callback) {
        checkArgument(message != null, "message can't be NULL");
        checkArgument(date != null, "date can't be NULL");
        checkArgument(callback != null, "callback can't be NULL");

        IImImdnParams imdnParams = createImdnParams(message, date);
        mImdnNotifications.sendImdnNotification(mSessionId, imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DELIVERED);
    }

    @Override
    public void sendDisplayedNotification(final IImEngineReceivedMessage message, final Date date, IImStatusCallback callback) {
        checkArgument(message != null, "message can't be NULL");
        checkArgument(date != null, "date can't be NULL");
        checkArgument(callback != null, "callback can't be NULL");

        IImImdnParams imdnParams = createImdnParams(message, date);
        mImdnNotifications.sendImdnNotification(mSessionId, imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DISPLAYED);
    }

    /**
     * The returned adapter reads sender, IMDN ID and device ID from the message on every call
     * rather than copying them, so the values reflect the message object at the time the notifier
     * reads them.
     */
    private static IImImdnParams createImdnParams(final IImEngineReceivedMessage message, final Date date) {
        return new IImImdnParams() {
            @Override
            public URI getUri() {
                return message.getSender();
            }

            @Override
            public String getImdnId() {
                return message.getImdnMessageId();
            }

            @Override
            public String getDeviceId() {
                return message.getDeviceId();
            }

            @Override
            public Date getDate() {
                return date;
            }
        };
    }

    @Override
    public void sendDisplayedNotification(final IImImdnParams imdnParams, IImStatusCallback callback) {
        ImPreconditions.checkImdnParams(imdnParams);
        checkArgument(callback != null, "callback can't be NULL");

        mImdnNotifications.sendImdnNotification(mSessionId, imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DISPLAYED);
    }

    @Override
    public void sendDeliveredNotification(final IImImdnParams imdnParams, IImStatusCallback callback) {
        ImPreconditions.checkImdnParams(imdnParams);
        checkArgument(callback != null, "callback can't be NULL");

        mImdnNotifications.sendImdnNotification(mSessionId, imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DELIVERED);
    }

    @Override
    public String getContributionId() {
        return mContributionId;
    }

    @Override
    public URI getSessionUri() {
        return mSessionUri;
    }

    /**
     * An empty URI set is rejected with IllegalArgumentException before any work; otherwise an
     * AddParticipantsTask does the translation and enabler call off the calling thread.
     */
    @Override
    public void addParticipants(Set<URI> uris, final IImStatusCallback callback) {
        checkArgument(uris != null, "uris can't be NULL");
        checkArgument(!uris.isEmpty(), "uris can't be empty");
        checkArgument(callback != null, "callback can't be NULL");

        if (!mIsDisposed) {
            AddParticipantsTask addTask = new AddParticipantsTask(uris, callback);
            mBusinessExecutor.execute(addTask);
        } else {
            Log.w(LOG_TAG, "addParticipants on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void start(IEngineMessage welcomeMessage, String subject, IImStatusCallback startCallback, IImSendMessageCallback messageCallback) {
        ImPreconditions.checkMessage(welcomeMessage);
        checkArgument(startCallback != null, "startCallback can't be NULL");
        checkArgument(messageCallback != null, "messageCallback can't be NULL");
        checkState(mStartSessionCallback == null, "start session already called!");
        checkOutgoingSession("start");

        RcsIM.IMAppStartSessionParams startParams = new RcsIM.IMAppStartSessionParams();
        startParams.sessParams.pContributionId = mContributionId;
        startParams.sessParams.welcomeNote = subject;
        startParams.msgParams = mMessageTranslator.translate(welcomeMessage);
        startParams.msgParams.sImdnInfo.eDispType = 9;

        doStart(startParams, startCallback, messageCallback);
    }

    @Override
    public void start(String subject, IImStatusCallback startCallback) {
        checkArgument(startCallback != null, "startCallback can't be NULL");
        checkState(mStartSessionCallback == null, "start session already called!");
        checkOutgoingSession("start");

        RcsIM.IMAppStartSessionParams startParams = new RcsIM.IMAppStartSessionParams();
        startParams.sessParams.pContributionId = mContributionId;
        startParams.sessParams.welcomeNote = subject;
        startParams.msgParams = null;

        doStart(startParams, startCallback, null);
    }

    @Override
    public void extendFromP2P(String previousContributionId, IEngineMessage welcomeMessage, String subject, IImStatusCallback startCallback, IImSendMessageCallback messageCallback) {
        checkArgument(previousContributionId != null, "previousContributionId can't be NULL");
        checkArgument(!previousContributionId.isEmpty(), "previousContributionId can't be empty!");
        ImPreconditions.checkMessage(welcomeMessage);
        checkArgument(startCallback != null, "startCallback can't be NULL");
        checkArgument(messageCallback != null, "messageCallback can't be NULL");
        checkState(mStartSessionCallback == null, "start session already called!");
        checkOutgoingSession("extendFromP2P");

        RcsIM.IMAppStartSessionParams startParams = new RcsIM.IMAppStartSessionParams();
        startParams.sessParams.pContributionId = mContributionId;
        startParams.sessParams.pPrevContributionId = previousContributionId;
        startParams.sessParams.extendedFromP2P = true;
        startParams.sessParams.welcomeNote = subject;
        startParams.msgParams = mMessageTranslator.translate(welcomeMessage);
        startParams.msgParams.sImdnInfo.eDispType = 9;

        doStart(startParams, startCallback, messageCallback);
    }

    @Override
    public void rejoin(String previousContributionId, IImStatusCallback startCallback) {
        checkArgument(previousContributionId != null, "previousContributionId can't be NULL");
        checkArgument(!previousContributionId.isEmpty(), "previousContributionId can't be empty!");
        checkArgument(startCallback != null, "startCallback can't be NULL");
        checkState(mStartSessionCallback == null, "start session already called!");
        checkOutgoingSession("rejoin");

        RcsIM.IMAppStartSessionParams startParams = new RcsIM.IMAppStartSessionParams();
        startParams.sessParams.pContributionId = mContributionId;
        startParams.sessParams.pPrevContributionId = previousContributionId;
        startParams.sessParams.isRejoin = true;
        startParams.msgParams = null;

        doStart(startParams, startCallback, null);
    }

    /**
     * Shared tail of all outgoing starts; the start callback and the optional message callback are
     * decided independently, so one may be stored while the other fails.
     */
    private void doStart(RcsIM.IMAppStartSessionParams startParams, final IImStatusCallback startCallback, final IImSendMessageCallback messageCallback) {
        if (!mIsDisposed) {
            final boolean started = mImEnablers.IMSessionStart(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), startParams);
            // messageId is read after IMSessionStart returns, so the enabler is expected to fill
            // it in; only a positive value counts as a handle here, unlike the -1 test in
            // sendMessage.
            final int msgHandle = startParams.messageId;
            Log.df(LOG_TAG, "doStart started=%b, msgHandle=%d", started, msgHandle);
            // Example: started true with messageId 0 fails the message callback while the start
            // callback is stored; started false with messageId 5 stores the message callback for
            // imSentMessageStatus while the start callback fails.
            if (msgHandle > 0 && messageCallback != null) {
                mMessageCallbacks.put(msgHandle, messageCallback);
            } else if (messageCallback != null) {
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        messageCallback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                });
            }
            if (!started) {
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        startCallback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                });
            } else {
                mStartSessionCallback = startCallback;
            }
        } else {
            // On a disposed session both callbacks fail in one posted runnable, the message
            // callback first when present.
            Log.w(LOG_TAG, "doStart on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    if (messageCallback != null) {
                        messageCallback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                    startCallback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Incoming only; the reject call runs in a RejectTask so the enabler call happens in the
     * resource step and the callback in the business step.
     */
    @Override
    public void reject(final IImStatusCallback callback) {
        checkArgument(callback != null, "callback can't be NULL");
        checkIncomingSession("reject");

        if (!mIsDisposed) {
            RejectTask rejectTask = new RejectTask(callback);
            mBusinessExecutor.execute(rejectTask);
        } else {
            Log.w(LOG_TAG, "reject on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Incoming only and synchronous like stop; an accepted request shares mStartSessionCallback
     * with the outgoing starts, so imStartSessionStatus completes it and any further accept is
     * blocked.
     */
    @Override
    public void accept(final IImStatusCallback callback) {
        checkArgument(callback != null, "callback can't be NULL");
        checkIncomingSession("accept");
        checkState(mStartSessionCallback == null, "accept session already called!");

        if (!mIsDisposed) {
            final boolean accepted = mImEnablers.IMSessionAccept(mSessionId.getAppHandle(), mSessionId.getSessionHandle());
            if (!accepted) {
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ImEngineError.ENGINE_ERROR);
                    }
                });
            } else {
                mStartSessionCallback = callback;
            }
        } else {
            Log.w(LOG_TAG, "accept on disposed session!");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Incoming only; returns the message that came with the invitation, which may be null.
     */
    @Override
    public IImEngineReceivedMessage getWelcomeMessage() {
        checkIncomingSession("getWelcomeMessage");
        return mReceivedMessage;
    }

    @Override
    public String getPreviousContributionId() {
        checkIncomingSession("getPreviousContributionId");
        return mPreviousContributionId;
    }

    @Override
    public URI getInitiatorUri() {
        checkIncomingSession("getInitiatorUri");
        return mInitiatorUri;
    }

    @Override
    public String getSubject() {
        checkIncomingSession("getSubject");
        return mSubject;
    }

    @Override
    public ImIncomingSessionType getIncomingSessionType() {
        checkIncomingSession("getIncomingSessionType");
        return mIncomingSessionType;
    }

    /**
     * Marks the session unusable for new requests; a second call throws IllegalStateException, and
     * callbacks already pending are left in place for the status methods to complete.
     */
    public void dispose() {
        checkState(!mIsDisposed, "already disposed!");
        mIsDisposed = true;
    }

    /**
     * Only records the flag; it must be called before dispose or it throws IllegalStateException.
     */
    public void setWaitingForDisposal() {
        checkState(!mIsDisposed, "already disposed!");
        mIsWaitingForDisposal = true;
    }

    public boolean isIncoming() {
        return mIsIncoming;
    }

    public boolean isWaitingForDisposal() {
        return mIsWaitingForDisposal;
    }

    /**
     * Counts only pending send-message callbacks; pending start or stop callbacks are not
     * included.
     */
    public boolean hasWaitingCallbacks() {
        return mMessageCallbacks.size() > 0;
    }

    /**
    * Fired by engine in reference stack, result of request send message.
    * Core stack responsed now.
    *
    * @param msgHandle
    *            Outgoing message handle
    * @param reqStatus
    *            Request result.
    * @param ipError
    *            error code
    */
    public void imSentMessageStatus(int msgHandle, boolean reqStatus, RcsIM.IMErrorCodes ipError) {
        // The callback is invoked directly on the thread that delivered this status, not through
        // the business executor.
        Log.df(LOG_TAG, "imSentMessageStatus(%d, %b, %s)", msgHandle, reqStatus, ipError);

        IImStatusCallback callback = mMessageCallbacks.get(msgHandle);
        // An unknown handle, including a second report for a handle already completed, throws
        // instead of being ignored.
        if (callback == null) {
            throw new RuntimeException("Callback not found for message handle " + msgHandle);
        }

        // The entry is removed before the callback runs, so even if the callback throws the handle
        // is no longer pending and hasWaitingCallbacks reflects it.
        mMessageCallbacks.remove(msgHandle);

        if (reqStatus) {
            callback.onSuccess();
        } else {
            ImEngineError reason = mImErrorCodeTranslator.translate(ipError);
            callback.onFailure(reason);
        }
    }

    /**
    * Fired by engine in reference stack, result of request start addition IM
    * session. Core stack responsed now.
    *
    * @param reqStatus
    *            Request result.
    * @param sessionUri
    *            Session URI
    * @param ipError
    *            error code
    */
    public void imStartSessionStatus(boolean reqStatus, String sessionUri, RcsIM.IMErrorCodes ipError) {
        // Precondition: a start or accept was previously accepted, since mStartSessionCallback is
        // used without a null check.
        Log.df(LOG_TAG, "imStartSessionStatus(%b, %s, %s)", reqStatus, sessionUri, ipError);

        if (reqStatus) {
            // The session URI is updated before onSuccess so the callback already sees the new
            // value from getSessionUri; a null sessionUri keeps the previous URI, and a malformed one
            // throws before the callback is reached.
            if (sessionUri != null) {
                try {
                    mSessionUri = new URI(sessionUri);
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }
            }
            mStartSessionCallback.onSuccess();
        } else {
            ImEngineError reason = mImErrorCodeTranslator.translate(ipError);
            mStartSessionCallback.onFailure(reason);
        }
    }

    /**
    * Fired by engine in reference stack, when IM session established.
    *
    * @param sessionUri
    *            Session URI
    */
    public void imSessionEstablished(String sessionUri) {
        // Only updates the session URI from sessionUri, with the same null and parse
        // rules as imStartSessionStatus; no callback is completed here.
        Log.df(LOG_TAG, "imSessionEstablished(%s)", sessionUri);

        if (sessionUri != null) {
            try {
                mSessionUri = new URI(sessionUri);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
    * Fired by engine in reference stack, result of request stop IM session.
    * Core stack responsed now.
    *
    * @param reqStatus
    *            Request result.
    * @param ipError
    *            error code
    */
    public void imStopSessionStatus(boolean reqStatus, RcsIM.IMErrorCodes ipError) {
        // Precondition: stop was previously accepted, since mStopSessionCallback is used without a
        // null check; the callback is not cleared afterwards.
        if (reqStatus) {
            mStopSessionCallback.onSuccess();
        } else {
            ImEngineError reason = mImErrorCodeTranslator.translate(ipError);
            mStopSessionCallback.onFailure(reason);
        }
    }

    /**
     * Turns a conference-info report into an engine event: translates the participant array, marks
     * the update partial or full, attaches the subject only when the report has one, applies
     * membership changes to mRecipients, then posts the event.
     */
    public void imConferenceInfoUpdate(RcsIM.IMConferenceInfo updatedConfInfo) {
        Set<IImConferenceParticipantInfo> conferenceParticipantsInfo = mConferenceParticipantsTranslator.translate(updatedConfInfo.pIMConfCTInfo);
        ImConferenceInfoType infoType = updatedConfInfo.bPartial ? ImConferenceInfoType.PARTIAL : ImConferenceInfoType.FULL;

        ImSessionConferenceInfoUpdateEvent event;
        if (updatedConfInfo.pSubject != null) {
            event = new ImSessionConferenceInfoUpdateEvent(this, infoType, conferenceParticipantsInfo, updatedConfInfo.max_user_count, updatedConfInfo.pSubject);
        } else {
            event = new ImSessionConferenceInfoUpdateEvent(this, infoType, conferenceParticipantsInfo, updatedConfInfo.max_user_count);
        }

        // The local user's own entry is skipped; any other participant reported CONNECTED is added
        // and any other status removes it, so a partial update touches only the URIs it lists.
        for (IImConferenceParticipantInfo participantInfo : conferenceParticipantsInfo) {
            if (!participantInfo.isOwn()) {
                if (participantInfo.getParticipantStatus() == ImConferenceParticipantStatus.CONNECTED) {
                    mRecipients.add(participantInfo.getUri());
                } else {
                    mRecipients.remove(participantInfo.getUri());
                }
            }
        }

        // Posted only after mRecipients has been updated, so the event is not sent until
        // getRemoteUris reflects the reported membership.
        mEventNotifier.postEvent(event);
    }

    /**
     * Task whose executeTask is annotated to run first on the resource thread and whose
     * checkResult runs second on the business thread with a boolean matching executeTask's result.
     */
    class RejectTask implements ICrossThreadTask {

        private final IImStatusCallback mCallback;

        RejectTask(IImStatusCallback callback) {
            mCallback = callback;
        }

        /**
         * Any exception in the resource step is reported as ENGINE_ERROR; the exception itself is
         * not passed on.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(ImEngineError.ENGINE_ERROR);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public boolean executeTask() {
            return mImEnablers.IMSessionReject(mSessionId.getAppHandle(), mSessionId.getSessionHandle());
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void checkResult(boolean result) {
            if (result) {
                mCallback.onSuccess();
            } else {
                mCallback.onFailure(ImEngineError.ENGINE_ERROR);
            }
        }
    }

    /**
     * Same two-step shape as RejectTask; the URI translation also happens in the resource step
     * rather than on the caller's thread.
     */
    class AddParticipantsTask implements ICrossThreadTask {

        private final IImStatusCallback mCallback;
        private final Set<URI> mUris;

        AddParticipantsTask(Set<URI> uris, IImStatusCallback callback) {
            mCallback = callback;
            mUris = uris;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(ImEngineError.ENGINE_ERROR);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public boolean executeTask() {
            XanImsUriList uriList = mUrisTranslator.translate(mUris);
            // Sent with default-constructed parameters; no field of the add-participants params is
            // filled in here.
            RcsIM.IMAddParticipantsParams addParticipantParams = new RcsIM.IMAddParticipantsParams();
            return mImEnablers.IMSessionAddParticipants(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), uriList, addParticipantParams);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void checkResult(boolean result) {
            if (result) {
                mCallback.onSuccess();
            } else {
                mCallback.onFailure(ImEngineError.ENGINE_ERROR);
            }
        }
    }

    /**
     * Same two-step shape as RejectTask; the composing data is translated in the resource step
     * before the enabler call.
     */
    class SendTypingNotificationTask implements ICrossThreadTask {

        private final IImEngineTypingNotification mTypingNotification;
        private final IImStatusCallback mCallback;

        SendTypingNotificationTask(IImEngineTypingNotification typingNotification, IImStatusCallback callback) {
            mTypingNotification = typingNotification;
            mCallback = callback;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(ImEngineError.ENGINE_ERROR);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public boolean executeTask() {
            RcsIM.IMIsComposingData composingData = mTypingNotificationTranslator.translate(mTypingNotification);
            return mImEnablers.IMSessionSendMsgComposingStatus(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), composingData);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void checkResult(boolean result) {
            if (result) {
                mCallback.onSuccess();
            } else {
                mCallback.onFailure(ImEngineError.ENGINE_ERROR);
            }
        }
    }

    /**
     * Guards methods that only make sense for sessions built by the incoming constructor.
     */
    private void checkIncomingSession(String methodName) {
        if (!mIsIncoming) {
            throw new UnsupportedOperationException(methodName + "is available only in incoming session! Possible caused by bad type casting!");
        }
    }

    /**
     * Guards start, extendFromP2P and rejoin, which only make sense for sessions built by the
     * outgoing constructor.
     */
    private void checkOutgoingSession(String methodName) {
        if (mIsIncoming) {
            throw new UnsupportedOperationException(methodName + "is available only in outgoing session! Possible caused by bad type casting!");
        }
    }
}
