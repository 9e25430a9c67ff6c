/*
 * Keeps an in-memory registry of shares keyed by ids it assigns itself, and mirrors every add and
 * removal into the content provider through the injected ICshProviderMonolog. addShare gives each
 * CshSock the next counter value, stores it in a synchronized map, writes that id back into its
 * CshInfo, then hands the CshInfo off for asynchronous persistence. remShare does the reverse.
 * Lookups read the map directly and return null for ids that are not present.
 */
package com.sec.ims.android.translation.csh.utils;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CshBox<T> implements ICshBox<T> {
    public static final String TAG = CshBox.class.getSimpleName();
    /**
     * The synchronized wrapper makes each single put, get or remove atomic when called from
     * different threads.
     */
    private final Map<Long, CshSock<T>> mSharesMap;
    private final ICshProviderMonolog mCshProviderMonolog;

    /**
     * The counter starts at 0 and is incremented before use, so the first id handed out is 1 and 0
     * never names a stored share.
     */
    private final AtomicLong mLocalCachedId;

    public CshBox(ICshProviderMonolog cshProviderMonolog) {
        mCshProviderMonolog = cshProviderMonolog;
        mSharesMap = Collections.synchronizedMap(
                new HashMap<Long, CshSock<T>>());
        mLocalCachedId = new AtomicLong(0);
    }

    @Override
    public void addShare(CshSock<T> shareBag) {
        Preconditions.checkNotNull(shareBag);
        Preconditions.checkNotNull(shareBag.getShareInfo());
        long id = generateUniqueID();
        // put returns the previous mapping, so a non-null result means the id was already in use
        // and IllegalArgumentException is thrown.
        Preconditions.checkArgument(
                mSharesMap.put(id, shareBag) == null,
                "Saving space has failed for " + id);
        Log.v(TAG, "Added share of id " + id);
        // The id is written into the CshInfo before the async add, so the provider record carries
        // the same id as the map key.
        shareBag.getShareInfo().shareId = id;
        /* Asynchronously save data into the content provider */
        mCshProviderMonolog.asyncAddToContentResolver(shareBag.getShareInfo());
    }

    @Override
    public void remShare(long shareId) {
        CshSock<T> bag = mSharesMap.remove(shareId);
        // An unknown id throws NullPointerException with this message, and nothing is sent to the
        // provider.
        Preconditions.checkNotNull(bag, "Removing share of id "
                + shareId + " failed.");
        Log.v(TAG, "Removed share of id " + shareId);
        /* Asynchronously remove data from the content provider */
        mCshProviderMonolog.asyncRemFromContentResolver(bag.getShareInfo());
    }

    @Override
    public CshSock<T> getShare(long shareId) {
        return mSharesMap.get(shareId);
    }

    @Override
    public T getShareData(long shareId) {
        CshSock<T> bag = getShare(shareId);
        return bag == null ? null : bag.getShareTicket();
    }

    @Override
    public CshInfo getShareInfo(long shareId) {
        CshSock<T> bag = getShare(shareId);
        return bag == null ? null : bag.getShareInfo();
    }

    @Override
    public Iterator<CshSock<T>> getIterator() {
        // This iterates a snapshot of the values taken under the map's lock, so shares added or
        // removed meanwhile do not show through it.
        synchronized (mSharesMap) {
            return new ArrayList<CshSock<T>>(mSharesMap.values()).iterator();
        }
    }

    /**
     * Synchronously generate a unique id.
     */
    private long generateUniqueID() {
        return mLocalCachedId.incrementAndGet();
    }
}
