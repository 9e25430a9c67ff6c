/*
 * Keeps up to a fixed number of values by key in a HashMap, each wrapped with a millisecond
 * timestamp of its last write or read. Inserting a new key may trigger eviction, which sorts
 * entries by that timestamp and removes the oldest ones in one batch. Reading through get or
 * getAll refreshes the timestamp, while has and size do not.
 */
package com.sec.ims.android.translation.im;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericCache<K, V> {

    /**
     * Holds its own key so eviction can find the map entry again from a sorted list, and holds the
     * time used as its recency.
     */
    private class CacheItem {

        private V mItem;
        private K mId;
        private Long mTime;

        CacheItem(final K id, final V item) {
            Preconditions.checkNotNull(item);
            mId = id;
            mItem = item;
            mTime = new Date().getTime();
        }

        public K id() {
            return mId;
        }

        public V item() {
            // Reading counts as use, so a value fetched through get or getAll moves toward the
            // back of the eviction order.
            mTime = new Date().getTime();
            return mItem;
        }

        public void update(final V item) {
            mItem = item;
            mTime = new Date().getTime();
        }

        public Long time() {
            return mTime;
        }
    }

    private Comparator<CacheItem> mComparator = new Comparator<CacheItem>() {
        @Override
        public int compare(CacheItem lhs, CacheItem rhs) {
            // Ascending order puts the least recently touched entries first, and eviction relies
            // on that.
            return Long.compare(lhs.time(), rhs.time());
        }
    };

    private static final float CACHE_REDUCE = 0.5f;

    private Map<K, CacheItem> mMap;
    private int mMaxSize;

    public GenericCache(final int maxSize) {
        Preconditions.checkArgument(maxSize > 0);
        mMaxSize = maxSize;
        mMap = new HashMap<>();
    }

    public int size() {
        return mMap.size();
    }

    public void insert(final K id, final V object) {
        if (mMap.containsKey(id)) {
            // Replacing the value under an existing key refreshes its time but never triggers
            // eviction, since the size does not change.
            mMap.get(id).update(object);
        } else {
            CacheItem item = new CacheItem(id, object);
            mMap.put(id, item);
            removeOldItems();
        }
    }

    public void remove(final K id) {
        mMap.remove(id);
    }

    public boolean has(final K id) {
        return mMap.containsKey(id);
    }

    public V get(final K id) {
        CacheItem cacheItem = mMap.get(id);
        return cacheItem != null ? cacheItem.item() : null;
    }

    public List<V> getAll() {
        List<V> list = new ArrayList<>(mMap.size());
        Collection<CacheItem> items = mMap.values();
        for (CacheItem ci : items) {
            list.add(ci.item());
        }
        return list;
    }

    public void removeAll() {
        mMap.clear();
    }

    // Once the cache overflows, drops the least recently used entries.
    private void removeOldItems() {
        if (mMap.size() > mMaxSize) {
            int itemsToLeave = (int) (mMaxSize * CACHE_REDUCE);
            List<CacheItem> list = new ArrayList<>(mMap.values());
            Collections.sort(list, mComparator);
            // Removes itemsToLeave + 1 of the oldest entries. With a max size of 10, the eleventh
            // insert makes the size 11, itemsToLeave is 5, and the six oldest are dropped, leaving
            // five. With a max size of 1, itemsToLeave is 0 and one of the two entries goes.
            list = list.subList(0, itemsToLeave + 1);
            for (CacheItem ci : list) {
                mMap.remove(ci.id());
            }
            list.clear();
        }
    }
}
