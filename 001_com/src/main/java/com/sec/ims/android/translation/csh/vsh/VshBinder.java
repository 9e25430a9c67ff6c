/*
 * Receives remote open and close requests for a video-share source over Binder and turns each one
 * into a command run on the business executor. Both methods reject bad arguments with -1.
 * Otherwise they ask the command factory for a Runnable bound to one shared sync object, hand it
 * to the tools' locking executor, and return 0, which carries no result of the command itself. The
 * sync object is made once in the constructor, so every open and close passes through the same
 * one.
 */
package com.sec.ims.android.translation.csh.vsh;

import android.os.RemoteException;
import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshCommandFactory;
import com.sec.ims.client.csh.IVshRemoteClient;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * Guice keeps one instance per injector, so all clients share the single mSyncBinder created
 * below.
 */
@Singleton
public class VshBinder extends IVshRemoteClient.Stub {
    private static final String TAG = VshBinder.class.getSimpleName();

    private IVshCommandFactory mCommandFactory;
    private ISync mSyncBinder;
    private final ISync.IFactory mSyncFactory;
    // Task queue for executing commands
    private IBusinessExecutor mBusinessExecutor;
    private final ICshTools mCshTools;

    @Inject
    public VshBinder(IBusinessExecutor businessExecutor, IVshCommandFactory commandFactory, ISync.IFactory syncFactory, ICshTools cshtools) {
        this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        this.mCommandFactory = Preconditions.checkNotNull(commandFactory);
        this.mSyncFactory = Preconditions.checkNotNull(syncFactory);

        mCshTools = Preconditions.checkNotNull(cshtools);
        mSyncBinder = mSyncFactory.createSync();
    }

    @Override
    public int openVshSource(long shareId, Surface surface, int videoWidth, int videoHeight,
            int orientation) throws RemoteException {
        Log.d(TAG, "Calling openVshSource");
        // A negative share id or a missing surface is refused; width, height and orientation pass
        // through unchecked.
        if (shareId < 0 || surface == null) {
            return -1;
        }
        Runnable command = mCommandFactory.buildOpenVshCommand(mSyncBinder, shareId, surface, videoWidth, videoHeight, orientation);

        mCshTools.executeLockingTaskIn(mSyncBinder, mBusinessExecutor, command);

        return 0;
    }

    @Override
    public int closeVshSource(long shareId, Surface surface, boolean isBusy)
            throws RemoteException {
        Log.d(TAG, "Calling closeVshSource");

        if (shareId < 0) {
            return -1;
        }

        Runnable command = mCommandFactory.buildCloseVshCommand(mSyncBinder, shareId);
        mCshTools.executeLockingTaskIn(mSyncBinder, mBusinessExecutor, command);

        return 0;
    }
}
