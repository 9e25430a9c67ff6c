/*
 * Removes a session's store object from an IStore as a StoreOperation. On success it returns the
 * business session; when the store throws PersistenceException it returns null. The constructor
 * reads the store handle from the session once, and that handle is the object deleted later in
 * perform. StoreOperation wraps the listener, and onResult passes it whatever result it is given.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;
import com.sec.ims.common.internal.utils.Log;

/**
 * Deletes the store object of a session from internal storage.
 *
 * @param <BusinessSession> business handle of session
 * @param <StoreSession> object kept in internal storage, corresponding to the handle of session
 * @param <EngineSession> engine side object of the session
 */
public class DeleteSession<BusinessSession extends ISession<StoreSession, EngineSession>, StoreSession, EngineSession> 
															extends StoreOperation<StoreSession, BusinessSession> {
	
	private final IStore<StoreSession> mStore;
	private final BusinessSession mBusinessSession;
	
	@Inject
	DeleteSession(@Assisted BusinessSession session, final IStore<StoreSession> store, @Assisted Task.IAsyncTaskCallback<StoreSession, BusinessSession> listener) {
		// checkNotNull sits inside the super call because super must come first. A null session
		// therefore fails with NullPointerException before getStoreHandle is reached.
		super(Preconditions.checkNotNull(session).getStoreHandle(), listener);
		
		mBusinessSession = session;
		mStore = Preconditions.checkNotNull(store);
	}

	@Override
	public BusinessSession perform() {

		// Null stays the result when delete fails. Because the exception is caught here, it never
		// reaches onErrorInResourceThread, so the failure shows up only as a null result.
		BusinessSession businessSession = null;
		try {			
			mStore.delete(mObjectOfOperation);
			businessSession = mBusinessSession;
		} catch (PersistenceException e) {
			Log.e(TAG, String.format("delete of %d failed with exception %s", mBusinessSession.getId(), e.getMessage()));
			e.printStackTrace();
		}
		
		return businessSession;
	}

}
