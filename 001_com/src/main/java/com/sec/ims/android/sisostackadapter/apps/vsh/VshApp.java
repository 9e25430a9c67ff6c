/*
 * Adapts a VSH stack to the engine interface in both directions. Outgoing live and recorded
 * sessions are built by the session factory under a SessionId whose session handle pairs a
 * generated appHndl with svcHndl -1. Stack notifications arrive through the dispatcher listener
 * methods. Each one finds its VshSession in the shared session mapper, translates stack types to
 * engine types, builds an event through the events factory and posts it through the event
 * notifier. An outgoing session is found under svcHndl -1 until the established notification
 * re-keys it with the stack's svcHndl. Incoming sessions are registered under the stack's handles
 * from the start.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.samsung.rcs.enablers.RcsVsh;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.RcsVsh.VshIncomingSessInfo;
import com.samsung.rcs.enablers.RcsVsh.VshServiceInfo;
import com.samsung.rcs.enablers.RcsVsh.VshVideoResolutionType;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.android.sisostackadapter.enablers.VshNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;
import com.sec.ims.android.sisostackadapter.spec.handles.IVshHandleGetter;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingLiveSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingRecordedSession;
import com.sec.ims.common.external.engine.vsh.IVshRecordedVideo;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.external.engine.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.external.engine.vsh.VshServiceStatus;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshServiceStatusEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;

/**
 * Implementation of IVshEngine that translates all calls from IVshStack
 * to IVshEngine and vice versa
 * It gets {@link VshNotificationDispatcher.IVshListener} from {@link VshNotificationDispatcher}
 * and it uses {@link VshEnablers} to invoke method on IVshStack
 */
@Singleton
public class VshApp implements IVshEngine, VshNotificationDispatcher.IVshListener, IEngineLifecycleListener {
    private static final String LOG_TAG = VshApp.class.getSimpleName();

    /**
     * Supplies the instance handle that becomes the first half of every outgoing SessionId. Stack
     * callbacks pass the same kind of handle in as regHandle.
     */
    private final IVshHandleGetter mVshHandleGetter;
    private final IEventNotifier mEventNotifier;
    private final VshEnablers mVshEnablers;
    /**
     * Shared map from SessionId to VshSession that every notification reads. Outgoing sessions sit
     * under svcHndl -1 until established, and incoming sessions sit under the stack's real handle,
     * so lookups choose their key by that rule.
     */
    private final ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>,VshSession> mSessionMapper;
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;
    private final ITypeTranslator<RcsVsh.VshErrorReason, VshErrorReason> mVshStackErrorReasonTranslator;
    private final ITypeTranslator<VshVideoResolutionType, VshResolution> mVshResolutonTranslator;
    private final ITypeTranslator<VshOrientation, Integer> mVshOrientationTranslator;
    /**
     * Gives the appHndl for new outgoing session handles. That value is what lets a later stack
     * callback, which carries the same appHndl, be matched back to the session.
     */
    private final ISimpleIdGenerator mSimpleIdGenerator;
    private final IVshEventsFactory mVshEventsFactory;
    private final IVshSessionFactory mVshSessionFactory;
    /**
     * Each stored dependency is checked with checkNotNull, so a missing binding fails here with a
     * NullPointerException rather than later inside a stack callback.
     */
    @Inject
    public VshApp(IVshHandleGetter vshHandleGetter,
                  IEventNotifier eventNotifier,
                  VshEnablers vshEnablers,
                  ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>,VshSession> sessionMapper,
                  ITypeTranslator<XanImsUri, URI> xanImsUriTranslator,
                  ITypeTranslator<URI, XanImsUri> uriTranslator,
                  ITypeTranslator<RcsVsh.VshErrorReason, VshErrorReason> vshErrorReasonTranslator,
                  ITypeTranslator<VshVideoResolutionType, VshResolution> vshResolutonTranslator,
                  ITypeTranslator<VshViewType, Integer> vshViewTypeTranslator,
                  ITypeTranslator<VshOrientation, Integer> vshOrientationTranslator,
                  @Named("VshIdGenerator") ISimpleIdGenerator simpleIdGenerator,
                  IVshEventsFactory vshEventsFactory,
                  IVshSessionFactory vshSessionFactory
                  ) {
        mVshHandleGetter = checkNotNull(vshHandleGetter, "ishHandleGetter can't be NULL");
        mEventNotifier = checkNotNull(eventNotifier, "eventNotifier can't be NULL");
        mVshEnablers = checkNotNull(vshEnablers, "ishEnablers can't be NULL");
        mSessionMapper = checkNotNull(sessionMapper, "sessionMapper can't be NULL");
        mXanImsUriTranslator = checkNotNull(xanImsUriTranslator, "xanImsUriTranslator can't be NULL");
        mVshStackErrorReasonTranslator = checkNotNull(vshErrorReasonTranslator, "ishStackErrorReasonTranslator can't be NULL");
        mVshResolutonTranslator = checkNotNull(vshResolutonTranslator, "vshResolutonTranslator can't be NULL");
        mVshOrientationTranslator = checkNotNull(vshOrientationTranslator, "vshOrientationTranslator can't be NULL");
        mSimpleIdGenerator = checkNotNull(simpleIdGenerator, "simpleIdGenerator can't be NULL");
        mVshEventsFactory = checkNotNull(vshEventsFactory, "vshEventsFactory can't be NULL");
        mVshSessionFactory = checkNotNull(vshSessionFactory, "vshSessionFactory can't be NULL");
    }

    /**
     * Nothing is started or stopped here; all per-session state lives in the session mapper and
     * the sessions themselves.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * The session handle is built from the next generated id and -1, because the stack has not yet
     * assigned a svcHndl. For example, if the generator returns 7, the key is (instance, (7, -1)),
     * and a later established callback carrying (7, 42) re-keys it. The factory receives the id
     * and receiver, and the returned session is handed to the caller.
     */
    @Override
    public IVshOutgoingLiveSession createLiveVshSession(URI receiver) throws InternalEngineException {
        checkNotNull(receiver, "reciever can't be NULL");
        Log.d(LOG_TAG, "createLiveVshSession");
        VshAssocHandle vshInstanceHandle = mVshHandleGetter.getVshInstanceHandle();
        //For VSH stack will be generated -1
        VshAssocHandle vshSessionHandle = new VshAssocHandle(mSimpleIdGenerator.generateNext(), -1);
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(
                new VshAssocHandle(vshInstanceHandle),
                new VshAssocHandle(vshSessionHandle));
        return mVshSessionFactory.createSession(sessionId,
                receiver);
    }

    /**
     * Follows the same keying as the live case: generated appHndl, svcHndl -1 until the stack
     * reports a real one. The video is passed to the factory as well, so the session knows what to
     * send.
     */
    @Override
    public IVshOutgoingRecordedSession createRecordedVshSession(IVshRecordedVideo video, URI receiver) throws InternalEngineException {
        checkNotNull(video, "video can't be NULL");
        checkNotNull(receiver, "reciever can't be NULL");
        Log.d(LOG_TAG, "createRecordedVshSession");
        VshAssocHandle vshInstanceHandle = mVshHandleGetter.getVshInstanceHandle();
        //For VSH stack will be generated -1
        VshAssocHandle vshSessionHandle = new VshAssocHandle(mSimpleIdGenerator.generateNext(), -1);
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(
                new VshAssocHandle(vshInstanceHandle),
                new VshAssocHandle(vshSessionHandle));

        return mVshSessionFactory.createSession(sessionId,
                receiver, video);
    }

    /**
     * Stack report that a session request failed. The failure may come before or after the session
     * was re-keyed, so both possible keys are tried.
     */
    @Override
    public void vshNotificationSessReqFailed(VshAssocHandle regHandle, VshAssocHandle sessionHandle,
            RcsVsh.VshErrorReason reason) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(reason, "errorReason can't be NULL");
        Log.d(LOG_TAG, "vshNotificationSessReqFailed, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "vshNotificationSessReqFailed, errorReason: " + reason);
        //The session may be mapped either with svcHndl -1 or with the svcHndl from the stack
        VshAssocHandle mapperSessionHandle = new VshAssocHandle(sessionHandle.appHndl, -1);
        SessionId<VshAssocHandle, VshAssocHandle> invalidSessionId = new SessionId<>(
                new VshAssocHandle(regHandle),
                mapperSessionHandle);

        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(
                new VshAssocHandle(regHandle),
                sessionHandle);

        // The -1 key is checked first. If both were somehow mapped, the session under -1 wins.
        VshSession vshSession = null;
        if (mSessionMapper.isMapped(invalidSessionId)) {
            Log.d(LOG_TAG, "vshNotificationSessReqFailed, session is mapped: svcHndl = " + -1);
            vshSession = mSessionMapper.get(invalidSessionId);
        } else if (mSessionMapper.isMapped(sessionId)) {
            Log.d(LOG_TAG, "vshNotificationSessReqFailed, session is mapped: svcHndl = " + sessionHandle.svcHndl);
            vshSession = mSessionMapper.get(sessionId);
        }

        if (vshSession == null) {
            // The message shows the stack-handle key even when the -1 key was also tried.
            throw new IllegalStateException("Session is not mapped!: " + sessionId);
        }

        // The event is built while the session is still usable, before it is disposed.
        VshErrorReason engineReason = mVshStackErrorReasonTranslator.translate(reason);
        VshEngineSessionTerminated transferFailedEvent
                = mVshEventsFactory.createTransferTerminated(vshSession,
                engineReason);
        // Both keys are unregistered whichever one matched, so no stale entry can remain for this
        // session. The event is posted last, so listeners find the session already removed and
        // disposed.
        mSessionMapper.unregister(sessionId);
        mSessionMapper.unregister(invalidSessionId);
        vshSession.dispose();
        mEventNotifier.postEvent(transferFailedEvent);
    }

    @Override
    public void vshNotificationRemoteRinging(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        Log.d(LOG_TAG, "vshNotificationRemoteRinging, empty implementation");
    }

    /**
     * Uses the stack's handles exactly as given. This matches sessions already re-keyed by the
     * established callback and incoming sessions registered under stack handles, but not outgoing
     * sessions still under -1.
     */
    @Override
    public void vshNotificationSessTerminated(VshAssocHandle regHandle, VshAssocHandle sessionHandle,
            RcsVsh.VshErrorReason reason) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(reason, "Error reason can't be NULL");
        Log.d(LOG_TAG, "vshNotificationSessTerminated, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "vshNotificationSessTerminated, errorReason: " + reason);

        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(regHandle,
                sessionHandle);
        VshSession vshSession = mSessionMapper.get(sessionId);
        VshErrorReason engineReason = mVshStackErrorReasonTranslator.translate(reason);

        VshEngineSessionTerminated transferTerminatedEvent
                = mVshEventsFactory.createTransferTerminated(vshSession,
                engineReason);

        // Unregister, dispose, then post, in the same order as the request-failed path.
        mSessionMapper.unregister(sessionId);
        vshSession.dispose();
        mEventNotifier.postEvent(transferTerminatedEvent);
    }

    /**
     * One callback covers two cases, told apart by whether the session is mapped under svcHndl -1.
     * If it is, the callback answers an outgoing start; otherwise it answers an accepted incoming
     * session.
     */
    @Override
    public void vshNotificationSessEstablished(VshAssocHandle regHandle, VshAssocHandle sessionHandle,
            VshVideoResolutionType resolutionType) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(resolutionType, "resolutionType can't be NULL");
        Log.d(LOG_TAG, "vshNotificationSessEstablished, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        Log.d(LOG_TAG, "vshNotificationSessEstablished, resolutionType: " + resolutionType);
        VshAssocHandle mapperSessionHandle = new VshAssocHandle(sessionHandle.appHndl, -1);
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(
                new VshAssocHandle(regHandle),
                mapperSessionHandle);

        //if is mapped it means that it is callback for vshStartSession()
        if (mSessionMapper.isMapped(sessionId)) {
            Log.d(LOG_TAG, "vshNotificationSessEstablished callback for vshStartSession");
            // The old -1 entry is removed while the key still holds -1. Once svcHndl is changed
            // below, that entry could no longer be matched.
            VshSession vshSession = mSessionMapper.get(sessionId);
            mSessionMapper.unregister(sessionId);
            // From here the session's own id and its session handle are used rather than the
            // locally built key. Setting svcHndl on that handle, for example from -1 to 42, and
            // telling the session through updateSvcPartOfSessionHandleInSessionId, makes the
            // re-registered key (reg, (7, 42)). Later stop and terminate callbacks can then find
            // it by the stack's handles.
            sessionId = vshSession.getId();
            mapperSessionHandle = sessionId.getSessionHandle();
            //Replace -1 of the outgoing session with the svcHndl from the stack
            mapperSessionHandle.svcHndl = sessionHandle.svcHndl;
            vshSession.updateSvcPartOfSessionHandleInSessionId(mapperSessionHandle.svcHndl);
            mSessionMapper.register(sessionId, vshSession);
            VshResolution resolution = mVshResolutonTranslator.translate(resolutionType);
            VshEngineSessionEstablished sessionEstablishedEvent
                    = mVshEventsFactory.createSessionEstablished(vshSession, resolution);
            mEventNotifier.postEvent(sessionEstablishedEvent);
        //if not it is callback for vshAcceptSession()
        } else {
            // Incoming sessions were registered under the stack's full handle. The locally built
            // key's handle gets the stack svcHndl, and the same sessionId object is checked again.
            mapperSessionHandle.svcHndl = sessionHandle.svcHndl;
            if (mSessionMapper.isMapped(sessionId)) {
                Log.d(LOG_TAG, "vshNotificationSessEstablished callback for vshAcceptSession");
                VshSession vshSession = mSessionMapper.get(sessionId);
                VshResolution resolution = mVshResolutonTranslator.translate(resolutionType);
                VshEngineSessionEstablished sessionEstablishedEvent
                        = mVshEventsFactory.createSessionEstablished(vshSession, resolution);
                mEventNotifier.postEvent(sessionEstablishedEvent);
            } else {
                // An established callback for a session under neither key is treated as a broken
                // invariant, and no event is posted.
                throw new IllegalStateException("Session is not mapped!: " + sessionId);
            }
        }
    }

    /**
     * Handles a new inbound request from the stack. The key pairs the registration handle with the
     * stack's session handle unchanged, with no -1 placeholder. This is why the accept path of the
     * established callback looks it up with the stack svcHndl.
     */
    @Override
    public void vshNotificationIncomingSessReq(VshAssocHandle regHandle, VshAssocHandle sessionHandle,
            VshIncomingSessInfo incSessinfo) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        checkNotNull(incSessinfo, "Incoming session info can't be NULL");
        Log.d(LOG_TAG, "vshNotificationIncomingSessReq, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(
                new VshAssocHandle(regHandle),
                new VshAssocHandle(sessionHandle));

        URI remoteUri = mXanImsUriTranslator.translate(incSessinfo.sRmtUri);
        Log.d(LOG_TAG, "vshNotificationIncomingSessReq remoteURI: " + remoteUri.toString());

        //prepare object for incoming session (only prepared later accept will be called)
        VshSession incomingSession = mVshSessionFactory.createSession(sessionId, remoteUri);
        mSessionMapper.register(sessionId, incomingSession);
        VshEngineIncomingSession incomingSessionEvent
                = mVshEventsFactory.createIncomingSession(incomingSession);
        mEventNotifier.postEvent(incomingSessionEvent);
    }

    /**
     * Turns the stack's service indication for a remote URI into an engine status event. The four
     * indications map one to one onto one-way and bidirectional ready or not ready.
     */
    @Override
    public void vshNotificationServiceStatus(VshAssocHandle regHandle, VshServiceInfo svcInfo) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(svcInfo, "svcInfo can't be NULL");
        Log.d(LOG_TAG, "vshNotificationServiceStatus");

        URI remoteUri = mXanImsUriTranslator.translate(svcInfo.sRmtUri);
        VshServiceStatus status;
        switch (svcInfo.eVshServiceInd) {
            case VSH_SERVICE_READY_IND:
                status = VshServiceStatus.ONE_WAY_READY;
                break;

            case VSH_SERVICE_NOT_READY_IND:
                status = VshServiceStatus.ONE_WAY_NOT_READY;
                break;

            case VSH_BD_SERVICE_READY_IND:
                status = VshServiceStatus.BIDIRECTIONAL_READY;
                break;

            case VSH_BD_SERVICE_NOT_READY_IND:
                status = VshServiceStatus.BIDIRECTIONAL_NOT_READY;
                break;

            // Any other indication throws IllegalArgumentException back to the caller, and no
            // event is posted.
            default:
                throw new IllegalArgumentException();
        }

        VshServiceStatusEvent serviceStatusEvent
                = mVshEventsFactory.createServiceStatus(remoteUri, status);

        mEventNotifier.postEvent(serviceStatusEvent);

    }

    /**
     * A stop success is handled like a cancel success, using the stack handle as given. The log
     * line runs only after cancelSuccess returns.
     */
    @Override
    public void vshNotificationSessStopSuccess(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        cancelSuccess(regHandle, sessionHandle);
        Log.d(LOG_TAG, "vshNotificationSessStopSuccess, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
    }

    /**
     * A stop failure reports to the session's cancellation callback through cancelFailure, using
     * the stack handle unchanged.
     */
    @Override
    public void vshNotificationSessStopFailure(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        cancelFailure(regHandle, sessionHandle);
        Log.d(LOG_TAG, "vshNotificationSessStopFailure, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
    }

    /**
     * Looks the session up under svcHndl -1, the key an outgoing session has before it is
     * established. For a stack handle (7, 42) the lookup key is (7, -1).
     */
    @Override
    public void vshNotificationSessCancelSuccess(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        Log.d(LOG_TAG, "vshNotificationSessCancelSuccess, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);

        VshAssocHandle mapperSessionHandle = new VshAssocHandle(sessionHandle.appHndl, -1);
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(regHandle
                ,mapperSessionHandle);

        // The session is removed and disposed before anyone is notified, whether or not a local
        // cancel asked for it.
        VshSession vshSession = mSessionMapper.get(sessionId);
        mSessionMapper.unregister(sessionId);
        vshSession.dispose();
        // If a cancellation callback was set, the cancel was requested through the session and
        // that callback gets the success. Otherwise the stack cancelled on its own and listeners
        // get a terminated event with reason UNKNOWN.
        if (vshSession.isCancellationCallbackSet()) {
            Log.d(LOG_TAG, "It is callback for cancel()");
            IVshSuccessCallback callback = vshSession.getCancelationCallback();
            callback.onSuccess();
        } else {
            Log.d(LOG_TAG, "Cancel fired by Stack for some reason");
            VshErrorReason engineReason = VshErrorReason.UNKNOWN;
            VshEngineSessionTerminated transferTerminatedEvent
                    = mVshEventsFactory.createTransferTerminated(vshSession,
                    engineReason);
            mEventNotifier.postEvent(transferTerminatedEvent);
        }
    }

    /**
     * Rewrites svcHndl to -1 to match the key used by vshNotificationSessCancelSuccess, then
     * reports the failure. The session stays mapped and is not disposed.
     */
    @Override
    public void vshNotificationSessCancelFailure(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        VshAssocHandle mapperSessionHandle = new VshAssocHandle(sessionHandle.appHndl, -1);
        cancelFailure(regHandle, mapperSessionHandle);
        Log.d(LOG_TAG, "vshNotificationSessCancelFailure, sessionHandle: " + sessionHandle.appHndl + " " + sessionHandle.svcHndl);
    }

    /**
     * Converts the engine orientation to the stack's integer value through the translator and
     * passes it to the enablers. Nothing here depends on an active session.
     */
    @Override
    public void setPhoneOrientation(VshOrientation orientation) throws InternalEngineException {
        mVshEnablers.vshSetPhoneOrientation(mVshOrientationTranslator.translate(orientation).intValue());
    }

    /**
     * Recording notifications are not handled; each one throws UnsupportedOperationException back
     * to whoever delivered it.
     */
    @Override
    public void vshNotificationRecStartSuccess(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void vshNotificationRecStartFailure(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void vshNotificationRecStop(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        throw new UnsupportedOperationException();
    }

    /**
     * Only logged; the event type is not inspected and no engine event is posted.
     */
    @Override
    public void vshNotificationSessionGeneral(VshAssocHandle regHandle, VshAssocHandle sessionHandle, int eventType) {
        Log.d(LOG_TAG, "vshNotificationSessionGeneral was fired ...");
    }

    /**
     * Shared by stop success, using the exact key supplied. It unregisters and disposes the
     * session, then either answers the pending cancel callback or posts a terminated event with
     * REQUEST_TIMED_OUT. The cancel-success notification uses UNKNOWN in that second case instead.
     */
    private void cancelSuccess(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(regHandle
                , sessionHandle);

        VshSession vshSession = mSessionMapper.get(sessionId);
        mSessionMapper.unregister(sessionId);
        vshSession.dispose();
        if (vshSession.isCancellationCallbackSet()) {
            Log.d(LOG_TAG, "It is callback for cancel()");
            IVshSuccessCallback callback = vshSession.getCancelationCallback();
            callback.onSuccess();
        } else {
            Log.d(LOG_TAG, "Cancel fired by Stack for some reason");
            VshErrorReason engineReason = VshErrorReason.REQUEST_TIMED_OUT;
            VshEngineSessionTerminated sessionTerminatedEvent
                    = mVshEventsFactory.createTransferTerminated(vshSession,
                    engineReason);
            mEventNotifier.postEvent(sessionTerminatedEvent);
        }
    }

    /**
     * Leaves the session registered and undisposed, so the stack can still report on it later. The
     * failure goes only to the session's cancellation callback, with ENGINE_ERROR as the reason.
     */
    private void cancelFailure(VshAssocHandle regHandle, VshAssocHandle sessionHandle) {
        checkNotNull(regHandle, "regHandle can't be NULL");
        checkNotNull(sessionHandle, "sessionHandle can't be NULL");
        SessionId<VshAssocHandle, VshAssocHandle> sessionId = new SessionId<>(regHandle
                , sessionHandle);
        VshSession vshSession = mSessionMapper.get(sessionId);
        IVshSuccessCallback callback = vshSession.getCancelationCallback();
        callback.onFailure(VshErrorReason.ENGINE_ERROR);
    }
}
