/*
 * Pairs a share's CshInfo, which is what gets persisted, with its associated data of type T. Both
 * are required and fixed at construction, so the getters never return null.
 */
package com.sec.ims.android.translation.csh.utils;

import com.google.common.base.Preconditions;

public class CshSock<T> {

    private final CshInfo mShareInfo;
    private final T mShareTicket;

    /**
     *
     * @param shareInfo reference save for content provider
     * @param shareTicket real data associated with shareInfo
     */
    public CshSock(CshInfo shareInfo, T shareTicket) {
        mShareInfo = Preconditions.checkNotNull(shareInfo);
        mShareTicket = Preconditions.checkNotNull(shareTicket);
    }

    public T getShareTicket() {
        return mShareTicket;
    }

    public CshInfo getShareInfo() {
        return mShareInfo;
    }
}
