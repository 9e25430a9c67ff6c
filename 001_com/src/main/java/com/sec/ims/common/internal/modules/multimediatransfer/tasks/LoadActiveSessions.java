/*
 * Fetches every active store session from an IStore as a StoreOperation that has no object of
 * operation. A store failure is turned into an empty collection.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;

import java.util.ArrayList;
import java.util.Collection;

public class LoadActiveSessions<StoreSessionObject> extends StoreOperation<Object, Collection<? extends StoreSessionObject>> {
	
	private final IStore<StoreSessionObject> mStore;

	
	public LoadActiveSessions(IStore<StoreSessionObject> store, Task.IAsyncTaskCallback<Object, Collection<? extends StoreSessionObject>> listener) {
		// This query has no entry object, so null is passed. Any failure reported through
		// onErrorInResourceThread would therefore carry null as its object.
		super(null, listener);
		mStore = Preconditions.checkNotNull(store);
	}
	
	
	@Override
	protected Collection<? extends StoreSessionObject> perform() {
		
		Collection<? extends StoreSessionObject> activeSessions = null;
		
		try {
			activeSessions = mStore.getActiveSessions();
		} catch (PersistenceException e) {
			e.printStackTrace();
			
			// The empty list replaces the result, so a caller cannot tell a store failure from
			// having no active sessions.
			activeSessions = new ArrayList<StoreSessionObject>();
		}
		
		return activeSessions;
	}
}
