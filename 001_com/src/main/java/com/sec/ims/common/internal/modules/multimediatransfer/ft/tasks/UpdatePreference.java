/*
 * Writes one preference through IFtPersistence.update. On success it returns that same preference,
 * so the base class reports it to the listener as accomplished, and on failure it returns null.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;

/**
 * Update value of set preference.
 */
public class UpdatePreference extends PreferencePersistanceTask<IFtPreference>
{
	@Inject
	public UpdatePreference(@Assisted IFtPreference setting, IFtPersistence store,
	                        @Assisted Task.IAsyncTaskCallback<IFtPreference, IFtPreference> listener)
	{
		super(setting, store, listener);
	}

	@Override protected IFtPreference perform()
	{
		Log.d(TAG, "perform update of preference " + mObjectOfOperation);
		IFtPreference result;
		try
		{
			mStore.update(mObjectOfOperation);
			// The result is the very object that was passed in, not a copy read back from the
			// store.
			result = mObjectOfOperation;
		}
		catch (PersistenceException e)
		{
			Log.e(TAG, String.format("update of %s failed with exception %s", mObjectOfOperation, e.getMessage()));
			e.printStackTrace();
			// Returning null makes onResult report a failure with a fixed message.
			result = null;
		}

		return result;
	}
}
