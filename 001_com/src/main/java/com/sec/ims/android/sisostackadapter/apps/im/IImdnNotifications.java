/*
 * Contract for sending IMDN notifications and receiving their outcome. A notification is addressed
 * either by a session identifier pair or by a bare int app handle. The result comes back
 * separately through onImdnNotificationStatusResponse, keyed by a String session id.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;

public interface IImdnNotifications {
    public void onImdnNotificationStatusResponse(String sessionId, RcsIM.NotificationType notificationType, boolean isSuccessful, ImEngineError error);
    /**
     * The two overloads differ only in how the target is identified: a SessionId pair here, an int
     * app handle in the next.
     */
    public void sendImdnNotification(SessionId<Integer, Integer> sessionId, IImImdnParams imParams, IImStatusCallback callback, RcsIM.NotificationType notificationType);
    public void sendImdnNotification(int appHandle, IImImdnParams imParams, IImStatusCallback callback, RcsIM.NotificationType notificationType);
}
