/*
 * Offline variant of the display-notification task. The work is left to
 * AbstractDisplayNotificationSendingTask, and this class only reports the outcome held in
 * params.error to the optional callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;

import javax.annotation.Nullable;

public class OfflineDisplayNotificationSendingTask extends AbstractDisplayNotificationSendingTask {

    @Inject
    public OfflineDisplayNotificationSendingTask(
            @Assisted IChat chat,
            @Assisted IChatMessage message,
            @Assisted @Nullable INotificationCallback callback,
            IImPersistence persistence) throws NullPointerException {
        super(chat, message, callback, persistence);
    }

    @Override
    protected void postExecute(AbstractDisplayNotificationSendingTask.TParams params) {
        // The callback may be null, and then the result is dropped. Otherwise exactly one of
        // onSuccess or onError is called.
        if (mCallback != null) {
            if (params.error == null) {
                mCallback.onSuccess();
            } else {
                mCallback.onError(params.error);
            }
        }
    }

}
