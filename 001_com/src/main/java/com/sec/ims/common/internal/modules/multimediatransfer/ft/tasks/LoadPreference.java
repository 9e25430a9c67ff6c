/*
 * Reads the stored value of one setting. PreferencePersistanceTask runs perform on the resource
 * thread and hands the returned preference to the listener on the business thread.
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
 * Load value of set preference.
 */
public class LoadPreference extends PreferencePersistanceTask<IFtPreference.FtSetting>
{
	@Inject
	public LoadPreference(@Assisted IFtPreference.FtSetting setting, IFtPersistence store, @Assisted Task.IAsyncTaskCallback<IFtPreference.FtSetting, IFtPreference> listener)
	{
		super(setting, store, listener);
	}

	@Override protected IFtPreference perform()
	{
		Log.d(TAG, "query for the value of setting " + mObjectOfOperation);
		// This stays null when getPreference throws and is also null if the store returns null. In
		// both cases onResult in the base class reports a failure.
		IFtPreference preference = null;
		try
		{
			preference = mStore.getPreference(mObjectOfOperation);
		}
		catch (PersistenceException e)
		{
			Log.e(TAG, String.format("query %s failed with exception %s", mObjectOfOperation, e.getMessage()));
			e.printStackTrace();
		}
		return preference;
	}
}
