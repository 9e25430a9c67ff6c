/*
 * Drives one ISH session against the stack enablers: start sends an outgoing session, and accept,
 * reject, cancel and stop act on an existing one. Every stack call gets fresh IshAssocHandle
 * objects built from the app handle and the session handle in mSessionId. If a call fails
 * synchronously with RcsException, start and accept post a transfer-failed event with
 * ENGINE_ERROR. Reject, cancel and stop instead call the stored callback's onFailure on the
 * business thread. Shared state is the session handle, changed in place; the mapper registration;
 * a single callback slot; and a disposed flag that sends every later stack call down its failure
 * path.
 */
package com.sec.ims.android.sisostackadapter.apps.ish;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsIsh.IshAssocHandle;
import com.samsung.rcs.enablers.RcsIsh.IshSessionAcceptParameters;
import com.samsung.rcs.enablers.RcsIsh.IshSessionStartParameters;
import com.sec.ims.android.sisostackadapter.enablers.IshEnablers;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.ish.IIshFileTransfer;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshRejectReason;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;

/**
 * Class representing one ISH session
 *
 */
public class IshSession implements IIshSession, IIshOutgoingSession, IIshIncomingSession {
    private static final String LOG_TAG = IshSession.class.getSimpleName();

    private final ISimpleIdGenerator mSimpleIdGenerator;

    private final ITypeTranslator<IIshSession, IshSessionStartParameters> mIshSessionTranslator;
    private final ITypeTranslator<IshRejectReason, com.samsung.rcs.enablers.RcsIsh.IshRejectReason> mIshRejectReasonTranslator;


    private final IIshEventsFactory mIshEventsFactory;
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Keys sessions by their SessionId. start registers this session, and accept re-registers it
     * under a new app handle.
     */
    private final ISessionMapper<SessionId<IshAssocHandle, IshAssocHandle>, IshSession> mSessionMapper;

    private final IshEnablers mIshEnablers;

    private final IEventNotifier mEventNotifier;

    /**
     * Its session handle object is changed in place by the update methods. Any change to it while
     * the session is mapped has to sit between an unregister and a register, as
     * reregisterSessionGeneratingUniqueAppHandle does.
     */
    private final SessionId<IshAssocHandle, IshAssocHandle> mSessionId;

    private final URI mRemoteUri;

    private final IshFileTransfer mIshFileTransfer;

    /**
     * Filled by whichever of reject, cancel or stop runs first. It is set before the stack call,
     * so the failure runnable can reach it.
     */
    private IIshSuccessCallback mCallback;

    /**
     * Never reset once true. From then on, start, accept, reject, cancel and stop each throw
     * RcsException inside their try block and take their failure path.
     */
    private boolean mIsDisposed;

    @AssistedInject
    public IshSession(IshEnablers ishEnablers, IEventNotifier eventNotifier,
            IBusinessExecutor businessExecutor, ISessionMapper<SessionId<IshAssocHandle,
            IshAssocHandle>, IshSession> sessionMapper, ITypeTranslator<IIshSession, IshSessionStartParameters> ishSessionTranslator,
            ITypeTranslator<IshRejectReason, RcsIsh.IshRejectReason> ishRejectReasonTranslator,
            IIshEventsFactory ishEventsFactory, @Named("IshIdGenerator") ISimpleIdGenerator simpleIdGenerator,
            @Assisted SessionId<IshAssocHandle, IshAssocHandle> sessionId,
            @Assisted URI remoteUri,
            @Assisted IshFileTransfer ishFileTransfer) {
        mIshEnablers = Preconditions.checkNotNull(ishEnablers, "ishEnablers can't be NULL");
        mEventNotifier = Preconditions.checkNotNull(eventNotifier, "eventNotifier can't be NULL");
        mBusinessExecutor = Preconditions
                .checkNotNull(businessExecutor, "businessExecutor can't be NULL");
        mSessionMapper = Preconditions.checkNotNull(sessionMapper,
                "sessionMapper can't be NULL");
        mIshSessionTranslator = Preconditions
                .checkNotNull(ishSessionTranslator, "ishSessionTranslator can't be NULL");
        mIshRejectReasonTranslator = Preconditions
                .checkNotNull(ishRejectReasonTranslator,
                "ishRejectReasonTranslator can't be NULL");
        mIshEventsFactory = Preconditions
                .checkNotNull(ishEventsFactory, "ishEventsFactory can't be NULL");
        mSimpleIdGenerator = Preconditions
                .checkNotNull(simpleIdGenerator, "simpleIdGenerator can't be NULL");
        mSessionId = Preconditions.checkNotNull(sessionId, "sessionId can't be NULL");
        mRemoteUri = Preconditions.checkNotNull(remoteUri, "remoteUri can't be NULL");
        mIshFileTransfer = Preconditions.checkNotNull(ishFileTransfer, "ishFileTransfer can't be NULL");

        mIsDisposed = false;
    }

    /**
     * Returns the instance of IshFileTransfer
     */
    public IshFileTransfer getInternalFile() {
        return mIshFileTransfer;
    }

    /**
     * Get id of session
     */
    public SessionId<IshAssocHandle, IshAssocHandle> getId() {
        return mSessionId;
    }

    /**
     * Sets the app part of session handle
     * @param appHndl the app part of session handle
     */
    public void updateAppPartOfSessionHandleInSessionId(int appHndl) {
        IshAssocHandle sessionHandle = mSessionId.getSessionHandle();
        // Changes the handle object held by mSessionId itself, not a copy, so it alters the mapper
        // key of a registered session.
        sessionHandle.appHndl = appHndl;
    }

    /**
     * Sets the service part of session handle
     * @param svcHndl the service part of session handle
     */
    public void updateSvcPartOfSessionHandleInSessionId(int svcHndl) {
        IshAssocHandle sessionHandle = mSessionId.getSessionHandle();
        sessionHandle.svcHndl = svcHndl;
    }

    @Override
    public URI getRemoteUri() {
        return mRemoteUri;
    }

    @Override
    public IIshFileTransfer getFile() {
        return mIshFileTransfer;
    }

    public IIshSuccessCallback getCancelationCallback() throws IllegalStateException {
        // Throws IllegalStateException until reject, cancel or stop has stored a callback.
        // isCancellationCallbackSet lets callers check first.
        Preconditions.checkState(mCallback != null, "callback is not set!");
        return mCallback;
    }

    /**
     * Is cancelation callback set
     * @return true if set
     */
    public boolean isCancellationCallbackSet() {
        return (mCallback != null);
    }

    /**
     * Disposes the session
     */
    public void dispose() {
        // Uses checkArgument, so disposing twice throws IllegalArgumentException rather than
        // IllegalStateException.
        Preconditions.checkArgument(!mIsDisposed, "Session already disposed!");
        mIsDisposed = true;
    }

    @Override
    public void start() {
        Log.d(LOG_TAG, "IshSession.start(), sessionHandle: " + mSessionId.getSessionHandle().appHndl
                + " " + mSessionId.getSessionHandle().svcHndl);

        // Translation runs before the disposed check, so it also runs for a disposed session.
        IshSessionStartParameters ishSessionStartParameters = mIshSessionTranslator
                .translate(this);

        try {
            // A disposed session is handled like a stack failure, so the caller gets the same
            // transfer-failed event instead of an exception.
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }
            mIshEnablers.ishStartSession(new IshAssocHandle(mSessionId.getAppHandle()),
                    new IshAssocHandle(mSessionId.getSessionHandle()), ishSessionStartParameters);
        } catch (RcsException e) {
            Log.w(LOG_TAG, "IshSession#start failed synchronously", e);

            // The failure reaches the engine as an event, not a thrown exception, so start always
            // returns normally on RcsException.
            IshEngineTransferFailed transferFailedEvent = mIshEventsFactory.createTransferFailed(this, IshErrorReason.ENGINE_ERROR);

            mEventNotifier.postEvent(transferFailedEvent);
        }

        // Runs after the try block, so the session is registered whether or not the stack accepted
        // the start. A later stop or cancel can then find it.
        mSessionMapper.register(mSessionId, this);
    }

    @Override
    public void accept(String filePath) {
        Log.d(LOG_TAG, "IshSession.accept(), sessionHandle: " + mSessionId.getSessionHandle().appHndl
                + " " + mSessionId.getSessionHandle().svcHndl);

        Log.d(LOG_TAG, "IshSession.accept() filePath: " + filePath);

        // Accept is sent with a newly generated app handle
        reregisterSessionGeneratingUniqueAppHandle();

        // The path is recorded before the stack call. getFile therefore reports the chosen path
        // even if the accept fails.
        mIshFileTransfer.setPath(filePath);

        IshSessionAcceptParameters params = new IshSessionAcceptParameters();
        // The stack receives the same path as was just stored in the file transfer.
        params.sFileWithPath = filePath;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }
            mIshEnablers.ishAcceptSession(new IshAssocHandle(mSessionId.getAppHandle()),
                    new IshAssocHandle(mSessionId.getSessionHandle()), params);
        } catch (RcsException e) {
            Log.w(LOG_TAG, "IshSession#accept failed synchronously", e);

            IshEngineTransferFailed failedEvent = mIshEventsFactory.createTransferFailed(this, IshErrorReason.ENGINE_ERROR);
            mEventNotifier.postEvent(failedEvent);
        }
    }

    @Override
    public void reject(IshRejectReason reason, IIshSuccessCallback callback) {
        // Only one of reject, cancel or stop may be issued per session; any second call throws
        // IllegalStateException before anything is sent.
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        // Reject is sent with a newly generated app handle
        int newAppHndl = mSimpleIdGenerator.generateNext();

        // The log shows the newly generated app handle, not the one stored in mSessionId.
        Log.d(LOG_TAG, "IshSession.reject(), sessionHandle: " + newAppHndl + " "
                + mSessionId.getSessionHandle().svcHndl);

        Log.d(LOG_TAG, "rejectReason: " + reason);

        // Stored before the stack call so the failure runnable below, and any later result
        // handling, can use it.
        mCallback = callback;

        RcsIsh.IshRejectReason stackReason = mIshRejectReasonTranslator.translate(reason);

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }
            // The new app handle goes only into the handle sent to the stack; mSessionId and the
            // mapper stay unchanged. For example, if the generator yields 7 and svcHndl is 3, the
            // handle (7, 3) is sent while the session stays keyed by its old app handle.
            mIshEnablers.ishRejectSession(new IshAssocHandle(mSessionId.getAppHandle()),
                    new IshAssocHandle(newAppHndl, mSessionId.getSessionHandle().svcHndl), stackReason);
        } catch (RcsException e) {
            Log.w(LOG_TAG, "IshSession#reject failed synchronously", e);

            // onFailure is posted to the business thread rather than called during reject. The
            // runnable reads mCallback, which was set above.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(IshErrorReason.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void cancel(IIshSuccessCallback callback) {
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        Log.d(LOG_TAG, "IshSession.cancel(), sessionHandle: "
                + mSessionId.getSessionHandle().appHndl + " "
                + mSessionId.getSessionHandle().svcHndl);

        mCallback = callback;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }
            // Unlike reject, cancel sends the stored session handle unchanged and generates no new
            // app handle.
            mIshEnablers.ishCancelSession(new IshAssocHandle(mSessionId.getAppHandle()),
                    new IshAssocHandle(mSessionId.getSessionHandle()));
        } catch (RcsException e) {
            Log.w(LOG_TAG, "IshSession#cancel failed synchronously", e);

            // The same deferred failure path as reject: ENGINE_ERROR is delivered to the stored
            // callback on the business thread.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(IshErrorReason.ENGINE_ERROR);
                }
            });
        }

    }

    @Override
    public void stop(IIshSuccessCallback callback) {
        Preconditions.checkState(mCallback == null,
                "cancel/rejection/stop callback is already set. It can't be called twice");

        Log.d(LOG_TAG, "IshSession.stop(), sessionHandle: "
                + mSessionId.getSessionHandle().appHndl + " "
                + mSessionId.getSessionHandle().svcHndl);

        mCallback = callback;

        try {
            if (mIsDisposed) {
                throw new RcsException("Session is disposed!");
            }
            // stop also sends the stored handles unchanged; only the enabler method differs from
            // cancel.
            mIshEnablers.ishStopSession(new IshAssocHandle(mSessionId.getAppHandle()),
                    new IshAssocHandle(mSessionId.getSessionHandle()));
        } catch (RcsException e) {
            Log.w(LOG_TAG, "IshSession#stop failed synchronously", e);

            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(IshErrorReason.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Re register session in map generating unique app handle.
     */
    private void reregisterSessionGeneratingUniqueAppHandle() {
        // If the session is not mapped, only an error is logged, and accept goes on with the
        // existing app handle.
        if (mSessionMapper.isMapped(mSessionId)) {
            mSessionMapper.unregister(mSessionId);
            // The order matters: unregister under the old key, change the app handle in place,
            // then register under the new key. Changing it first would leave the mapper unable to
            // find the old entry.
            updateAppPartOfSessionHandleInSessionId(mSimpleIdGenerator.generateNext());
            mSessionMapper.register(mSessionId, this);
        } else {
            Log.e(LOG_TAG, "Session is not mapped!: " + mSessionId);
        }
    }
}
