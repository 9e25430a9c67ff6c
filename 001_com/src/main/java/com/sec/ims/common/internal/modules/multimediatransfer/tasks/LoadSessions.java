/*
 * Loads the store objects for a collection of session ids through IStore.getSessions, as a
 * StoreOperation whose entry is that id collection. Unlike the other store tasks, a store failure
 * is thrown out of perform instead of being turned into a fallback result.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;
import com.sec.ims.common.internal.utils.Log;

import java.util.Collection;

public class LoadSessions<StoreSessionObject> extends StoreOperation<Collection<Long>, Collection<? extends StoreSessionObject>> {
	
	private final IStore<StoreSessionObject> mStore;

	
	public LoadSessions(Collection<Long> sessionIds, IStore<StoreSessionObject> store, Task.IAsyncTaskCallback<Collection<Long>, Collection<? extends StoreSessionObject>> listener) {
		super(sessionIds, listener);
		mStore = Preconditions.checkNotNull(store);
		Log.d(TAG, "constr LoadSessions " + sessionIds);
	}
	
	
	@Override
	protected Collection<? extends StoreSessionObject> perform() {
		
		Log.i(TAG, "perform load operation on sessions with ids " + mObjectOfOperation);
		
		try {
			return mStore.getSessions(mObjectOfOperation);
		} catch (PersistenceException e) {
			e.printStackTrace();
			
			// Rethrowing as RuntimeException lets the failure leave perform. The message includes
			// the ids, for example "failed to load session with ids [3, 7]".
			throw new RuntimeException("failed to load session with ids " + mObjectOfOperation);
		}
	}
}
