/*
 * Callback that receives a transfer of type T when it is inactivated; IFileTransfer.register takes
 * one.
 */
package com.sec.ims.common.external.business.ft;

public interface EndOfUsageNotification<T> {

    void onInactivated(T ft);
}
