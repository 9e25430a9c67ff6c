/*
 * Deletes a non-empty list of chats. Each chat is deleted from persistence on the background
 * thread, failures are collected by id, and the remaining chats are still tried. Then, for every
 * chat in the list, its active sessions are unregistered, marked closing and stopped. Finally the
 * notifier gets onSuccess, or onError with the list of failed ids.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IDeleteChatsCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DeleteChatsTask extends ImComplexTask<DeleteChatsTask.TParams> {

    private final List<IChat> mChats;
    private final IDeleteChatsCallback mNotifier;
    private final IImPersistence mPersistence;
    private final ISessionManager mSessionManager;


    /**
     * failedList holds getId values of chats whose delete threw; error acts only as a flag that at
     * least one failed.
     */
    static class TParams extends Params {
        List<Long> failedList;
    }

    @Inject
    public DeleteChatsTask(
            @Assisted List<IChat> chats,
            @Assisted IDeleteChatsCallback notifier,
            IImPersistence persistence,
            ISessionManager sessionManager
    ) {
        this.mChats = Preconditions.checkNotNull(chats);
        // An empty list throws IllegalArgumentException, so every run has at least one chat to
        // process.
        Preconditions.checkArgument(chats.size() > 0);
        this.mNotifier = Preconditions.checkNotNull(notifier);
        this.mPersistence = Preconditions.checkNotNull(persistence);
        this.mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected TParams preExecute() {
        TParams param = new TParams();
        // Allocated before the background phase so it can add without a null check; it stays empty
        // when every delete succeeds.
        param.failedList = new ArrayList<>();
        return param;
    }

    /**
     * Executed in background thread
     */
    @Override
    protected TParams executeInBackground(TParams params) {
        // Each chat is tried on its own. For example, with three chats where only the second
        // fails, failedList is [id of the second], error is set once, and the third is still
        // deleted.
        for(IChat chat : this.mChats) {
            try {
                mPersistence.deleteChat(chat);
            } catch (PersistenceException e) {
                e.printStackTrace();
                params.failedList.add(chat.getId());
                // Only the first failure creates the ImError, and later failures just add their
                // id.
                if(params.error == null) {
                    params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                }
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        // Runs for every chat, whether or not its delete succeeded, so live sessions are stopped
        // even for chats still in persistence.
        for(IChat chat : this.mChats) {
            // Sessions are looked up by getChatId while failures are recorded by getId; a null
            // container means the chat has no live sessions.
            ISessionContainer container = this.mSessionManager.getSessionContainer(chat.getChatId());
            if(container != null) {
                List<IActiveSession> activeSessions = container.getAll();

                for(IActiveSession session : activeSessions) {
                    try {
                        final IImEngineSession engineSession = session.getEngineSession();
                        // The engine session is unregistered before the state change, so a
                        // throwing setStateClosing leaves it removed but not stopped.
                        mSessionManager.removeSession(engineSession);

                        session.setStateClosing();
                        engineSession.stop(
                                ImEngineSessionStopReason.USER, new IImStatusCallback(){
                                    @Override
                                    public void onSuccess() {
                                        Log.d(TAG, "cannot stop engine session : " + engineSession);
                                    }

                                    @Override
                                    public void onFailure(ImEngineError reason) {
                                        Log.d(TAG, "cannot stop engine session : " + engineSession);
                                    }
                                }

                        );
                    } catch (IllegalSessionStateException e) {
                        // A session that refuses the closing state is skipped, and the loop
                        // continues.
                        e.printStackTrace();
                    }
                }

            }
        }

        if(params.error == null) {
            this.mNotifier.onSuccess();
        } else {
            // The notifier receives the failed ids, not the ImError.
            this.mNotifier.onError(params.failedList);
        }
    }
}
