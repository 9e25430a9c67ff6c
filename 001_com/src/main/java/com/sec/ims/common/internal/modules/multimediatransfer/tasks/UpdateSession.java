/*
 * Writes a session's current store object back to an IStore as a StoreOperation. On success it
 * returns the business session; after a logged PersistenceException it returns null. The
 * constructor captures both the store handle and the session, and it rejects a null session or
 * store.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;
import com.sec.ims.common.internal.utils.Log;

public class UpdateSession<BusinessSession extends ISession<StoreSession, EngineSession>, StoreSession, EngineSession> 
															extends StoreOperation<StoreSession, BusinessSession> {

	private final IStore<StoreSession> mStore;
	private final BusinessSession mBusinessSession;
	
	
	public UpdateSession(BusinessSession session, IStore<StoreSession> store, Task.IAsyncTaskCallback<StoreSession, BusinessSession> listener) {
		// The store handle is read once here, so perform updates the object held when the task was
		// built, not one read again from the session.
		super(Preconditions.checkNotNull(session).getStoreHandle(), listener);
		
		mBusinessSession = session;
		mStore = Preconditions.checkNotNull(store);
	}
	
	
	@Override
	public BusinessSession perform() {
		
		// A failed update leaves this at null, so the failure reaches the listener only as a null
		// result and never through onErrorInResourceThread.
		BusinessSession businessSession = null;
		try {
			mStore.update(mObjectOfOperation);
			businessSession = mBusinessSession;
		} catch (PersistenceException e) {
			Log.e(TAG, "update failed with exception " + e.getMessage());
			e.printStackTrace();
		}
		
		return businessSession;
	}

}
