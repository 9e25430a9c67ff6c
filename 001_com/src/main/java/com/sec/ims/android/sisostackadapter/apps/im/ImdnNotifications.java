/*
 * Sends IMDN notifications to the IM enabler and routes the later asynchronous status response
 * back to the caller's callback. Both public overloads validate their arguments and call a private
 * method that builds the engine's IMDN info. When the send succeeds, that method stores the
 * callback keyed by IMDN id and notification type. onImdnNotificationStatusResponse removes that
 * entry and reports success or failure on the business thread. A rejected send reports
 * ENGINE_ERROR on the business thread at once and stores nothing. A status response is expected
 * only after a successful send with the same IMDN id and type.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Date;
import java.util.Map;

@Singleton
public class ImdnNotifications implements IImdnNotifications {
    private static final String TAG = ImdnNotifications.class.getSimpleName();

    private final IBusinessExecutor mBusinessExecutor;
    private final ImEnablers mImEnablers;
    private final ITypeTranslator<Date, RcsIM.im_date_time> mEngineDateTimeTranslator;

    /**
     * Pending callbacks awaiting an engine status response. A second successful send with the same
     * IMDN id and type replaces the earlier callback before any response, so only the latest one
     * is notified.
     */
    private final Map<Pair<String, RcsIM.NotificationType>, IImStatusCallback> mCallbacks = Maps.newHashMap();

    @Inject
    public ImdnNotifications(final IBusinessExecutor businessExecutor, final ImEnablers imEnablers,
            final ITypeTranslator<Date, RcsIM.im_date_time> engineDateTimeTranslator) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
        mImEnablers = Preconditions.checkNotNull(imEnablers, "imEnablers");
        mEngineDateTimeTranslator = Preconditions.checkNotNull(engineDateTimeTranslator, "engineDateTimeTranslator");
    }

    @Override
    public void sendImdnNotification(final int appHandle, final IImImdnParams imdnParams,
            final IImStatusCallback callback, final RcsIM.NotificationType notificationType) {
        Preconditions.checkNotNull(imdnParams, "imdnParams");
        Preconditions.checkNotNull(callback, "callback");
        Preconditions.checkNotNull(notificationType, "notificationType");

        // no session: session handle 0
        sendImdnNotification(appHandle, 0, imdnParams, callback, notificationType);
    }

    @Override
    public void sendImdnNotification(final SessionId<Integer, Integer> sessionId, final IImImdnParams imdnParams,
            final IImStatusCallback callback, final RcsIM.NotificationType notificationType) {
        Preconditions.checkNotNull(sessionId, "sessionId");
        Preconditions.checkNotNull(imdnParams, "imdnParams");
        Preconditions.checkNotNull(callback, "callback");
        Preconditions.checkNotNull(notificationType, "notificationType");
        // The handles are boxed Integers unboxed into int parameters below, so these checks turn a
        // null handle into a named error instead of a bare unboxing exception.
        Preconditions.checkNotNull(sessionId.getAppHandle(), "appHandle");
        Preconditions.checkNotNull(sessionId.getSessionHandle(), "sessionHandle");

        sendImdnNotification(sessionId.getAppHandle(), sessionId.getSessionHandle(), imdnParams, callback, notificationType);
    }

    // this method is called from public virtual methods above
    private void sendImdnNotification(final int appHandle, final int sessHandle, final IImImdnParams imdnParams,
            final IImStatusCallback callback, final RcsIM.NotificationType notificationType) {

        // Must match the key that onImdnNotificationStatusResponse builds from the engine's IMDN
        // id and type, or the response will not find this callback.
        Pair<String, RcsIM.NotificationType> key = Pair.create(imdnParams.getImdnId(), notificationType);
        // Epoch milliseconds of the IMDN date, stored in imdnInfo.time and also passed as the last
        // argument of the send.
        long auxTime = imdnParams.getDate().getTime();

        RcsIM.IMIMDNInfo imdnInfo = new RcsIM.IMIMDNInfo();
        imdnInfo.pIMDNMsgId = imdnParams.getImdnId();
        imdnInfo.pIMDNDateTime = mEngineDateTimeTranslator.translate(imdnParams.getDate());
        imdnInfo.time = auxTime;
        imdnInfo.eDispType = 9;
        imdnInfo.pDeviceId = imdnParams.getDeviceId();

        boolean success = mImEnablers.IMSendIMDNDisplayStatus(appHandle, sessHandle, imdnParams.getUri().toString(),
                notificationType, imdnInfo, auxTime);

        if (success) {
            // register callback only when IMSendIMDNDisplayStatus() succeeds
            mCallbacks.put(key, callback);
        } else {
            // On failure the callback is never registered, so no later response is expected. The
            // error is still posted to the business thread, so callers always receive results on
            // that thread.
            Log.e(TAG, "sendImdnNotification() failed");
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    @Override
    public void onImdnNotificationStatusResponse(final String imdn, final RcsIM.NotificationType notificationType,
            final boolean success, final ImEngineError error) {
        Log.d(TAG, String.format("onImdnNotificationStatusResponse(%s, %s, %b, %s)",
                imdn, notificationType, success, error));

        Pair<String, RcsIM.NotificationType> key = Pair.create(imdn, notificationType);
        // Removing rather than getting means each callback fires at most once. A repeated response
        // for the same key then finds nothing.
        final IImStatusCallback callback = mCallbacks.remove(key);
        if (callback == null) {
            // Thrown on the engine-response caller's thread when there is no pending send, for
            // example a duplicate response or a response for a send that failed.
            throw new IllegalStateException("unknown key: " + key);
        }

        // The error is forwarded unchanged and is only read on failure.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

}
