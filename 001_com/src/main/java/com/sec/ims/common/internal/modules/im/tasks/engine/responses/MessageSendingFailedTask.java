/*
 * Handles an engine report that sending one message failed. preExecute maps the engine error to
 * two flags. executeInBackground uses them to store the message as FAILED or back as TO_SEND.
 * postExecute notifies the optional callback, clears the session's being-sent mark and may ask the
 * tasks handler to send the next message. The callback always gets ENGINE_ERROR, whatever happened
 * to the database write. If that write fails, the session keeps its being-sent mark and nothing
 * further is sent.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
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

public class MessageSendingFailedTask extends ImComplexTask<MessageSendingFailedTask.TParams> {

    private final IMessage mMessage;
    private final ISession mSession;
    private final INotificationCallback mCallback;
    private final ImEngineError mEngineError;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IImPersistence mPersister;

    @Inject
    public MessageSendingFailedTask(@Assisted ISession session,
                                    @Assisted IMessage message,
                                    @Assisted @Nullable INotificationCallback callback,
                                    @Assisted ImEngineError engineError,
                                    IImPersistence persister,
                                    IImInternalTasksHandler tasksHandler) {
        mMessage = Preconditions.checkNotNull(message);
        mSession = Preconditions.checkNotNull(session);
        mCallback = callback; // May be null.
        mEngineError = Preconditions.checkNotNull(engineError);
        mInternalTasksHandler = Preconditions.checkNotNull(tasksHandler);
        mPersister = Preconditions.checkNotNull(persister);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();

        Log.d(TAG, "Received ImEngineError: " + mEngineError);
        // Mapping: NOT_AUTHORIZED stores the message as TO_SEND and stops sending; NORMAL_RELEASE
        // stores it as TO_SEND and continues with the next message; any other error stores it as
        // FAILED and continues.
        switch (mEngineError) {
        case NOT_AUTHORIZED:
            params.sendNextMsg = false;
            params.markMessageAsFailed = false;
            break;
        case NORMAL_RELEASE:
            params.sendNextMsg = true;
            params.markMessageAsFailed = false;
            break;
        default:
            params.sendNextMsg = true;
            params.markMessageAsFailed = true;
            break;
        }

        return params;
    }

    @Override
    protected MessageSendingFailedTask.TParams executeInBackground(MessageSendingFailedTask.TParams params) {
        if (params.markMessageAsFailed) {
            // The status is set on the message object before saving, so it stays changed even if
            // the update below throws.
            mMessage.setStatus(IMessageData.Status.FAILED);
        } else {
            mMessage.setStatus(IMessageData.Status.TO_SEND);
        }

        try {
            mPersister.updateMessage(mMessage);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(MessageSendingFailedTask.TParams params) {
        // Runs before the error check, so the caller hears of the engine failure even when saving
        // the new status failed.
        if (mCallback != null) {
            mCallback.onError(new ImError(ImErrorReason.ENGINE_ERROR));
        }

        if (params.error == null) {
            // The being-sent mark is cleared only after a successful save, and before any next
            // send is requested.
            mSession.setMessageIsNotBeingSent();
            if (params.sendNextMsg) {
                mInternalTasksHandler.sendNextMessage(mSession);
            }
        } else {
            Log.e(TAG, "Task processing failed because of: " + params.error);
        }
    }

    /**
     * The defaults match the default branch of preExecute, which overwrites both flags in every
     * case anyway.
     */
    static class TParams extends Params {
        protected boolean sendNextMsg = true;
        protected boolean markMessageAsFailed = true;
    }
}
