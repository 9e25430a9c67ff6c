/*
 * Exposes a read-only content provider whose queries go to an injected CSH translation layer,
 * while delete, insert, update and getType always throw UnsupportedOperationException. onCreate
 * binds ICshTranslation to CshTranslation. onStart fetches that instance and calls init, and
 * onStop calls deinit and drops it. Queries therefore reach the layer only between onStart and
 * onStop.
 */
package com.sec.ims.android.translation.csh;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.android.translation.csh.interfaces.ICshTranslation;
import com.sec.ims.android.translation.csh.provider.CshTranslation;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class CshProvider extends TranslationContentProvider {
    /**
     * @brief Tag for debug logging.
     */
    private static final String TAG = CshProvider.class.getSimpleName();

    /**
     * @brief CshProvider wrapper of translation layer.
     */
    private ICshTranslation mTranslation;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (mTranslation == null) {
            Log.w(TAG, "Translation access error.");
            return null;
        }

        // Only uri and selection are passed on; projection, selectionArgs and sortOrder are
        // dropped, so the translation layer alone decides the columns and the order.
        return mTranslation.query(uri, selection);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.d(TAG, "onCreate reached");
        // The injector given to onStart resolves ICshTranslation through this binding.
        binder.bind(ICshTranslation.class).to(CshTranslation.class);
    }

    @Override
    public void onStart(IInjector injector) {
        Log.d(TAG, "onStart reached");
        mTranslation = injector.getInstance(ICshTranslation.class);
        mTranslation.init();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop reached");
        mTranslation.deinit();
        mTranslation = null;
    }

}
