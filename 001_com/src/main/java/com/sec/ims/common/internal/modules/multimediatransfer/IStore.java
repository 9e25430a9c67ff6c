/*
 * Persists sessions of type T: it reads the active ones, one by id, or those for a collection of
 * Long values, and it inserts, updates and deletes them. Every data operation may throw
 * PersistenceException.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import com.sec.ims.common.internal.modules.common.PersistenceException;

import java.util.Collection;

public interface IStore<T> {

	Collection<? extends T> getActiveSessions() throws PersistenceException;
	T getSession(Long sessionId) throws PersistenceException;
	void insert(T session) throws PersistenceException;
	void update(T session) throws PersistenceException;
	void delete(T sessionHandle) throws PersistenceException;

	void cleanUp();

	Collection<? extends T> getSessions(Collection<Long> conferenceParent) throws PersistenceException;
}
