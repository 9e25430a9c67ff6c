/*
 * Starts an outgoing file-sharing session to a contact. It first stores a new PENDING session
 * record, then asks the engine to create and start the session, and finally reports either success
 * or an engine error. State passes between the steps through fields. Step 2, on the RESOURCE
 * thread, fills mDbSession. Step 3, on the BUSINESS thread, fills mEngineSession, or on failure
 * sets mEngineException and swaps mNotifyCompletedRun. Step 4 runs whichever runnable was chosen,
 * and persistence errors from step 2 reach onResourceError.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshDirection;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.ish.IIshFile;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IStartSessionTaskCallback;
import com.sec.ims.common.internal.modules.ish2.misc.MimeTypeMap;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class StartSessionTask implements IComplexTask {
    public static final String LOG_TAG = StartSessionTask.class.getSimpleName();

    /**
     * Set in postExecute by createIshSession; it stays null if that call throws.
     */
    private IIshOutgoingSession mEngineSession;
    /**
     * Created in executeInBackground, and passed to the callback by both the success and the
     * failure runnables.
     */
    private IDbSession mDbSession;

    /**
     * Set only when postExecute catches an engine failure, and read by the failure runnable.
     */
    private InternalEngineException mEngineException;

    private final IIshEngine mEngine;
    private final IStartSessionTaskCallback mTaskCallback;
    private final IPersistence mPersistence;
    private final String mFilePath;
    private final int mFileSize;
    private final URI mContactUri;

    /**
     * Reads the fields when it runs rather than when it is built, so it sees the values set in
     * steps 2 and 3.
     */
    private final Runnable mNotifyCompletedSuccessRun = new Runnable() {
        @Override
        public void run() {
            mTaskCallback.onSuccess(mEngineSession, mDbSession);
        }
    };

    private final Runnable mNotifyCompletedFailedRun = new Runnable() {
        @Override
        public void run() {
            mTaskCallback.onBusinessError(mEngineException, mDbSession);
        }
    };

    /**
     * Defaults to success; postExecute replaces it with the failure runnable only when the engine
     * throws. It must stay below the two runnables, because field initializers run in order and an
     * earlier one would copy null.
     */
    private Runnable mNotifyCompletedRun = mNotifyCompletedSuccessRun;

    @Inject
    public StartSessionTask(
            IIshEngine engine,
            @Assisted IStartSessionTaskCallback taskCallback,
            IPersistence persistence, @Assisted String filePath, @Assisted int fileSize,
            @Assisted URI contactUri) throws IllegalArgumentException, NullPointerException {
        Log.d(LOG_TAG, "StartSessionTask Enter");
        mEngine = Preconditions.checkNotNull(engine);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mFilePath = Preconditions.checkNotNull(filePath);
        // Zero is accepted and a negative size throws IllegalArgumentException; filePath is only
        // null-checked.
        Preconditions.checkArgument(fileSize >= 0);
        mFileSize = fileSize;
        mContactUri = Preconditions.checkNotNull(contactUri);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        Log.d(LOG_TAG, "executeInBackground Enter");
        // The record comes from persistence and is filled in completely before insert: direction
        // outgoing, progress 0, state PENDING, the participant as the URI's string form, and the
        // insert time in milliseconds since the epoch.
        mDbSession = mPersistence.create();
        mDbSession.setDirection(IshDirection.OUTGOING);
        mDbSession.setFilePath(mFilePath);
        mDbSession.setFileSize(mFileSize);
        mDbSession.setParticipant(mContactUri.toString());
        mDbSession.setProgress(0);
        mDbSession.setState(IshState.PENDING);
        mDbSession.setInsertedTimestamp(System.currentTimeMillis());
        mPersistence.insert(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        Log.d(LOG_TAG, "postExecute Enter");
        try {
            // The file passed to the engine is an anonymous IIshFile that serves the size and path
            // fixed at construction; the MIME type is derived from the path on each getMimeType
            // call.
            mEngineSession = mEngine.createIshSession(mContactUri, new IIshFile() {

                @Override
                public int getSize() {
                    return mFileSize;
                }

                @Override
                public String getPath() {
                    return mFilePath;
                }

                @Override
                public String getMimeType() {
                    Log.d(LOG_TAG, "getMimeType Enter");
                    return MimeTypeMap.getFileType(getPath());
                }
            });
            // If createIshSession succeeds but start throws, mEngineSession is already set while
            // the failure path is still chosen.
            mEngineSession.start();
        } catch (InternalEngineException e) {
            // Swapping the runnable instead of calling the callback here defers the report to step
            // 4, so both outcomes are delivered from notifyCompleted.
            mNotifyCompletedRun = mNotifyCompletedFailedRun;
            mEngineException = e;
            Log.d(LOG_TAG, "InternalEngineException catched");
        }
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        Log.d(LOG_TAG, "notifyCompleted Enter");
        mNotifyCompletedRun.run();
    }

    /**
     * A failed insert is logged and forwarded to onResourceError. The success and failure
     * runnables are not involved in this path.
     */
    private final Function<Exception, Void> mPersistenceExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "some PersistenceException, is DB full?!");
            mTaskCallback.onResourceError(input);
            return null;
        }
    };

    /**
     * Any exception other than PersistenceException is logged and replaced by an
     * IllegalArgumentException without cause.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * forMap maps true to the persistence handler and falls back to the unknown handler for false.
     * Both handlers must be declared above, since initializers run in order.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(
            ImmutableMap.<Boolean, Function<Exception, Void>> of(true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Override
    public void onErrorInResourceThread(Exception e) {
        // For example, a PersistenceException from insert selects true and reaches
        // onResourceError, while a NullPointerException selects false and ends in
        // IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }

}
