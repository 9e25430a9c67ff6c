/*
 * Storage contract for transfer sessions and transfer preferences, implemented both by the store
 * front and by the persister it forwards to. Every method can fail with PersistenceException.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.sec.ims.common.internal.modules.common.PersistenceException;

import java.util.Collection;
import java.util.List;

public interface IFtPersistence {

    public void insert(IFtSession session) throws PersistenceException;

	public void update(IFtSession session) throws PersistenceException;

	public void delete(IFtSession session) throws PersistenceException;

	/**
	 * Returns the sessions that were removed; the store posts one deleted event for each entry of
	 * this list.
	 */
	public List<? extends IFtSession> deleteFtSessionsById(Collection<Long> ids)  throws PersistenceException;

	public List<? extends IFtSession> getFtSessions(Collection<Long> ids)  throws PersistenceException;

	public IFtSession getFtSession(Long id)  throws PersistenceException;

	public List<? extends IFtSession> getActiveFtSessions() throws PersistenceException;

	public List<? extends IFtSession> getFtSessionsFor(String chatId) throws PersistenceException;

    /**
     * Paged form of the query above, taking an offset and a row limit.
     */
    public List<? extends IFtSession> getFtSessionsFor(String chatId, Long offset, Long limit) throws PersistenceException;

	public long getFtSessionsCountFor(String chatId) throws PersistenceException;

    public void update(IFtPreference preference) throws PersistenceException;

    public IFtPreference getPreference(IFtPreference.FtSetting setting) throws PersistenceException;

    List<? extends IFtSession> getFtSessionsWithEmptyChatId() throws PersistenceException;
}
