/*
 * Exposes a single VoLTE-enabled preference through a content provider URI: query reads it and
 * update writes it, both through an IVoltePreferencesTranslation. Until onStart pulls the real
 * translation and its collaborators from the injector, and again after onStop, a placeholder
 * translation answers false and ignores writes. That keeps the provider answering in those
 * periods. onCreate must bind the interface first so that onStart can resolve it. getType, insert
 * and delete always throw UnsupportedOperationException.
 */
package com.sec.ims.android.translation.volte;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

public class VoltePreferencesProvider extends TranslationContentProvider {
    private static final String LOG_TAG = VoltePreferencesProvider.class.getSimpleName();
    private Context mContext;
    private static final String AUTHORITY = "com.sec.ims.android.volte";
    private static final UriMatcher sUriMatcher;
    private static final int MATCH_SETTINGS = 1;
    private static final String TABLE_PREFERENCES = "preferences";
    private static final String KEY_VOLTE_ENABLED = "volte_enabled";

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, TABLE_PREFERENCES, MATCH_SETTINGS);
    }

    private final String mPreferenceUri = "content://" + AUTHORITY + "/" +
            TABLE_PREFERENCES + "/" + MATCH_SETTINGS;

    /**
     * Starts as the placeholder, so query and update work even if called before onStart. onStop
     * swaps the placeholder back in.
     */
    private IVoltePreferencesTranslation mTranslation = getUninitializedTranslation();
    private IBusinessExecutor mExecutor;
    private IEventBus mEventBus;

    @Override
    public void onCreate(IInternalBinder binder) {
        // Binds the interface to VoltePreferencesTranslation so that injector.getInstance in
        // onStart can build it. onStart depends on this binding having been made.
        binder.bind(IVoltePreferencesTranslation.class).to(VoltePreferencesTranslation.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mTranslation = injector.getInstance(IVoltePreferencesTranslation.class);
        mContext = injector.getInstance(Context.class);
        mExecutor = injector.getInstance(IBusinessExecutor.class);
        mEventBus = injector.getInstance(IEventBus.class);
        // onStop unregisters from this same bus, so it must only follow onStart; before onStart,
        // mEventBus is still null.
        mEventBus.register(this);
    }

    @Override
    public void onStop() {
        mTranslation = getUninitializedTranslation();
        mEventBus.unregister(this);
    }

    /**
     * Builds a one-column, one-row cursor whose column is named by key. For example, query with
     * VoLTE on yields a single row holding 1 under volte_enabled.
     */
    private Cursor createSingleValueCursor(String key, Integer value) {
        MatrixCursor cursor = new MatrixCursor(new String[] { key }, 1);
        cursor.addRow(new Integer[] { value });
        return cursor;
    }

    private IVoltePreferencesTranslation getUninitializedTranslation() {
        return new IVoltePreferencesTranslation() {
            @Override
            public boolean isVolteEnabledByUser() {
                return false;
            }

            @Override
            public void setVolteEnabledByUser(boolean enabled)
                    throws Exception {
            }
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        int result = sUriMatcher.match(uri);
        // Unknown URIs fail here with IllegalArgumentException. The default branch is reached only
        // if the matcher yields a code that has no case.
        Preconditions.checkArgument(UriMatcher.NO_MATCH != result, "unknown URI: " + uri);
        switch (result) {
        case MATCH_SETTINGS:
            // isVolteEnabledByUser is called twice per query, once for this log and once for the
            // returned value, and each call goes through the translation again.
            Log.d(LOG_TAG, "query("+uri+") :: volte enabled - " + mTranslation.isVolteEnabledByUser());
            int enabled = mTranslation.isVolteEnabledByUser() ? 1 : 0;
            return createSingleValueCursor(KEY_VOLTE_ENABLED, enabled);
        default:
            throw new UnsupportedOperationException(
                    "uri not implemented: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        Log.d(LOG_TAG, "update(" + uri + ")");
        int result = sUriMatcher.match(uri);
        Preconditions.checkArgument(UriMatcher.NO_MATCH != result, "unknown URI: " + uri);
        switch (result) {
        case MATCH_SETTINGS:
            // getAsBoolean gives null when the key is missing. Unboxing that null for
            // setVolteEnabledByUser throws NullPointerException inside the try, and the catch
            // turns it into a return of 0.
            Boolean enabled = values.getAsBoolean(KEY_VOLTE_ENABLED);
            try {
                Log.w(LOG_TAG, "successfully set volte to " + enabled);
                mTranslation.setVolteEnabledByUser(enabled);
                return 1;
            } catch (Exception e) {
                Log.w(LOG_TAG, "couldn't set volte enabled to " + enabled, e);
                // The return value acts as a row count: 1 when the translation accepted the write
                // and 0 when it threw.
                return 0;
            }
        default:
            throw new UnsupportedOperationException("uri not implemented" + uri);
        }
    }
}
