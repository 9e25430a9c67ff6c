/*
 * Connects the native ISH stack's session callbacks to the engine's event model, and builds
 * outgoing sessions for the engine. Each callback rebuilds a SessionId key from the stack's
 * registration and session handles, finds the IshSession in the shared session mapper, and then
 * posts an engine event through the event notifier or calls the session's cancellation callback. A
 * session handle with svcHndl set to -1 is the form used before the stack has assigned a service
 * handle. When an outgoing session is established it is re-keyed with the real svcHndl, and later
 * callbacks that use the full stack handle depend on that. Terminal callbacks unregister and
 * dispose the session, so no later callback for that key can find it.
 */
package com.sec.ims.android.sisostackadapter.apps.ish;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsIsh.IshAssocHandle;
import com.samsung.rcs.enablers.RcsIsh.IshFileTransStatus;
import com.samsung.rcs.enablers.RcsIsh.IshInComingSessInfo;
import com.samsung.rcs.enablers.RcsIsh.IshServiceStatusInfo;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.IshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IIshHandleGetter;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.ish.IIshFile;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;
import com.sec.ims.common.external.engine.ish.events.IshEngineServiceStatus;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

/**
 * A single instance serves as both the engine-facing IIshEngine and the stack listener, so
 * outgoing and incoming sessions share one mapper.
 */
@Singleton
public class IshApp implements IIshEngine, IshNotificationDispatcher.IIshListener {

    private final static String LOG_TAG = IshApp.class.getSimpleName();

    /**
     * Supplies the ISH instance handle that forms the registration half of every outgoing session
     * key.
     */
    private final IIshHandleGetter mIshHandleGetter;
    /**
     * Every engine event built in the callbacks is delivered through this notifier.
     */
    private final IEventNotifier mEventNotifier;
    /**
     * Shared registry of live sessions, keyed by the pair (registration handle, session handle);
     * callbacks look sessions up here and terminal callbacks remove them.
     */
    private final ISessionMapper<SessionId<IshAssocHandle, IshAssocHandle>, IshSession>
            mSessionMapper;
    /**
     * Converts stack URIs from incoming requests and service status reports into java.net.URI
     * values for the events.
     */
    private final ITypeTranslator<XanImsUri, java.net.URI> mXanImsUriTranslator;
    /**
     * Maps stack error reasons onto engine reasons for the failure events; it is not used for the
     * stack-initiated cancel, which uses CANCELED directly.
     */
    private final ITypeTranslator<RcsIsh.IshErrorReason, IshErrorReason> mIshStackErrorReasonTranslator;
    /**
     * Yields the appHndl of each new outgoing session handle.
     */
    private final ISimpleIdGenerator mSimpleIdGenerator;
    /**
     * Builds the engine event objects from an IshSession and the values passed with it.
     */
    private final IIshEventsFactory mIshEventsFactory;
    /**
     * Creates IshSession objects for both outgoing and incoming sessions from a key, remote URI
     * and file transfer.
     */
    private final IIshSessionFactory mIshSessionFactory;

    /**
     * Each dependency is checked eagerly, so a missing binding fails here with a
     * NullPointerException rather than on the first stack callback.
     */
    @Inject
    public IshApp(IIshHandleGetter ishHandleGetter, IEventNotifier eventNotifier,
            ISessionMapper<SessionId<IshAssocHandle, IshAssocHandle>, IshSession> sessionMapper,
            ITypeTranslator<XanImsUri, java.net.URI> xanImsUriTranslator,
            ITypeTranslator<RcsIsh.IshErrorReason, IshErrorReason> ishStackErrorReasonTranslator,
            @Named("IshIdGenerator") ISimpleIdGenerator simpleIdGenerator,
            IIshEventsFactory ishEventsFactory, IIshSessionFactory ishSessionFactory) {
        this.mIshHandleGetter = Preconditions.checkNotNull(ishHandleGetter,
                "ishHandleGetter can't be NULL");
        this.mEventNotifier = Preconditions.checkNotNull(eventNotifier,
                "eventNotifier can't be NULL");
        this.mSessionMapper = Preconditions.checkNotNull(sessionMapper,
                "sessionMapper can't be NULL");
        this.mXanImsUriTranslator = Preconditions.checkNotNull(xanImsUriTranslator,
                "xanImsUriTranslator can't be NULL");
        this.mIshStackErrorReasonTranslator = Preconditions.checkNotNull(
                ishStackErrorReasonTranslator, "ishStackErrorReasonTranslator can't be NULL");
        this.mSimpleIdGenerator = Preconditions.checkNotNull(simpleIdGenerator,
                "simpleIdGenerator can't be NULL");
        this.mIshEventsFactory = Preconditions.checkNotNull(ishEventsFactory,
                "ishEventsFactory can't be NULL");
        this.mIshSessionFactory = Preconditions.checkNotNull(ishSessionFactory,
                "ishSessionFactory can't be NULL");

    }

    /**
     * Builds the key and file wrapper for an outgoing session and returns the factory's session;
     * this method does not put the session in the mapper, and the callbacks find it only under the
     * key built here, with svcHndl -1.
     */
    @Override
    public IIshOutgoingSession createIshSession(java.net.URI receiver, IIshFile file)
            throws InternalEngineException {
        checkNotNull(receiver, "reciever can't be NULL");
        checkNotNull(file, "file can't be NULL");

        Log.d(LOG_TAG, "createIshSession");

        IshAssocHandle ishInstanceHandle = mIshHandleGetter.getIshInstancehandle();
        // The appHndl is a fresh id and svcHndl is -1 until the stack reports one; for example, if
        // the generator returns 7 the handle is (7, -1), and it becomes (7, 3) once establishment
        // reports svcHndl 3.
        IshAssocHandle ishSessionHandle = new IshAssocHandle(mSimpleIdGenerator.generateNext(), -1);

        // The instance handle is copied rather than shared, so the key does not hold the getter's
        // own object.
        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(
                new IshAssocHandle(ishInstanceHandle), ishSessionHandle);
        IshFileTransfer ishFileTransfer = new IshFileTransfer(file);

        return mIshSessionFactory.createSession(sessionId, receiver, ishFileTransfer);

    }

    /**
     * Remote ringing produces no event; only the log line records it.
     */
    @Override
    public void ishNotificationRemoteRinging(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        Log.d(LOG_TAG, "ishNotificationRemoteRinging, empty implementation");

    }

    /**
     * Both outgoing starts and accepted incoming sessions end here; the two are told apart by
     * whether a key with svcHndl -1 is mapped.
     */
    @Override
    public void ishNotificationSessEstablished(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        Log.d(LOG_TAG, "ishNotificationSessEstablished, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

        // Outgoing sessions were registered with svcHndl -1, so this probe drops the stack's
        // svcHndl and keeps only appHndl.
        IshAssocHandle mapperSessionHandle = new IshAssocHandle(sessionHandle.appHndl, -1);
        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(
                new IshAssocHandle(regHandle), mapperSessionHandle);

        // A hit here means the session is one this side started, still waiting for its service
        // handle.
        if (mSessionMapper.isMapped(sessionId)) {
            /*
             *  ishNotificationSessEstablished is a callback event from start session - ishStartSession()
             */
            Log.d(LOG_TAG, "ishNotificationSessEstablished callback for ishStartSession");

            // The entry is removed under the -1 key and then added again under the session's own
            // id once svcHndl is filled in. Later callbacks such as transfer status and
            // termination key on the full stack handle, and they would not find the session if it
            // stayed under the -1 key.
            IshSession ishSession = mSessionMapper.get(sessionId);
            mSessionMapper.unregister(sessionId);
            sessionId = ishSession.getId();
            mapperSessionHandle = sessionId.getSessionHandle();
            // The stack's svcHndl is written into the session's own handle and passed to the
            // session, so the session's id and the new mapper key agree; for example, (7, -1)
            // becomes (7, 3).
            mapperSessionHandle.svcHndl = sessionHandle.svcHndl;
            ishSession.updateSvcPartOfSessionHandleInSessionId(mapperSessionHandle.svcHndl);
            // The session is registered again only after its id has been updated, so the new entry
            // uses the complete handle.
            mSessionMapper.register(sessionId, ishSession);

            IshEngineSessionEstablished sessionEstablishedEvent = 
                    mIshEventsFactory.createSessionEstablished(ishSession);

            mEventNotifier.postEvent(sessionEstablishedEvent);

        } else {
            /*
             *  ishNotificationSessEstablished is a callback event from accept session - ishAcceptSession()
             */
            mapperSessionHandle.svcHndl = sessionHandle.svcHndl;

            // For an accepted incoming session, svcHndl is written back into the probe key, which
            // turns it into the full handle under which the incoming request registered the
            // session. If no session is mapped under that key either, the callback matches no
            // known session and fails with IllegalStateException.
            if (!mSessionMapper.isMapped(sessionId)) {
                throw new IllegalStateException("Session is not mapped!: " + sessionId);
            }

            Log.d(LOG_TAG, "ishNotificationSessEstablished callback for ishAcceptSession");

            // The accepted session keeps its key unchanged; only the established event is posted.
            IshSession ishSession = mSessionMapper.get(sessionId);

            IshEngineSessionEstablished sessionEstablishedEvent = 
                    mIshEventsFactory.createSessionEstablished(ishSession);

            mEventNotifier.postEvent(sessionEstablishedEvent);
        }
    }

    /**
     * A failed session request can arrive for a session under either key form, so both are tried;
     * the session is then reported as failed, dropped and disposed.
     */
    @Override
    public void ishNotificationSessReqFailed(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle, RcsIsh.IshErrorReason reason) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(reason, "errorReason can't be NULL");

        Log.d(LOG_TAG, "ishNotificationSessReqFailed, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "ishNotificationSessReqFailed, errorReason: " + reason);

        IshAssocHandle mapperSessionHandle = new IshAssocHandle(sessionHandle.appHndl, -1);
        final SessionId<IshAssocHandle, IshAssocHandle> invalidSessionId = new SessionId<>(
                new IshAssocHandle(regHandle), mapperSessionHandle);
        final SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(
                new IshAssocHandle(regHandle), sessionHandle);
        // The -1 form is tried first, since a session that was never established is registered
        // under that form; the full stack handle is the fallback.
        IshSession ishSession = null;

        /*
         * Because of session RegSvcHandle(Returned from stack) we have to check
         * both session id with invalid part and without one.
         */
        if (mSessionMapper.isMapped(invalidSessionId)) {
            Log.d(LOG_TAG,
                    "ishNotificationSessReqFailed, session is mapped: svcHndl = "
                            + mapperSessionHandle.svcHndl);
            ishSession = mSessionMapper.get(invalidSessionId);
        } else if (mSessionMapper.isMapped(sessionId)) {
            Log.d(LOG_TAG,
                    "ishNotificationSessReqFailed, session is mapped: svcHndl = "
                            + sessionHandle.svcHndl);
            ishSession = mSessionMapper.get(sessionId);
        }

        // If neither key is mapped, nothing is unregistered or disposed and no event is posted.
        if (ishSession == null) {
            throw new IllegalStateException("Session is not mapped!: " + sessionId);
        }

        // The event is built while the session is still intact, before dispose() runs on it.
        IshErrorReason engineReason = mIshStackErrorReasonTranslator.translate(reason);
        IshEngineTransferFailed transferFailedEvent =
            mIshEventsFactory.createTransferFailed(ishSession, engineReason);

        // Both key forms are unregistered because the code does not record which of the two
        // matched.
        mSessionMapper.unregister(sessionId);
        mSessionMapper.unregister(invalidSessionId);
        ishSession.dispose();

        // The failure event is posted last, after the session has left the mapper.
        mEventNotifier.postEvent(transferFailedEvent);
    }

    /**
     * Cancel results are looked up only under the -1 key. Reject and abort results use the full
     * stack handle instead.
     */
    @Override
    public void ishNotificationSessCancelSuccess(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");

        Log.d(LOG_TAG, "ishNotificationSessCancelSuccess, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

        // Only appHndl from the stack handle is kept, matching the form under which an outgoing
        // session waits before establishment.
        IshAssocHandle mapperSessionHandle = new IshAssocHandle(sessionHandle.appHndl, -1);
        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(regHandle,
                mapperSessionHandle);

        // The session is unregistered and disposed before anyone is told, so the callback or event
        // never sees a session that is still mapped.
        IshSession ishSession = mSessionMapper.get(sessionId);

        mSessionMapper.unregister(sessionId);
        ishSession.dispose();

        // A stored cancellation callback means this side asked for the cancel, and that callback
        // gets the success. Without one, the stack cancelled on its own and the engine is told the
        // transfer failed with CANCELED.
        if (ishSession.isCancellationCallbackSet()) {
            Log.d(LOG_TAG, "It is callback for cancel()");

            /*
             *  ishNotificationSessCancelSuccess is a callback event from cancel - ishCancelSession()
             */
            IIshSuccessCallback callback = ishSession.getCancelationCallback();
            callback.onSuccess();
        } else {
            Log.d(LOG_TAG, "Cancel fired by Stack for some reason");

            IshErrorReason engineReason = IshErrorReason.CANCELED;

            IshEngineTransferFailed transferFailedEvent = mIshEventsFactory.createTransferFailed(
                    ishSession, engineReason);

            mEventNotifier.postEvent(transferFailedEvent);
        }
    }

    /**
     * The handle is reduced to the -1 form before the lookup, like the success case, and the
     * session stays mapped after a failed cancel.
     */
    @Override
    public void ishNotificationSessCancelFailure(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        IshAssocHandle mapperSessionHandle = new IshAssocHandle(sessionHandle.appHndl, -1);
        ishCancelFailure(regHandle, mapperSessionHandle);

        Log.d(LOG_TAG, "ishNotificationSessCancelFailure, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Shares the success path with abort success; the lookup uses the full stack handle as given.
     */
    @Override
    public void ishNotificationSessRejectSuccess(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        ishCancelSuccess(regHandle, sessionHandle);

        Log.d(LOG_TAG, "ishNotificationSessRejectSuccess, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Shares the failure path with cancel and abort; the session is left registered and not
     * disposed.
     */
    @Override
    public void ishNotificationSessRejectFailure(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        ishCancelFailure(regHandle, sessionHandle);

        Log.d(LOG_TAG, "ishNotificationSessRejectFailure, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Handled exactly like reject success: the session is removed, disposed and its cancellation
     * callback told of success.
     */
    @Override
    public void ishNotificationSessAbortSuccess(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        ishCancelSuccess(regHandle, sessionHandle);

        Log.d(LOG_TAG, "ishNotificationSessAbortSuccess, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Handled exactly like reject failure, keyed on the full stack handle.
     */
    @Override
    public void ishNotificationSessAbortFailure(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        ishCancelFailure(regHandle, sessionHandle);

        Log.d(LOG_TAG, "ishNotificationSessAbortFailure, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Delivery reports change no state and post no event; the outcome of a transfer comes from the
     * termination callback instead.
     */
    @Override
    public void ishNotificationDeliverySuccess(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        Log.d(LOG_TAG, "ishNotificationDeliverySuccess, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Delivery failure is only logged; failure is reported to the engine through the
     * request-failed and terminated callbacks.
     */
    @Override
    public void ishNotificationDeliveryFailure(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        Log.d(LOG_TAG, "ishNotificationDeliveryFailure, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

    }

    /**
     * Terminal callback for a session keyed by its full stack handle. The stack's reason decides
     * whether the engine sees a completed or a failed transfer.
     */
    @Override
    public void ishNotificationSessTerminated(IshAssocHandle regHandle, IshAssocHandle sessionHandle,
            RcsIsh.IshErrorReason reason) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(reason, "Error reason can't be NULL");

        Log.d(LOG_TAG, "ishNotificationSessTerminated, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "ishNotificationSessTerminated, errorReason: " + reason);

        // Unlike the other lookups, this key wraps the caller's handle objects directly rather
        // than copies.
        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(regHandle,
                sessionHandle);

        IshSession ishSession = mSessionMapper.get(sessionId);
        mSessionMapper.unregister(sessionId);
        ishSession.dispose();

        /*
         * Sending notification about completed or failed transfer
         */
        if (reason == RcsIsh.IshErrorReason.ISH_RSN_TRANSFERCOMPLETE) {
            IshEngineTransferComplete transferCompletedEvent =
                mIshEventsFactory.createTransferComplete(ishSession);

            mEventNotifier.postEvent(transferCompletedEvent);

        } else {
            // Any reason other than transfer-complete, including normal termination codes, is
            // translated and reported as a failure.
            IshErrorReason engineReason = mIshStackErrorReasonTranslator.translate(reason);

            IshEngineTransferFailed transferFailedEvent = mIshEventsFactory.createTransferFailed(
                    ishSession, engineReason);

            mEventNotifier.postEvent(transferFailedEvent);

        }
    }

    /**
     * Builds and registers a session for a request the remote side started, then announces it so
     * the engine can accept or reject it.
     */
    @Override
    public void ishNotificationIncomingSessReq(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle, IshInComingSessInfo incSessinfo) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(incSessinfo, "Incoming session info can't be NULL");

        Log.d(LOG_TAG, "ishNotificationSessReq, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "ishNotificationSessReq, incSessinfo.sFileName: "
                + incSessinfo.cFileInfo.sFileName
                + ", incSessinfo.iFileSize: "
                + incSessinfo.cFileInfo.iFileSize + ","
                + "\nincSessinfo.sFileType: " + incSessinfo.cFileInfo.sFileType);

        // The key uses copies of both handles, with svcHndl already set, which is the full form
        // that the accept path later rebuilds.
        final SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(new
                IshAssocHandle(regHandle), new IshAssocHandle(sessionHandle));

        // The file wrapper carries only the remote's name, size and type; the size is cast to int.
        IshFileTransfer ishFileTransfer = new IshFileTransfer(incSessinfo.cFileInfo.sFileName,
                (int) incSessinfo.cFileInfo.iFileSize, incSessinfo.cFileInfo.sFileType);

        // The translated remote URI becomes the session's peer and is logged through toString(),
        // so the translator must return a non-null value.
        java.net.URI remoteUri = mXanImsUriTranslator.translate(incSessinfo.sRmtUri);

        Log.d(LOG_TAG, "ishNotificationSessReq remoteURI: " + remoteUri.toString());

        // Built through the same factory as outgoing sessions; here the key is complete from the
        // start.
        final IshSession incomingSession = mIshSessionFactory.createSession(sessionId,
                remoteUri, ishFileTransfer);

        // Registered before the event is posted, so the session is in the mapper by the time
        // anything reacting to the event leads to a stack callback.
        mSessionMapper.register(sessionId, incomingSession);

        IshIncomingSessionEvent incomingSessionEvent =
            mIshEventsFactory.createIncomingSession(incomingSession);

        mEventNotifier.postEvent(incomingSessionEvent);

    }

    /**
     * Reports whether ISH can be used with a remote party; no session or mapper entry is involved.
     */
    @Override
    public void ishNotificationServiceStatus(IshAssocHandle regHandle, IshServiceStatusInfo svcInfo) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(svcInfo, "svcInfo can't be NULL");

        Log.d(LOG_TAG, "ishNotificationServiceStatus");

        java.net.URI remoteUri = mXanImsUriTranslator.translate(svcInfo.sRmtUri);

        IshServiceStatus status;
        // The four stack indications map one to one onto one-way and bidirectional ready or not
        // ready; for example, ISH_BD_SERVICE_READY_IND becomes BIDIRECTIONAL_READY.
        switch (svcInfo.eStatus) {
            case ISH_SERVICE_READY_IND:
                status = IshServiceStatus.ONE_WAY_READY;
                break;
            case ISH_SERVICE_NOT_READY_IND:
                status = IshServiceStatus.ONE_WAY_NOT_READY;
                break;
            case ISH_BD_SERVICE_READY_IND:
                status = IshServiceStatus.BIDIRECTIONAL_READY;
                break;
            case ISH_BD_SERVICE_NOT_READY_IND:
                status = IshServiceStatus.BIDIRECTIONAL_NOT_READY;
                break;
            // Any other status value aborts the callback with IllegalArgumentException, and no
            // event is posted.
            default:
                throw new IllegalArgumentException();
        }

        IshEngineServiceStatus serviceStatusEvent =
            mIshEventsFactory.createServiceStatus(remoteUri, status);

        mEventNotifier.postEvent(serviceStatusEvent);

    }

    /**
     * Progress reports are keyed by the full stack handle, so an outgoing session must already
     * have been re-keyed when it was established.
     */
    @Override
    public void ishNotificationTransferStatus(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle, IshFileTransStatus fileTransinfo) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(fileTransinfo, "fileTransferinfo can't be NULL");

        Log.d(LOG_TAG, "ishNotificationTransferStatus, sessionHandle: "
                + sessionHandle.appHndl + " " + sessionHandle.svcHndl
                + ", progress: " + fileTransinfo.iDataTrans_Rcvd);

        // The handles are wrapped as given, with no -1 reduction.
        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(regHandle,
                sessionHandle);

        IshSession ishSession = mSessionMapper.get(sessionId);
        // The session's own file wrapper records the count first, so the session state and the
        // posted event carry the same value.
        IshFileTransfer ishFileTransfer = ishSession.getInternalFile();
        // iDataTrans_Rcvd is passed through unchanged. If the stack reports 4096, both the file
        // wrapper and the progress event get 4096.
        ishFileTransfer.updateTransmittedBytes(fileTransinfo.iDataTrans_Rcvd);

        IshEngineTransferProgress progressEvent = mIshEventsFactory.createTransferProgress(ishSession,
                fileTransinfo.iDataTrans_Rcvd);

        mEventNotifier.postEvent(progressEvent);

    }

    /**
     * Shared success path for reject and abort. Unlike cancel success, it does not check whether a
     * cancellation callback is set before calling it.
     */
    private void ishCancelSuccess(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");

        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(regHandle,
                sessionHandle);

        IshSession ishSession = mSessionMapper.get(sessionId);

        mSessionMapper.unregister(sessionId);
        ishSession.dispose();

        /*
         *  Reject or abort succeeded: report success to the cancellation callback
         */
        IIshSuccessCallback callback = ishSession.getCancelationCallback();
        // The callback is read from the session after dispose(), so it must still be available on
        // a disposed session.
        callback.onSuccess();
    }

    /**
     * Shared failure path for cancel, reject and abort. The session is left registered and
     * undisposed, so later callbacks for it still find it.
     */
    private void ishCancelFailure(IshAssocHandle regHandle,
            IshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");

        SessionId<IshAssocHandle, IshAssocHandle> sessionId = new SessionId<>(regHandle,
                sessionHandle);

        // The caller decides the key form: the -1 form for cancel, and the full stack handle for
        // reject and abort.
        IshSession ishSession = mSessionMapper.get(sessionId);

        /*
         *  Cancel, reject or abort failed: report failure to the cancellation callback
         */
        IIshSuccessCallback callback = ishSession.getCancelationCallback();
        // Every failure of this kind reaches the caller as ENGINE_ERROR; the stack gives no reason
        // here.
        callback.onFailure(IshErrorReason.ENGINE_ERROR);
    }

}
