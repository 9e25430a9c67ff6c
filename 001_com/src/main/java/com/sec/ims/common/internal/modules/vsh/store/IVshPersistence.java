/*
 * Storage contract for sessions, marked for the resource thread: init must run first, after which
 * create hands out new records, insert and update write them, and getAllSessions reads them back.
 */
package com.sec.ims.common.internal.modules.vsh.store;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

@InvokableIn(thread=ThreadType.RESOURCE)
public interface IVshPersistence {
    /**
     * Reserved id; VshDummyPersistence hands out ids starting from 1, so it never produces this
     * value.
     */
    static final long INVALID_ID = 0;

    void init() throws IllegalStateException, PersistenceException;

    IDbSession create() throws InitializationException;

    void insert(IDbSession session) throws NullPointerException
                                        , InitializationException
                                        , PersistenceException;

    void update(IDbSession session) throws NullPointerException
                                        , InitializationException
                                        , PersistenceException;

    List<IDbSession> getAllSessions() throws InitializationException, PersistenceException;

    /**
     * Unchecked, so callers need not declare it; VshDummyPersistence throws it for any call made
     * before init.
     */
    public static final class InitializationException extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }
}
