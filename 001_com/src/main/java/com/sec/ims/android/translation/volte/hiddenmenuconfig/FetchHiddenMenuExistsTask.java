/*
 * Counts the rows of the hidden menu table in two cross-thread steps and reports whether any
 * exist. The RESOURCE-thread step, ordered first, queries the content provider and returns the
 * count. The BUSINESS-thread step, ordered second, takes an int parameter that matches that count
 * and turns it into a boolean for the callback. An exception in the resource step is passed to the
 * callback's onError instead of onSuccess.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class FetchHiddenMenuExistsTask implements ICrossThreadTask{

    private final ContentResolver mContentResolver;
    private final IVolteHiddenMenuExistCallback mCallback;
    private static final String LOG_TAG = FetchHiddenMenuExistsTask.class.getSimpleName();

    @Inject
    public FetchHiddenMenuExistsTask(@Assisted IVolteHiddenMenuExistCallback callBack,Context context){

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(callBack);

        mContentResolver = context.getContentResolver();
        mCallback = callBack;
    }


    @InvokeIn(order = 1,thread = ThreadType.RESOURCE)
    public int getHiddenMenuDatabaseRowCount(){
        int rowCount = 0;
        Cursor cursor = mContentResolver.query(
                MenuDetails.User.DB_HIDDEN_MENU_TABLE_URI, null, null, null, null);
        if (cursor != null) {
            rowCount = cursor.getCount();
            cursor.close();
        }
        return rowCount;
    }

    @InvokeIn(order = 2,thread = ThreadType.BUSINESS)
    public void notifyHiddenMenuDataExistence(int rowCount){
        Log.d(LOG_TAG,"row count returned:" + rowCount);
        boolean retVal = false;
        if (rowCount > 0) {
            retVal = (rowCount > 0);
        }
        // Any count of zero or less reports false, so a missing cursor and an empty table look the
        // same to the callback.
        mCallback.onSuccess(retVal);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onError(e);
    }
}
