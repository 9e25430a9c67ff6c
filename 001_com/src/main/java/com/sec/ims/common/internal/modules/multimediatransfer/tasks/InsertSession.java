/*
 * Adds a session's store object to an IStore as a StoreOperation. On success it returns the
 * business handle; on PersistenceException it returns null. Construction takes the store handle
 * from the session, keeps the session for the return value, and rejects null session or store at
 * once. perform then inserts that captured handle.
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
 * Inserts the store object of a session into internal storage.
 *
 * @param <StoreSessionObject> object that will be inserted into internal storage, corresponding to the handle of session
 */
public class InsertSession<BusinessSessionHandle extends ISession<StoreSessionObject, EngineSessionObject>, StoreSessionObject, EngineSessionObject> extends StoreOperation<StoreSessionObject, BusinessSessionHandle> {

	private final BusinessSessionHandle mBusinessHandle;

	private final IStore<StoreSessionObject> mStore;

	/**
	 * Created through assisted injection.
	 */
	@Inject
	public InsertSession(@Assisted BusinessSessionHandle session, IStore<StoreSessionObject> store, @Assisted Task.IAsyncTaskCallback<StoreSessionObject, BusinessSessionHandle> listener) {
		// The store handle is read once here. If the session later reassigns its handle, the
		// object inserted does not change.
		super(Preconditions.checkNotNull(session).getStoreHandle(), listener);
		mBusinessHandle = session;
		mStore = Preconditions.checkNotNull(store);
		Log.d(TAG, "constr InsertSession " + session);
	}

	@Override
	public BusinessSessionHandle perform() {

		Log.d(TAG, "perform insert of session handle " + mBusinessHandle);

		// A failed insert is caught and logged, and null is returned. The listener can therefore
		// only see the failure as a null result, never through onErrorInResourceThread.
		BusinessSessionHandle session = null;
		try {
			mStore.insert(mObjectOfOperation);
			session = mBusinessHandle;
		} catch (PersistenceException e) {
			Log.e(TAG, String.format("insert of %s failed with exception %s", mBusinessHandle, e.getMessage()));
			e.printStackTrace();
		}

		return session;
	}
}
