/*
 * Queues add, remove and update of a CshInfo to the content provider without waiting for them.
 */
package com.sec.ims.android.translation.csh.utils;

public interface ICshProviderMonolog {
    void asyncAddToContentResolver(CshInfo data);
    void asyncRemFromContentResolver(CshInfo data);
    void asyncUpdateContentResolver(CshInfo data);
}
