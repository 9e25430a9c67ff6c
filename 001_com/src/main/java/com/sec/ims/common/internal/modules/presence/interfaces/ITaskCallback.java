/*
 * Callback pair signalling that a task finished or failed with an exception.
 */
package com.sec.ims.common.internal.modules.presence.interfaces;

public interface ITaskCallback {

    void onCompleted();

    void onError(Exception error);

}
