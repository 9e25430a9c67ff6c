/*
 * Adapts one video-share session to the stack enablers, serving as the live-outgoing,
 * recorded-outgoing and incoming session the engine sees. Lifecycle calls (start, accept, reject,
 * cancel, stop) build VshAssocHandle pairs from the SessionId's app and session handles and call
 * VshEnablers directly. If such a call throws RcsException, or the session is already disposed,
 * the failure is reported back: accept and start post a terminated event through IEventNotifier,
 * while reject, cancel and stop use the stored one-shot IVshSuccessCallback on the business
 * thread. Display and camera operations are instead wrapped in tasks from IVshTasksFactory and
 * handed to IBusinessExecutor. The session mapper links SessionId to this object: start registers
 * it and accept re-registers it under a freshly generated app handle.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.RcsVsh.VshCallType;
import com.samsung.rcs.enablers.RcsVsh.VshMediaType;
import com.samsung.rcs.enablers.RcsVsh.VshRejectReason;
import com.samsung.rcs.enablers.RcsVsh.VshSessionStartParameters;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.vsh.IAsyncVideoRecorder;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingLiveSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingRecordedSession;
import com.sec.ims.common.external.engine.vsh.IVshRecordedVideo;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.external.engine.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.VshRejectionReason;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.external.engine.vsh.VshRotationDirection;
import com.sec.ims.common.external.engine.vsh.VshStreamingType;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.Strict;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;

/**
 * One instance implements all four session interfaces, so the media type chosen by the constructor
 * decides whether it behaves as a live or recorded session; incoming-session calls such as accept
 * and reject share the same fields and callback.
 */
public class VshSession implements IVshSession,
                                   IVshOutgoingLiveSession,
                                   IVshOutgoingRecordedSession,
                                   IVshIncomingSession {

    private final static String LOG_TAG = VshSession.class.getSimpleName();

    /**
     * Key under which the mapper stores this session; its session handle carries appHndl and
     * svcHndl, which accept and the two update methods overwrite through getSessionHandle().
     */
    private final SessionId<VshAssocHandle, VshAssocHandle> mSessionId;
    private final URI mRemoteUri;
    /**
     * LIVE or PASSIVE, fixed by whichever public constructor ran; it is translated to the engine
     * streaming type and copied into the start parameters.
     */
    private final VshMediaType mMediaType;
    /**
     * Set only for recorded sessions and null for live ones; its file path is the only part of it
     * sent to the stack.
     */
    private final IVshRecordedVideo mRecordedVideo;

    private final VshEnablers mVshEnablers;
    private final IEventNotifier mEventNotifier;
    private final IBusinessExecutor mBusinessExecutor;
    private final ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>, VshSession> mSessionMapper;
    private final ITypeTranslator<VshMediaType, VshStreamingType> mStreamingTypeTranslator;
    private final ITypeTranslator<VshRejectionReason, VshRejectReason> mVshRejectReasonTranslator;
    private final ITypeTranslator<URI, XanImsUri> mUriTranslator;
    private final ITypeTranslator<VshViewType, Integer> mVshViewTypeTranslator;

    private final IVshEventsFactory mVshEventsFactory;
    private final IVshTasksFactory mVshTasksFactory;
    private final IValidator<Boolean> mStrictBooleanValidator;
    private final ISimpleIdGenerator mSimpleIdGenerator;

    /**
     * One-shot completion callback shared by reject, cancel and stop; each sets it at its start
     * and this class never clears it, so a second call to any of the three fails its checkState
     * with IllegalStateException.
     */
    private IVshSuccessCallback mCallback;

    /**
     * Set once by dispose; the stack-facing lifecycle methods check it and report failure instead
     * of calling the stack, while the display and camera methods do not look at it.
     */
    private boolean mIsDisposed;

    /**
     * Assisted-inject constructor for a live session: Guice supplies the services and the factory
     * caller supplies the id and remote URI; it forwards a null video and VSH_MEDIATYPE_LIVE.
     */
    @AssistedInject
    public VshSession(
            VshEnablers vshEnablers,
            IEventNotifier eventNotifier,
            IBusinessExecutor businessExecutor,
            ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>, VshSession>
                    sessionMapper,
            ITypeTranslator<VshMediaType, VshStreamingType> streamingTypeTranslator,
            ITypeTranslator<VshRejectionReason, VshRejectReason> vshRejectReasonTranslator,
            ITypeTranslator<URI, XanImsUri> uriTranslator,
            ITypeTranslator<VshViewType, Integer> vshViewTypeTranslator,
            IVshEventsFactory vshEventsFactory,
            IVshTasksFactory vshTasksFactory,
            @Strict IValidator<Boolean> strictBooleanValidator,
            @Named("VshIdGenerator") ISimpleIdGenerator simpleIdGenerator,
            @Assisted SessionId<VshAssocHandle, VshAssocHandle> sessionId,
            @Assisted URI remoteUri) {
        this(vshEnablers, eventNotifier, businessExecutor, sessionMapper,
                streamingTypeTranslator, vshRejectReasonTranslator,
                uriTranslator, vshViewTypeTranslator,
                vshEventsFactory, vshTasksFactory, strictBooleanValidator,
                simpleIdGenerator, sessionId, remoteUri, null,
                VshMediaType.VSH_MEDIATYPE_LIVE);
    }

    /**
     * Recorded-video variant: the factory caller also supplies the video, and the media type
     * becomes VSH_MEDIATYPE_PASSIVE.
     */
    @AssistedInject
    public VshSession(
            VshEnablers vshEnablers,
            IEventNotifier eventNotifier,
            IBusinessExecutor businessExecutor,
            ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>, VshSession>
                    sessionMapper,
            ITypeTranslator<VshMediaType, VshStreamingType> streamingTypeTranslator,
            ITypeTranslator<VshRejectionReason, VshRejectReason> vshRejectReasonTranslator,
            ITypeTranslator<URI, XanImsUri> uriTranslator,
            ITypeTranslator<VshViewType, Integer> vshViewTypeTranslator,
            IVshEventsFactory vshEventsFactory,
            IVshTasksFactory vshTasksFactory,
            @Strict IValidator<Boolean> strictBooleanValidator,
            @Named("VshIdGenerator") ISimpleIdGenerator simpleIdGenerator,
            @Assisted SessionId<VshAssocHandle, VshAssocHandle> sessionId,
            @Assisted URI remoteUri,
            @Assisted IVshRecordedVideo video) {
        this(vshEnablers, eventNotifier, businessExecutor, sessionMapper,
                streamingTypeTranslator, vshRejectReasonTranslator,
                uriTranslator, vshViewTypeTranslator,
                vshEventsFactory, vshTasksFactory, strictBooleanValidator,
                simpleIdGenerator, sessionId, remoteUri, video,
                VshMediaType.VSH_MEDIATYPE_PASSIVE);
    }

    /**
     * Shared constructor; every argument except video goes through Guava checkNotNull, so a
     * missing dependency fails with NullPointerException at construction rather than at first use.
     */
    private VshSession(
            VshEnablers vshEnablers,
            IEventNotifier eventNotifier,
            IBusinessExecutor businessExecutor,
            ISessionMapper<SessionId<VshAssocHandle, VshAssocHandle>, VshSession>
                    sessionMapper,
            ITypeTranslator<VshMediaType, VshStreamingType> streamingTypeTranslator,
            ITypeTranslator<VshRejectionReason, VshRejectReason> vshRejectReasonTranslator,
            ITypeTranslator<URI, XanImsUri> uriTranslator,
            ITypeTranslator<VshViewType, Integer> vshViewTypeTranslator,
            IVshEventsFactory vshEventsFactory,
            IVshTasksFactory vshTasksFactory,
            @Strict IValidator<Boolean> strictBooleanValidator,
            ISimpleIdGenerator simpleIdGenerator,
            SessionId<VshAssocHandle, VshAssocHandle> sessionId,
            URI remoteUri,
            IVshRecordedVideo video,
            VshMediaType mediaType) {
        mVshEnablers = Preconditions.checkNotNull(vshEnablers,
                "vshEnablers can't be NULL");
        mEventNotifier = Preconditions.checkNotNull(eventNotifier,
                "eventNotifier can't be NULL");
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor,
                "businessExecutor can't be NULL");
        mSessionMapper = Preconditions.checkNotNull(sessionMapper,
                "sessionMapper can't be NULL");
        mStreamingTypeTranslator = Preconditions.checkNotNull(
                streamingTypeTranslator, "streamingTypeTranslator can't be NULL");
        mVshRejectReasonTranslator = Preconditions.checkNotNull(
                vshRejectReasonTranslator, "vshRejectReasonTranslator can't be NULL");
        mUriTranslator = Preconditions.checkNotNull(uriTranslator,
                "uriTranslator can't be NULL");
        mVshViewTypeTranslator = Preconditions.checkNotNull(vshViewTypeTranslator,
                "vshViewTypeTranslator can't be NULL");

        mVshEventsFactory = Preconditions.checkNotNull(vshEventsFactory,
                "vshEventsFactory can't be NULL");
        mVshTasksFactory = Preconditions.checkNotNull(vshTasksFactory,
                "vshTasksFactory can't be NULL");
        mStrictBooleanValidator = Preconditions.checkNotNull(strictBooleanValidator,
                "strictBooleanValidator can't be NULL");
        mSimpleIdGenerator = Preconditions.checkNotNull(simpleIdGenerator,
                "simpleIdGenerator can't be NULL");

        mSessionId = Preconditions.checkNotNull(sessionId, "sessionId can't be NULL");
        mRemoteUri = Preconditions.checkNotNull(remoteUri, "remoteUri can't be NULL");
        mMediaType = Preconditions.checkNotNull(mediaType, "mMediaType can't be NULL");
        // Not null-checked, because the live constructor always passes null here.
        mRecordedVideo = video;

        mIsDisposed = false;
    }

    public SessionId<VshAssocHandle, VshAssocHandle> getId() {
        return mSessionId;
    }

    /**
     * Changes only appHndl of the session handle and keeps svcHndl.
     * reregisterSessionGeneratingUniqueAppHandle calls it between unregistering and registering
     * the id.
     */
    public void updateAppPartOfSessionHandleInSessionId(final int appHndl) {
        VshAssocHandle sessionHandle = mSessionId.getSessionHandle();
        sessionHandle.appHndl = appHndl;
    }

    /**
     * Counterpart for svcHndl, leaving appHndl untouched.
     */
    public void updateSvcPartOfSessionHandleInSessionId(final int svcHndl) {
        VshAssocHandle sessionHandle = mSessionId.getSessionHandle();
        sessionHandle.svcHndl = svcHndl;
    }

    /**
     * Guava checkArgument throws IllegalArgumentException on a second call. Nothing is
     * unregistered here; the flag only makes later lifecycle calls take their failure path.
     */
    public void dispose() {
        Preconditions.checkArgument(!mIsDisposed, "Session already disposed!");

        mIsDisposed = true;
    }

    @Override
    public URI getRemoteUri() {
        return mRemoteUri;
    }

    @Override
    public VshStreamingType getStreamingType() {
        // Computed on every call from mMediaType through the injected translator rather than
        // stored.
        return mStreamingTypeTranslator.translate(mMediaType);
    }

    /**
     * Throws IllegalStateException until reject, cancel or stop has stored a callback; callers can
     * test isCancellationCallbackSet first to avoid that.
     */
    public IVshSuccessCallback getCancelationCallback() throws IllegalStateException {
        Preconditions.checkState(mCallback != null, "callback is not set!");
        return mCallback;
    }

    public boolean isCancellationCallbackSet() {
        return mCallback != null;
    }

    @Override
    public void accept() {
        Log.d(
                LOG_TAG, "VshSession.accept(), sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        try {
            // A disposed session is turned into RcsException so it takes the same failure path as
            // a stack error.
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }

            // Runs before the stack call so the accept carries the newly generated app handle; if
            // the session is not mapped, only an error is logged and the old handle is sent.
            reregisterSessionGeneratingUniqueAppHandle();

            mVshEnablers.vshAcceptSession(
                    new VshAssocHandle(mSessionId.getAppHandle()),
                    new VshAssocHandle(mSessionId.getSessionHandle()));
        } catch (RcsException e) {
            Log.w(LOG_TAG, "VshSession#accept failed synchronously", e);
            // Accept has no callback, so a synchronous failure is reported as a
            // transfer-terminated event with ENGINE_ERROR, posted through the event notifier.
            VshEngineSessionTerminated failedEvent = mVshEventsFactory.createTransferTerminated(
                    this, VshErrorReason.ENGINE_ERROR);
            mEventNotifier.postEvent(failedEvent);
        }
    }

    @Override
    public void start() {

        Log.d(
                LOG_TAG, "VshSession.start(), sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        // Built outside the try, so an exception from the URI translator is not caught here and
        // reaches the caller instead of becoming a terminated event.
        VshSessionStartParameters startParams = buildStartSessionParams();

        try {
            // Same disposal guard as accept: the stack is skipped and a terminated event with
            // ENGINE_ERROR is posted.
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }

            mVshEnablers.vshStartSession(
                    new VshAssocHandle(mSessionId.getAppHandle()),
                    new VshAssocHandle(mSessionId.getSessionHandle()),
                    startParams);
        } catch (RcsException e) {
            Log.w(LOG_TAG, "VshSession#start failed synchronously", e);
            VshEngineSessionTerminated sessionTerminatedEvent =
                    mVshEventsFactory.createTransferTerminated(this, VshErrorReason.ENGINE_ERROR);
            mEventNotifier.postEvent(sessionTerminatedEvent);
        }

        // Runs after the try block, so the session is registered in the mapper whether the stack
        // call succeeded, failed, or was skipped because of disposal.
        mSessionMapper.register(mSessionId, this);
    }

    /**
     * Fills the stack start parameters: media type as is, remote URI translated to XanImsUri,
     * one-to-one call type and recording off. Example: a session built by the recorded constructor
     * puts its video's file path into sSessionData.sFile, while a live session, whose video is
     * null, leaves sFile untouched.
     */
    private VshSessionStartParameters buildStartSessionParams() {

        VshSessionStartParameters startParams = new VshSessionStartParameters();
        startParams.eVshType = mMediaType;
        startParams.remoteURI = mUriTranslator.translate(mRemoteUri);
        startParams.eVshCallType = VshCallType.VSH_CALL_TYPE_ONE_ONE;
        startParams.sSessionData.bRecord = false;

        if (mRecordedVideo != null) {
            startParams.sSessionData.sFile = mRecordedVideo.getFilePath();
        }

        return startParams;
    }

    @Override
    public void reject(VshRejectionReason reason, IVshSuccessCallback callback) {
        // The callback is stored before the dispose check, so even a disposed session records it
        // and then reports the failure through it.
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        mCallback = callback;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }

            // The new app handle goes only into the stack call, paired with the existing svcHndl;
            // mSessionId keeps its old appHndl. For example, if generateNext returns 7 and svcHndl
            // is 3, the stack receives the pair (7, 3) while the mapper key is unchanged.
            int newAppHndl = mSimpleIdGenerator.generateNext();

            Log.d(
                    LOG_TAG, "VshSession.reject(), sessionHandle: " +
                            newAppHndl + " " +
                            mSessionId.getSessionHandle().svcHndl);

            Log.d(LOG_TAG, "rejectReason: " + reason);

            // The engine-side rejection reason is translated into the stack's reject reason before
            // the call.
            VshRejectReason stackReason = mVshRejectReasonTranslator.translate(reason);
            mVshEnablers.vshRejectSession(
                    new VshAssocHandle(mSessionId.getAppHandle()),
                    new VshAssocHandle(newAppHndl, mSessionId.getSessionHandle().svcHndl),
                    stackReason);
        } catch (RcsException e) {
            Log.w(LOG_TAG, "VshSession#reject failed synchronously", e);

            // The failure is delivered on the business thread rather than inline; the runnable
            // reads mCallback when it runs, which is the callback stored above.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(VshErrorReason.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void cancel(IVshSuccessCallback callback) {
        // Same one-shot rule as reject and stop: any earlier reject, cancel or stop makes this
        // throw IllegalStateException before anything is logged or sent.
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        Log.d(
                LOG_TAG, "VshSession.cancel(), sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        mCallback = callback;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }

            // Unlike reject, the current session handle is sent unchanged.
            mVshEnablers.vshCancelSession(
                    new VshAssocHandle(mSessionId.getAppHandle()),
                    new VshAssocHandle(mSessionId.getSessionHandle()));
        } catch (RcsException e) {
            Log.w(LOG_TAG, "VshSession#cancel failed synchronously", e);

            // As in reject, a synchronous failure reaches the callback asynchronously with
            // ENGINE_ERROR; no terminated event is posted.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(VshErrorReason.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void stop(IVshSuccessCallback callback) {
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        Log.d(
                LOG_TAG, "VshSession.stop(), sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        mCallback = callback;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }

            // Sends the same handle pair as cancel; only the enabler method differs.
            mVshEnablers.vshStopSession(
                    new VshAssocHandle(mSessionId.getAppHandle()),
                    new VshAssocHandle(mSessionId.getSessionHandle()));
        } catch (RcsException e) {
            Log.w(LOG_TAG, "VshSession#stop failed synchronously", e);

            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(VshErrorReason.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * The id is unregistered before its appHndl changes and registered again afterwards, so the
     * mapper only ever holds it with the new handle. The mapped check goes through the strict
     * boolean validator; an unmapped session is only logged and its handle is left as it was.
     */
    private void reregisterSessionGeneratingUniqueAppHandle() {
        if (mStrictBooleanValidator.isValid(mSessionMapper.isMapped(mSessionId))) {
            mSessionMapper.unregister(mSessionId);
            updateAppPartOfSessionHandleInSessionId(mSimpleIdGenerator.generateNext());
            mSessionMapper.register(mSessionId, this);
        } else {
            Log.e(LOG_TAG, "Session is not mapped!: " + mSessionId);
        }
    }

    @Override
    public void setVideoDisplay(VshViewType viewType, IVideoDisplay videoDisplay,
            IVshSynchInvocationCallback callback) {
        Log.d(
                LOG_TAG, "setVideoDisplay() enter, sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        // The view type becomes the integer form the enablers expect before the task is built; the
        // task also receives mSessionId and the caller's callback.
        int enablersViewType = mVshViewTypeTranslator.translate(viewType);

    	SetVideoDisplayTask task = mVshTasksFactory.createSetVideoDisplay(
    	        mSessionId, enablersViewType, videoDisplay, callback);
        // Runs asynchronously through execute(), so the outcome reaches the caller only through
        // the callback, never as a return value or exception here.
        mBusinessExecutor.execute(task);
    }

    @Override
    public IAsyncVideoRecorder getVideoRecorder() {
        // Always throws UnsupportedOperationException, as do the three remote-property getters at
        // the end of the class.
        throw new UnsupportedOperationException();
    }

    @Override
    public void switchCameras(IVshSynchInvocationCallback callback) {
        Log.d(
                LOG_TAG, "switchCameras() enter, sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        // The two camera names are fixed literals and no session id is passed, unlike
        // setVideoDisplay; the result again arrives only through the callback.
        SwitchCamerasTask task = mVshTasksFactory.createSwitchCameras(
                "cam1", "cam2", callback);
        mBusinessExecutor.execute(task);
    }

    @Override
    public void resetVideoDisplay(VshViewType viewType, Surface windowHandle,
            IVshSynchInvocationCallback callback) {
        Log.d(
                LOG_TAG, "resetVideoDisplay() enter, sessionHandle: " +
                        mSessionId.getSessionHandle().appHndl + " " +
                        mSessionId.getSessionHandle().svcHndl);

        int enablersViewType = mVshViewTypeTranslator.translate(viewType);

        // Uses the same view-type translation as setVideoDisplay but builds its task from only the
        // translated type and the callback.
        ResetVideoDisplayTask task = mVshTasksFactory.createResetVideoDisplay(
                enablersViewType, callback);
        mBusinessExecutor.execute(task);
    }

    @Override
    public VshResolution getRemoteResolution() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VshOrientation getRemoteOrientation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VshRotationDirection getRemoteScreenRotation() {
        throw new UnsupportedOperationException();
    }
}
