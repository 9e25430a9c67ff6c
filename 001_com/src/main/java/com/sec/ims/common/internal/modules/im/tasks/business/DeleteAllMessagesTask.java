/*
 * Deletes all stored messages of one chat, keyed by its chat id, on the background thread. It then
 * reports onSuccess, or onError with DATABASE_EXCEPTION, on the callback. Active engine sessions
 * and the chat itself are not touched.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class DeleteAllMessagesTask extends ImComplexTask<Params> {

    private final IChat mChat;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersistence;

    /**
     * Chat and callback are assisted arguments and persistence is injected; any null throws
     * NullPointerException.
     */
    @Inject
    public DeleteAllMessagesTask(
            @Assisted IChat chat,
            @Assisted INotificationCallback callback,
            IImPersistence persistence
    ) {
        this.mChat = Preconditions.checkNotNull(chat);
        this.mCallback = Preconditions.checkNotNull(callback);
        this.mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected Params preExecute() {
        return new Params();
    }

    /**
     * Executed in background thread
     */
    @Override
    protected Params executeInBackground(Params params) {
        try {
            // A PersistenceException is printed and recorded; the delete is a single call, so
            // there is no partial-progress tracking.
            this.mPersistence.deleteAllMessages(this.mChat.getChatId());
        } catch (PersistenceException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }

        return params;
    }

    @Override
    protected void postExecute(Params params) {
        // Exactly one of the two callback methods is called per run.
        if(params.error == null) {
            this.mCallback.onSuccess();
        } else {
            this.mCallback.onError(params.error);
        }

    }
}
