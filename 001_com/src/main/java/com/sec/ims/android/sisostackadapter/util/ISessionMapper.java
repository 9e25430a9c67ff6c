package com.sec.ims.android.sisostackadapter.util;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * ISessionMapper
 *
 * Must be invoked in the business thread only.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionMapper<KeyType, SessionType> {

    /**
     * Register new key-session set.
     *
     * @param key Key element to identify session
     * @param session Session to be registered in mapper
     *
     * @throws IllegalArgumentException if key or session is null
     * @throws IllegalStateException if key exists already
     */
    void register(KeyType key, SessionType session) throws IllegalArgumentException, IllegalStateException;

    /**
     * Unregister the existing key-session mapping.
     *
     * @param key Key element to identify session
     *
     * @throws IllegalArgumentException if key is null
     */
    void unregister(KeyType key) throws IllegalArgumentException;

    /**
     * Get session handle from key.
     *
     * @param key Key element to identify session
     * @return the corresponding session handle
     *
     * @throws IllegalArgumentException if key is null
     */
    SessionType get(KeyType key)
            throws IllegalArgumentException;

    /**
     * Check whether the key exists in mapper.
     *
     * @param key Key element to identify session
     * @return true if key exists in this mapper; otherwise false
     *
     * @throws IllegalArgumentException if key is null
     */
    boolean isMapped(KeyType key)
            throws IllegalArgumentException;

    /**
     * Remove all registered key-session set from mapper.
     */
    void clear();
}
