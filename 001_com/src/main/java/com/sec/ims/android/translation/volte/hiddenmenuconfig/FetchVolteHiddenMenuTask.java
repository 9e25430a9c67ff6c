/*
 * Loads the hidden menu configuration from the content provider in two cross-thread steps. On the
 * RESOURCE thread it first reads the config-source column. Only when that value is the string "1"
 * does it read every column into a HiddenMenuData and wrap it in a VolteHiddenMenuConfig;
 * otherwise the step yields null. The BUSINESS-thread step passes that result, null included, to
 * the fetch callback's onSuccess, and resource-thread exceptions go to onError.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class FetchVolteHiddenMenuTask implements ICrossThreadTask {

    private final ContentResolver mDBResolver;
    private final HiddenMenuDataOperation mhiddenMenuDataOperations;
    private final IVolteHiddenMenuFetchCallback mVolteHiddenMenuFetchCallback;

    private static final String TAG = FetchVolteHiddenMenuTask.class.getSimpleName();

    @Inject
    public FetchVolteHiddenMenuTask(@Assisted IVolteHiddenMenuFetchCallback callBack,Context appContext){

        Preconditions.checkNotNull(appContext);
        Preconditions.checkNotNull(callBack);

        mVolteHiddenMenuFetchCallback = callBack;
        mDBResolver = appContext.getContentResolver();
        // Constructed here rather than injected, so each task owns its own instance for both reads
        // below.
        mhiddenMenuDataOperations = new HiddenMenuDataOperation();
    }

    @InvokeIn(order = 1 , thread = ThreadType.RESOURCE)
    public IVolteHiddenMenuConfig readHiddenMenuDatabase(){
        IVolteHiddenMenuConfig configData = null;
        Cursor cursor = null;
        String configSource = null;

        cursor = mhiddenMenuDataOperations.getSpecificDataFromDB(mDBResolver,
                 new String[]{"mVolteConfigSource"});

        if(cursor!= null){
            cursor.moveToFirst();
            // Only the first row is read, and only after checking that a row exists.
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent from
            // the cursor.
            if(cursor.getCount() > 0){
               configSource = cursor.getString(
                        cursor.getColumnIndexOrThrow("mVolteConfigSource"));
            }
            cursor.close();
        }

        Log.d(TAG,"mVolteConfigSource value  = "+configSource);

        // The literal comes first, so a null configSource compares false instead of throwing. For
        // example, a value of "0" or null skips the full read and returns null.
        if("1".equals(configSource)){
            HiddenMenuData hiddenMenuConfigData = mhiddenMenuDataOperations.getAllData(mDBResolver);
            mhiddenMenuDataOperations.printHiddenMenuValues(hiddenMenuConfigData);
            configData = new VolteHiddenMenuConfig(hiddenMenuConfigData);
        }
        return configData;
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifyVoLTEHiddenMenuReady(IVolteHiddenMenuConfig volteHiddenMenuConfig) {
        mVolteHiddenMenuFetchCallback.onSuccess(volteHiddenMenuConfig);
    }


    @Override
    public void onErrorInResourceThread(Exception e) {
        mVolteHiddenMenuFetchCallback.onError(e);
    }
}
