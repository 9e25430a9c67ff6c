/*
 * Adds onInserted, which reports a long uid, to the usual success and error callback.
 */
package com.sec.ims.common.external.business.im;

public interface ISendMessageCallback extends INotificationCallback {

    void onInserted(long aUid);
}
