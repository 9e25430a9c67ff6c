/*
 * Marks one chat message as read in storage and reports the result to a required callback.
 * executeInBackground reloads the message by ID, checks its stored status and writes READ only
 * when the status differs. postExecute then calls onSuccess, or onError with the reason recorded
 * in params.error.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class SetMessageStatusAsReadTask extends ImComplexTask<SetMessageStatusAsReadTask.TParams> {

    private final IChatMessage mMessage;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersistence;

    @Inject
    public SetMessageStatusAsReadTask(
            @Assisted IChatMessage message,
            @Assisted INotificationCallback callback,
            IImPersistence persistence)
            throws NullPointerException {
        mMessage = Preconditions.checkNotNull(message);
        mCallback = Preconditions.checkNotNull(callback);
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected TParams preExecute() {
        return new TParams();
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // The stored message is read again instead of relying on the status held by the
            // caller's object.
            params.message = mPersistence.getMessageById(mMessage.getId());
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
            // Returning here keeps a failed read from being reported as ITEM_NOT_IN_DATABASE by
            // the null check below.
            return params;
        }

        if (params.message == null) {
            params.error = new ImError(ImErrorReason.ITEM_NOT_IN_DATABASE);
        } else if (params.message.getStatus() == IMessageData.Status.READ) {
            params.error = new ImError(ImErrorReason.MESSAGE_ALREADY_READ);
        } else {
            // The status is changed on the loaded copy and written back. If the update fails, the
            // error is DATABASE_EXCEPTION even though the in-memory copy already says READ.
            params.message.setStatus(IMessageData.Status.READ);
            try {
                mPersistence.updateMessage(params.message);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            mCallback.onSuccess();
        } else {
            mCallback.onError(params.error);
        }
    }

    public static class TParams extends Params {
        IMessage message;
    }

}
