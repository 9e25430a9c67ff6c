/*
 * Sends one message through the engine session of its active session. executeInBackground marks
 * the message SENDING and writes it to persistence. postExecute hands the message to the engine
 * only when that write succeeded, and routes the engine's success or failure to the session's
 * responses handler together with the caller's callback. If the write failed, nothing is sent, and
 * the caller's callback, when one was given, receives the database error.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImSendMessageCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import javax.annotation.Nullable;

public class SendingMessageToEngineTask extends ImComplexTask<Params> {
    private final IMessage             mMessage;
    private final IActiveSession       mSession;
    /**
     * May be null. It is then passed as null to the responses handler, and a database error
     * reaches nobody.
     */
    private final INotificationCallback mCallback;
    private final IImPersistence       mPersistence;

    @Inject
    public SendingMessageToEngineTask(@Assisted IMessage message,
                                      @Assisted IActiveSession session,
                                      @Assisted @Nullable INotificationCallback callback,
                                      IImPersistence persistence) {

        mMessage = Preconditions.checkNotNull(message);
        mSession = Preconditions.checkNotNull(session);
        mCallback = callback;
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected Params preExecute() {
        return new Params();
    }

    @Override
    protected Params executeInBackground(Params params) {
        // Mark message with status #SENDING and update DB
        mMessage.setStatus(IMessageData.Status.SENDING);
        try {
            // The SENDING status is set on the object before this write, so it stays set in memory
            // even when the write throws.
            mPersistence.updateMessage((mMessage));
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if (params.error == null) {
            // Each engine outcome is forwarded with the same session, message and caller callback,
            // so the handler can act on the result and notify the caller.
            mSession.getEngineSession().sendMessage(mMessage, new IImSendMessageCallback() {
                @Override
                public void onSuccess() {
                    mSession.getEngineResponsesHandler().messageSendingSucceed(mSession, mMessage, mCallback);
                }

                @Override
                public void onFailure(ImEngineError reason) {
                    mSession.getEngineResponsesHandler().messageSendingFailed(mSession, mMessage, reason, mCallback);
                }
            });
        } else if (mCallback != null) {
            mCallback.onError(params.error);
        }
    }
}
