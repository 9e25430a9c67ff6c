/*
 * Storage contract for sessions: init runs first, create returns a new session, insert and update
 * take a non-null session, and getAllSessions lists the stored ones.
 */
package com.sec.ims.common.internal.modules.ish2.store;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

@InvokableIn(thread = ThreadType.RESOURCE)
public interface IPersistence {

	/**
	 * DummyPersistence seeds its counter with this value when there are no sessions, so the ids it
	 * creates start at 1.
	 */
	long INVALID_ID = 0;

	/**
	 * Unchecked, so the compiler does not enforce the throws clauses that name it.
	 */
	public static final class InitializationException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

    /**
     * DummyPersistence throws IllegalStateException here if init is called twice.
     */
    void init() throws IllegalStateException, PersistenceException;
    IDbSession create() throws InitializationException;
    void insert(IDbSession obj) throws NullPointerException, InitializationException, PersistenceException;
    void update(IDbSession obj) throws NullPointerException, InitializationException, PersistenceException;
    List<IDbSession> getAllSessions() throws InitializationException, PersistenceException;

}
