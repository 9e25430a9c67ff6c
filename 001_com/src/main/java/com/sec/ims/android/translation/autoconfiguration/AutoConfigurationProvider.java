/*
 * Read-only content provider that exposes auto-configuration values from an injected cache as
 * single-row cursors and tells observers when the configuration changes. In onCreate(binder) the
 * injector binds the subscriber and cache implementations. In onStart it hands out instances, and
 * this provider registers as the subscriber's change listener and starts it; onStop stops it. A
 * query maps the URI path after the authority to a cache lookup. getType and every write operation
 * throw UnsupportedOperationException.
 */
package com.sec.ims.android.translation.autoconfiguration;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.android.translation.autoconfiguration.business.AutoConfCache;
import com.sec.ims.android.translation.autoconfiguration.business.AutoConfSubscriber;
import com.sec.ims.android.translation.autoconfiguration.utils.CursorData;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class AutoConfigurationProvider extends TranslationContentProvider implements IAutoConfigurationSubscriber.IAutoConfChangeListener {
    private static final String TAG = AutoConfigurationProvider.class.getSimpleName();
    public static final String AUTHORITY = "com.samsung.rcs.autoconfigurationprovider";
    public static final Uri AUTO_CONFIGURATION_URI = Uri.parse("content://" + AUTHORITY + "/");

    /**
     * Both fields stay null until the injector's onStart runs. query checks mCache so it can still
     * answer before then.
     */
    private IAutoConfigurationSubscriber mSubscriber = null;
    private IAutoConfigurationCache mCache = null;

    @Override
    public void onCreate(IInternalBinder binder) {
        binder.bind(IAutoConfigurationSubscriber.class).to(AutoConfSubscriber.class);
        binder.bind(IAutoConfigurationCache.class).to(AutoConfCache.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mSubscriber = injector.getInstance(IAutoConfigurationSubscriber.class);
        mCache = injector.getInstance(IAutoConfigurationCache.class);

        mSubscriber.setListener(this);
        mSubscriber.start();
    }

    @Override
    public void onStop() {
        mSubscriber.stop();
    }

    @Override
    public void onChange() {
        final ContentResolver contentResolver = getContext().getContentResolver();
        final Uri watcherUri = Uri.withAppendedPath(AUTO_CONFIGURATION_URI, "*");
        contentResolver.notifyChange(watcherUri, null);

        Log.d(TAG, "Auto Configuration changed");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // Before onStart has supplied the cache, a query gets an empty cursor with no columns
        // instead of an error.
        if (mCache == null) {
            cursor = new MatrixCursor(new String[] {});
        } else {
            CursorData data;
            String uriString = uri.toString();
            Log.d(TAG, "query for Uri: " + uriString);
            // The whole URI must start with the provider prefix and continue only with word
            // characters, hyphens or slashes, optionally ending in a single '*'. Anything else is
            // rejected.
            if (!uriString.matches("^" + AUTO_CONFIGURATION_URI.toString() + "[\\w-/]*[*]?")) {
                throw new IllegalArgumentException(uriString + " is not a correct AutoConfigurationProvider Uri");
            } else {
                /*
                 * Retrieve the part of the Uri after the
                 * AUTO_CONFIGURATION_URI String of this provider.
                 * The length of that prefix is hardcoded to 52:
                 * "content://com.samsung.rcs.autoconfigurationprovider/".length()
                 */
                synchronized (mCache) {
                    data = mCache.getCursorData(uriString.substring(52));
                }
            }

            cursor = buildCursor(data);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always throws. TranslationInitializer calls this only to force creation and ignores the
        // exception.
        throw new UnsupportedOperationException("Operation not supported for AutoConfigurationProvider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Operation not supported for AutoConfigurationProvider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Operation not supported for AutoConfigurationProvider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Operation not supported for AutoConfigurationProvider");
    }

    /**
     * Always yields exactly one row, with the columns and values the cache returned.
     */
    private Cursor buildCursor(CursorData data) {
        MatrixCursor mc = new MatrixCursor(data.getColumns());
        mc.addRow(data.getValues());
        return mc;
    }
}
