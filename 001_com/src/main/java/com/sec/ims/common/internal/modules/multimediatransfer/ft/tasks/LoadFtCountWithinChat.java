/*
 * Counts the stored file transfer sessions in one chat as a store operation. The chat id is the
 * object of operation passed to StoreOperation, and perform reads it back through
 * mObjectOfOperation.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.StoreOperation;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;

public class LoadFtCountWithinChat extends StoreOperation<String, Long>
{
	private final IFtStore mStore ;

	public LoadFtCountWithinChat(String objectOfOperation, IFtStore store,
	                             Task.IAsyncTaskCallback<String, Long> listener) {
		super(objectOfOperation, listener);
		mStore = Preconditions.checkNotNull(store);
	}

	@Override protected Long perform()
	{
		Long count;
		try
		{
			count = getStore().getFtSessionsCountFor(mObjectOfOperation);
		}
		catch (PersistenceException e)
		{
			e.printStackTrace();
			// -1 is returned instead of throwing, so a negative count is the only sign that the
			// query failed.
			count = -1L ;
		}
		return count ;
	}

	private IFtStore getStore() { return mStore ; }
}
