/*
 * Store contract for file transfer sessions grouped by chat id, used to count and page them, with
 * a lazily supplied persister set afterwards.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.List;

public interface IFtStore extends IStore<IFtSession>
{
	long getFtSessionsCountFor(String chatId) throws PersistenceException ;
	/**
	 * Offset and limit are boxed Longs, and LoadChatTransfers always passes non-null values for
	 * both.
	 */
	List<? extends IFtSession> getFtSessionsFor(String chatId, Long offset, Long limit) throws PersistenceException ;
	void setPersister(Lazy<IFtPersistence> lazy) ;
}
