/*
 * Handles a failure to send a delivery notification for the message whose IMDN id is mImdn. The
 * message is loaded by that id and, when the error was NOT_AUTHORIZED, marked as to send a
 * delivery notification, then written back. All database work happens in executeInBackground.
 * postExecute reports the outcome through the callback: onSuccess when no error was recorded,
 * onError with the recorded error otherwise.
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

public class DeliveryNotificationSendingFailedTask extends ImComplexTask<Params> {

    final String mImdn;
    final ImEngineError mError;
    final IImPersistence mPersistence;
    final INotificationCallback mCallback;

    @Inject
    public DeliveryNotificationSendingFailedTask(@Assisted String imdn,
                                                 @Assisted ImEngineError error,
                                                 @Assisted INotificationCallback notificationCallback,
                                                 IImPersistence persistence) {
        mImdn = Preconditions.checkNotNull(imdn);
        mError = Preconditions.checkNotNull(error);
        mPersistence = Preconditions.checkNotNull(persistence);
        mCallback = Preconditions.checkNotNull(notificationCallback);
    }

    @Override
    protected Params preExecute() {
        // Nothing is needed before the database work, so a plain Params only carries the error.
        return new Params();
    }

    @Override
    protected Params executeInBackground(Params params) {
        try {
            IMessage message = mPersistence.getMessageByImdn(mImdn);
            if (message != null) {
                // For any other engine error, the message is still written back without being
                // marked, and the callback reports success.
                if (mError == ImEngineError.NOT_AUTHORIZED) {
                    message.markAsToSendDeliveryNotification();
                }
                mPersistence.updateMessage(message);
            } else {
                // An id with no stored message is reported through onError as
                // ITEM_NOT_IN_DATABASE.
                params.error = new ImError(ImErrorReason.ITEM_NOT_IN_DATABASE);
            }
        } catch (PersistenceException e) {
            // A failed lookup and a failed update both end here as DATABASE_EXCEPTION.
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }

        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if (params.error == null) {
            // The callback is called exactly once per run, with either onSuccess or onError.
            mCallback.onSuccess();
        } else {
            mCallback.onError(params.error);
        }
    }

}
