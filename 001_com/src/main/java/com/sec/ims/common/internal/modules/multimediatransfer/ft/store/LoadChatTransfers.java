/*
 * Loads one page of file transfer sessions for a chat as a store operation. The constructor
 * rejects null arguments and keeps the chat id, offset, limit and store. Then perform asks the
 * store for those sessions and turns a persistence failure into an unchecked exception.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.StoreOperation;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;

import java.util.Collection;

public class LoadChatTransfers extends StoreOperation<String, Collection<? extends IFtSession>>
{
	protected IFtStore  mStore ;
	Long offset ;
	Long limit ;
	String chatId ;

	public LoadChatTransfers(String chatId, Long offset, Long limit,
	                         IFtStore store,
	                         Task.IAsyncTaskCallback<String, Collection<? extends IFtSession>> listener)
	{
		// The object of operation handed to StoreOperation is null, and the chat id is kept in its
		// own field for perform to use.
		super(null, listener);
		mStore = Preconditions.checkNotNull(store);
		this.offset = Preconditions.checkNotNull(offset);
		this.limit = Preconditions.checkNotNull(limit);
		this.chatId = Preconditions.checkNotNull(chatId);
	}

	@Override
	protected Collection<? extends IFtSession> perform()
	{
		Log.i(TAG, "perform load chat transfers operation for chat with id " + chatId);
		try
		{
			return getStore().getFtSessionsFor(chatId, offset, limit);
		}
		catch (PersistenceException e)
		{
			e.printStackTrace();
			// The PersistenceException is printed, then replaced by a RuntimeException whose
			// message names the chat id.
			throw new RuntimeException("failed to load sessions with chat id " + chatId)  ;
		}
	}

	private IFtStore getStore() {return  mStore ;}

}
