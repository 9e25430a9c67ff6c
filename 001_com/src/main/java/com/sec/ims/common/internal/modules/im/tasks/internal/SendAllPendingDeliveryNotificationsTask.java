/*
 * Sends an out-of-session delivered notification for every message that persistence lists as
 * awaiting one. The background step loads those messages. postExecute builds IMDN parameters for
 * each message from its remote URI, IMDN message id, device id and the current time, then passes
 * them to the engine. Success is only logged. On failure, the IMDN id, the engine reason and a
 * notification callback that only logs go to the responses handler's
 * deliveryNotificationSendingFailed. A database failure records DATABASE_EXCEPTION, and no
 * notification is sent.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Date;
import java.util.List;

public class SendAllPendingDeliveryNotificationsTask extends ImComplexTask<SendAllPendingDeliveryNotificationsTask.TParams> {

    private final IImPersistence mPersistence;
    private final IImEngine mEngine;
    private final IImEngineResponsesHandler mImEngineResponsesHandler;
    private final IImObjectsFactory mImObjectsFactory;

    @Inject
    public SendAllPendingDeliveryNotificationsTask(IImPersistence persistence, IImEngine engine, IImEngineResponsesHandler engineResponses,
        IImObjectsFactory objectsFactory) {

        mPersistence = Preconditions.checkNotNull(persistence);
        mEngine = Preconditions.checkNotNull(engine);
        mImEngineResponsesHandler = Preconditions.checkNotNull(engineResponses);
        mImObjectsFactory = Preconditions.checkNotNull(objectsFactory);
    }

    @Override
    protected TParams preExecute() {
        return new TParams();
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // If this throws, messages stays null; postExecute iterates it only when error is
            // null.
            params.messages = mPersistence.getMessagesToSendDeliveryNotification();
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // Each message gets its own engine call with its own callback instances.
            for (IMessage msg : params.messages) {

                // sender and imdn are final so the anonymous callbacks below can capture them;
                // deviceId is used only in building the parameters.
                final URI sender = msg.getRemoteUri();
                final String imdn = msg.getImdnMessageId();
                String deviceId = msg.getDeviceId();

                // new Date() stamps the notification with the moment it is built, not with any
                // time stored on the message.
                IImImdnParams imdnParams = mImObjectsFactory.createImImdnParams(sender, imdn, new Date(), deviceId);

                // Passed to the responses handler only when the engine reports failure; both of
                // its methods just log.
                final INotificationCallback callback = new INotificationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onFailure, marked notification as not sent");
                    }

                    @Override
                    public void onError(IImError error) {

                        Log.d(TAG, "onFailure : " + error.getReason());
                    }
                };

                mEngine.sendDeliveredNotification(imdnParams, new IImStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "sendDeliveredNotification out of session for imdn " + imdn);
                    }

                    @Override
                    public void onFailure(ImEngineError reason) {
                        // A failure is handed to the responses handler together with the IMDN id
                        // and is not handled further in this task.
                        mImEngineResponsesHandler.deliveryNotificationSendingFailed(imdn, callback, reason);
                    }
                });
            }
        }
    }

    /**
     * Holds the list read by the background step; it stays null until that read succeeds.
     */
    public static class TParams extends Params {
        List<? extends IMessage> messages;
    }
}
