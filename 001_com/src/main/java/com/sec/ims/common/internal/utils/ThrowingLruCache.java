/*
 * An LruCache that fills itself: get creates a missing value with create, which may fail with the
 * checked exception E; a failed create caches nothing.
 */
package com.sec.ims.common.internal.utils;

public abstract class ThrowingLruCache<K, V, E extends Exception> {
    private final LruCache<K, V> mCache;

    public ThrowingLruCache(int maxSize) {
        mCache = new LruCache<K, V>(maxSize);
    }

    protected abstract V create(K key) throws E;

    public V get(K key) throws E {
        V value = mCache.get(key);
        if (value == null) {
            value = create(key);
            if (value != null) {
                mCache.put(key, value);
            }
        }
        return value;
    }

    public V put(K key, V value) {
        return mCache.put(key, value);
    }

    public V remove(K key) {
        return mCache.remove(key);
    }

    public void evictAll() {
        mCache.evictAll();
    }
}
