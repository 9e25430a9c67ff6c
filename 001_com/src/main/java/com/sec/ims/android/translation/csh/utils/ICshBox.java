/*
 * Contract for a share registry: addShare assigns the id, and the lookups return a stored CshSock,
 * its data or its CshInfo by that id.
 */
package com.sec.ims.android.translation.csh.utils;

import java.util.Iterator;

public interface ICshBox<T> {

    void addShare(CshSock<T> shareBag);

    void remShare(long shareId);

    CshSock<T> getShare(long shareId);

    T          getShareData(long shareId);

    CshInfo    getShareInfo(long shareId);

    Iterator<CshSock<T>> getIterator();

}
