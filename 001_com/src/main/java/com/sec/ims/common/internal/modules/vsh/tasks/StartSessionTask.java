/*
 * Starts an outgoing Video Share session: it stores a PENDING, OUTGOING row first, then asks the
 * engine to create and start the matching session. executeInBackground, order 2 on the RESOURCE
 * thread, builds and inserts the row and keeps it in mDbSession. postExecute, order 3 on the
 * BUSINESS thread, picks a live or recorded engine session from mStreamSource and starts it.
 * notifyCompleted, order 4, reports either the engine session and row, or the captured
 * InternalEngineException and row. Insert failures go through onErrorInResourceThread, while
 * engine failures wait in mEngineException until notifyCompleted.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshDirection;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshRecordedVideo;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IStartSessionTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * This task starts a Video Share session from the client's device to a remote contact
 */
public class StartSessionTask implements IComplexTask {
    public static final String LOG_TAG = StartSessionTask.class.getSimpleName();

    private final IStartSessionTaskCallback mTaskCallback;
    private final String mStreamSource;
    private final URI mContactUri;

    /**
     * Row for this session, passed to the callback in both outcomes of notifyCompleted.
     */
    private IDbSession mDbSession;

    /**
     * Null if creating the session threw; if start threw instead, it still holds the created
     * session whose start failed.
     */
    private IVshOutgoingSession mEngineSession;
    private final IVshEngine mEngine;
    private final IVshPersistence mPersistence;
    private final IPlatformTime mPlatformTime;

    /**
     * Non-null exactly when postExecute caught an engine exception; notifyCompleted uses it to
     * choose between onSuccess and onBusinessError.
     */
    private InternalEngineException mEngineException;

    /**
     * Creates a StartSessionTask
     *
     * @param engine       reference to {@link IVshEngine}
     * @param taskCallback callback which is returned when task is completed
     * @param persistence  reference to {@link IVshPersistence}
     * @param streamSource new file path for video share
     * @param contactUri   new URI contact if for video share
     * @param platformTime reference to {@link IPlatformTime}
     * @throws NullPointerException when engine, taskCallback, persistence, streamSource, contactUri or platformTime is null
     */
    @Inject
    public StartSessionTask(IVshEngine engine, @Assisted IStartSessionTaskCallback taskCallback,
                            IVshPersistence persistence, @Assisted String streamSource, @Assisted URI contactUri, IPlatformTime platformTime)
            throws NullPointerException {
        this.mEngine = Preconditions.checkNotNull(engine, "engine must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        this.mStreamSource = Preconditions.checkNotNull(streamSource, "streamSource must not be null!");
        this.mContactUri = Preconditions.checkNotNull(contactUri, "contactUri must not be null!");
        this.mPlatformTime = Preconditions.checkNotNull(platformTime, "platformTime must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // A local is filled and inserted first, so mDbSession only ever points at a row whose
        // insert returned normally, and stays null if create, a setter or insert throws.
        final IDbSession dbSession = mPersistence.create();
        dbSession.setDirection(VshDirection.OUTGOING);
        dbSession.setStreamSource(this.mStreamSource);
        dbSession.setParticipant(this.mContactUri.toString());
        dbSession.setState(VshState.PENDING);
        dbSession.setInsertedTimestamp(this.mPlatformTime.getUtcNormalizedTime());
        // insert into persistence
        mPersistence.insert(dbSession);
        // keep reference for later
        this.mDbSession = dbSession;
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            // the live stream source id selects a live session, anything else is a recorded file path
            if ("com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH".equals(this.mStreamSource)) {
                // Example: a streamSource equal to the constant above gives a live session for the
                // contact, while a path such as clip.mp4 gives a recorded session whose
                // getFilePath returns that path.
                this.mEngineSession = this.mEngine.createLiveVshSession(this.mContactUri);
            } else {
                this.mEngineSession = this.mEngine.createRecordedVshSession(new IVshRecordedVideo() {

                    @Override
                    public String getFilePath() {
                        // Returns the captured final field, so the engine always sees the path
                        // given at construction.
                        return mStreamSource;
                    }
                }, this.mContactUri);
            }
            // finally start the engine session
            this.mEngineSession.start();
        } catch (InternalEngineException e) {
            // Only InternalEngineException is caught; any other runtime exception from the engine
            // leaves postExecute, and mEngineException stays null.
            mEngineException = e;
            Log.w(LOG_TAG, "InternalEngineException catched");
        }
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // it is possible that no engine session is available, deal with it
        if (mEngineException == null) {
            // Reaching this branch means both create and start returned normally on
            // mEngineSession, so it is non-null here.
            mTaskCallback.onSuccess(mEngineSession, mDbSession);
        } else {
            // The row is still passed on failure, leaving the owner to handle a PENDING row that
            // has no working engine session.
            mTaskCallback.onBusinessError(mEngineException, mDbSession);
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Only PersistenceException is forwarded to onResourceError; anything else becomes an
        // IllegalArgumentException thrown from here.
        if (!(e instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some PersistenceException, is DB full?!");
        mTaskCallback.onResourceError(e);
    }
}
