/*
 * Handles a failure to send a display notification for the message whose IMDN id is mImdn.
 * executeInBackground loads the message by that id. When the error was NOT_AUTHORIZED, it marks
 * the message as to send a display notification, and in every case it saves the message.
 * postExecute passes the result to the callback: onSuccess if no error was recorded, else onError
 * with that error.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class DisplayNotificationSendingFailedTask extends ImComplexTask<Params> {

    final String mImdn;
    final ImEngineError mError;
    final INotificationCallback mCallback;
    final IImPersistence mPersistence;

    @Inject
    public DisplayNotificationSendingFailedTask(@Assisted String imdn,
                                                @Assisted ImEngineError error,
                                                @Assisted INotificationCallback notificationCallback,
                                                IImPersistence persistence) {
        mImdn = Preconditions.checkNotNull(imdn);
        mError = Preconditions.checkNotNull(error);
        mCallback = Preconditions.checkNotNull(notificationCallback);
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected Params preExecute() {
        // No work is needed before the database access, so a plain Params only carries the error.
        return new Params();
    }

    @Override
    protected Params executeInBackground(Params params) {
        try {
            IMessage message = mPersistence.getMessageByImdn(mImdn);
            if (message != null) {
                // Other engine errors still cause an unchanged write-back, so the callback reports
                // success for them.
                if (mError == ImEngineError.NOT_AUTHORIZED) {
                    message.markAsToSendDisplayNotification();
                }
                mPersistence.updateMessage(message);
            } else {
                // A missing message is reported as ITEM_NOT_IN_DATABASE rather than as a database
                // failure.
                params.error = new ImError(ImErrorReason.ITEM_NOT_IN_DATABASE);
            }
        } catch (PersistenceException e) {
            // Covers both the lookup and the update, so either failure yields DATABASE_EXCEPTION.
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }

        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if (params.error == null) {
            // Exactly one of onSuccess or onError runs for each task.
            mCallback.onSuccess();
        } else {
            mCallback.onError(params.error);
        }
    }


}
