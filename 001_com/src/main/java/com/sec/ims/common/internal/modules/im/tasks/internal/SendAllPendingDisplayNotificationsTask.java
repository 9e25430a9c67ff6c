/*
 * Sends an out-of-session displayed notification for each message that persistence lists as
 * awaiting one. The background step fetches the messages. postExecute turns each one into IMDN
 * parameters from the message's remote URI, IMDN message id, device id and the current time, then
 * calls the engine's sendDisplayedNotification. A successful send is only logged. A failure passes
 * the IMDN id, the engine reason and a log-only notification callback to
 * displayNotificationSendingFailed on the responses handler. If the read fails, DATABASE_EXCEPTION
 * is recorded and nothing is sent.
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

public class SendAllPendingDisplayNotificationsTask extends ImComplexTask<SendAllPendingDisplayNotificationsTask.TParams> {

    private final IImPersistence mPersistence;
    private final IImEngine mEngine;
    private final IImEngineResponsesHandler mImEngineResponsesHandler;
    private final IImObjectsFactory mImObjectsFactory;

    @Inject
    public SendAllPendingDisplayNotificationsTask(IImPersistence persistence, IImEngine engine, IImEngineResponsesHandler engineResponses,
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
            // A failed read leaves messages null; postExecute reaches the loop only when error is
            // null.
            params.messages = mPersistence.getMessagesToSendDisplayNotification();
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // Each message is sent separately, with fresh callback objects for every iteration.
            for (IMessage msg : params.messages) {
                // Declared final because the anonymous status callback below captures imdn, and
                // sender sits alongside it; deviceId is needed only for the parameters.
                final URI sender = msg.getRemoteUri();
                final String imdn = msg.getImdnMessageId();
                String deviceId = msg.getDeviceId();

                // The timestamp is the current time when the parameters are created, not a time
                // read from the stored message.
                IImImdnParams imdnParams = mImObjectsFactory.createImImdnParams(sender, imdn, new Date(), deviceId);

                // Only reaches the responses handler on engine failure; its two methods do nothing
                // but log.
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

                mEngine.sendDisplayedNotification(imdnParams, new IImStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "sendDisplayedNotification out of session for imdn " + imdn);
                    }

                    @Override
                    public void onFailure(ImEngineError reason) {
                        // The IMDN id and the engine reason go to the responses handler, and this
                        // task takes no further action on the failure.
                        mImEngineResponsesHandler.displayNotificationSendingFailed(imdn, callback, reason);
                    }
                });
            }
        }
    }

    /**
     * Filled by the background step; it stays null when the persistence read throws.
     */
    public static class TParams extends Params {
        List<? extends IMessage> messages;
    }
}
