/*
 * Handles an engine report that one message was sent. It stamps the message with the current time,
 * sets it to SENT and saves it. It then tells the optional callback of success, or of the save's
 * error, clears the session's being-sent mark and asks the tasks handler for the next message.
 * Only the error from the save travels in Params.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import javax.annotation.Nullable;

public class MessageSendingSucceededTask extends ImComplexTask<Params> {

    private final IMessage mMessage;
    private ISession mSession;
    private final INotificationCallback mCallback;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IImPersistence mPersister;

    @Inject
    public MessageSendingSucceededTask(@Assisted ISession session,
                                       @Assisted IMessage message,
                                       @Assisted @Nullable INotificationCallback callback,
                                       IImPersistence persister,
                                       IImInternalTasksHandler tasksHandler) {
        mMessage = Preconditions.checkNotNull(message);
        mSession = Preconditions.checkNotNull(session);
        mCallback = callback; // May be null.
        mInternalTasksHandler = Preconditions.checkNotNull(tasksHandler);
        mPersister = Preconditions.checkNotNull(persister);
    }

    @Override
    protected Params preExecute() {
        return new Params();
    }

    @Override
    protected Params executeInBackground(Params params) {
        // Wall-clock milliseconds taken when this phase runs; the timestamp and status change stay
        // on the message object even if the save throws.
        mMessage.setSentTimestamp(System.currentTimeMillis());
        mMessage.setStatus(IMessageData.Status.SENT);
        try {
            mPersister.updateMessage(mMessage);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if (mCallback != null) {
            if (params.error == null) {
                mCallback.onSuccess();
            } else {
                mCallback.onError(params.error);
            }
        }

        // The engine has sent the message, so the mark is cleared and the next send requested
        // even when saving the SENT status failed.
        mSession.setMessageIsNotBeingSent();
        mInternalTasksHandler.sendNextMessage(mSession);
        if (params.error != null) {
            Log.e(TAG, "Task processing failed because of: " + params.error);
        }
    }
}
