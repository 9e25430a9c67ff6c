/*
 * Reports whether StoreCapsTask's persistence step succeeded or failed.
 */
package com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks;

public interface IStoreCapsTaskCallback {
    void onSuccess();
    void onError();
}
