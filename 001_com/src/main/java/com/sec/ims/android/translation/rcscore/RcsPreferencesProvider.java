/*
 * Exposes RCS preferences as a content provider under authority com.sec.ims.android.rcs with three
 * exact paths. "preferences" returns one row with rcs_enabled and vanilla_applied as 0/1 integers;
 * "home_network" and "roaming" each return one row with a single rcs_connection_preference
 * integer. Reads and writes go to an IRcsPreferencesTranslation: onCreate binds the interface to
 * RcsPreferencesTranslation, and onStart fetches it together with the context, executor and event
 * bus. Before onStart and after onStop a placeholder translation answers reads with fixed defaults
 * and refuses writes, so update returns 0. A VanillaModeAppliedEvent makes the provider notify
 * observers of the preferences URI.
 */
package com.sec.ims.android.translation.rcscore;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

public class RcsPreferencesProvider extends TranslationContentProvider {
    private static final String LOG_TAG = RcsPreferencesProvider.class.getSimpleName();

    private static final String AUTHORITY = "com.sec.ims.android.rcs";

    private static final String TABLE_PREFERENCES = "preferences";
    private static final String TABLE_HOME_NETWORK = "home_network";
    private static final String TABLE_ROAMING = "roaming";

    private static final String KEY_RCS_NOTIFICATION_SETTING = "rcs_connection_preference";
    private static final String KEY_RCS_ENABLED = "rcs_enabled";
    private static final String KEY_VANILLA_APPLIED = "vanilla_applied";

    private static final int MATCH_SETTINGS = 1;
    private static final int MATCH_HOME_NETWORK = 2;
    private static final int MATCH_ROAMING = 3;

    /**
     * Paths match exactly, with no wildcard segments, so any other path, including one with an
     * extra segment, yields NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_PREFERENCES, MATCH_SETTINGS);
        sUriMatcher.addURI(AUTHORITY, TABLE_HOME_NETWORK, MATCH_HOME_NETWORK);
        sUriMatcher.addURI(AUTHORITY, TABLE_ROAMING, MATCH_ROAMING);
    }

    private final String mPreferenceUri = new StringBuilder().append("content://").append(AUTHORITY).append("/").append(TABLE_PREFERENCES)
            .toString();

    private Context mContext;
    /**
     * Starts as the placeholder, so a query that arrives before onStart gets default values
     * instead of a NullPointerException.
     */
    private IRcsPreferencesTranslation mTranslation = getUninitializedTranslation();
    private IBusinessExecutor mExecutor;
    private IEventBus mEventBus;

    @Override
    public void onCreate(IInternalBinder binder) {
        binder.bind(IRcsPreferencesTranslation.class).to(RcsPreferencesTranslation.class);
    }

    @Override
    public void onStart(IInjector injector) {
        // Swaps the placeholder for the injected translation; from here on, query and update reach
        // IRcsCore.
        mTranslation = injector.getInstance(IRcsPreferencesTranslation.class);
        mContext = injector.getInstance(Context.class);
        mExecutor = injector.getInstance(IBusinessExecutor.class);
        mEventBus = injector.getInstance(IEventBus.class);

        mEventBus.register(this);
    }

    @Override
    public void onStop() {
        // Going back to the placeholder makes calls after stop answer with defaults and refuse
        // writes instead of reaching a stopped core.
        mTranslation = getUninitializedTranslation();
        mEventBus.unregister(this);
    }

    @Subscribe
    public void onUpdate(IRcsPreferencesTranslation.VanillaModeAppliedEvent event) {
        // notify observers of the settings URI only
        mExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                // A null observer means every registered observer of this URI, and of any ancestor
                // that watches descendants, is notified.
                mContext.getContentResolver().notifyChange(Uri.parse(mPreferenceUri), null);
            }
        });
    }

    private Cursor createSingleValueCursor(String key, Integer value) {
        // One column named key and exactly one row; for example key rcs_connection_preference with
        // value 2 gives a cursor whose single cell is 2.
        MatrixCursor c = new MatrixCursor(new String[] { key }, 1);
        c.addRow(new Integer[] { value });
        return c;
    }

    private Cursor createMultiValueCursor(String[] keys, Integer[] values) {
        // keys and values must have the same length; MatrixCursor.addRow throws
        // IllegalArgumentException otherwise. keys.length only sizes the initial capacity.
        MatrixCursor c = new MatrixCursor(keys, keys.length);
        c.addRow(values);
        return c;
    }

    private Integer[] readCurrentSettingsValues() {
        // Order must match the column order used in query, rcs_enabled and then vanilla_applied;
        // enabled true with vanilla false gives {1, 0}. Each flag is a separate blocking call on
        // the business thread.
        return new Integer[] { mTranslation.isRcsEnabledByUser() ? 1 : 0, mTranslation.isVanillaApplied() ? 1 : 0 };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = sUriMatcher.match(uri);
        // An unmatched URI fails with IllegalArgumentException; projection, selection,
        // selectionArgs and sortOrder are ignored, so every query returns the full row.
        Preconditions.checkArgument(UriMatcher.NO_MATCH != code, "unknown URI: " + uri);
        switch (code) {
        case MATCH_SETTINGS:
            return createMultiValueCursor(new String[] { KEY_RCS_ENABLED, KEY_VANILLA_APPLIED }, readCurrentSettingsValues());

        case MATCH_HOME_NETWORK:
            return createSingleValueCursor(KEY_RCS_NOTIFICATION_SETTING, mTranslation.getRcsHomeNetworkSetting());

        case MATCH_ROAMING:
            return createSingleValueCursor(KEY_RCS_NOTIFICATION_SETTING, mTranslation.getRcsRoamingSetting());

        default:
            // Reached only by a code that is added to the matcher without a case here.
            throw new UnsupportedOperationException("uri not implemented: " + uri);
        }

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(LOG_TAG, "update(" + uri + ")");
        // Returns 1 when the write went through and 0 otherwise; write failures are logged, not
        // propagated to the caller, while an unknown URI still throws.
        boolean success = false;
        int code = sUriMatcher.match(uri);
        Preconditions.checkArgument(UriMatcher.NO_MATCH != code, "unknown URI: " + uri);
        switch (code) {
        case MATCH_SETTINGS:
            // getAsBoolean gives null for a missing key or an unconvertible value; checkNotNull
            // then throws inside the try, so the caller gets 0 rather than an exception.
            Boolean enabled = values.getAsBoolean(KEY_RCS_ENABLED);
            try {
                Preconditions.checkNotNull(enabled, "Content value not found or cannot be converted to Boolean");
                mTranslation.setRcsEnabledByUser(enabled);
                success = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "couldn't set rcs enabled to " + enabled, e);
            }
            break;
        case MATCH_HOME_NETWORK:
            // Only the rcs_connection_preference key is read; the int is passed on unchecked, and
            // the translation maps it to a ConnectionPreference.
            Integer settingHomeNetwork = values.getAsInteger(KEY_RCS_NOTIFICATION_SETTING);
            try {
                Preconditions.checkNotNull(settingHomeNetwork, "Content value not found or cannot be converted to Integer");
                mTranslation.setRcsHomeNetworkSetting(settingHomeNetwork);
                success = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "couldn't set rcs home network setting to " + settingHomeNetwork, e);
            }
            break;
        case MATCH_ROAMING:
            Integer settingRoaming = values.getAsInteger(KEY_RCS_NOTIFICATION_SETTING);
            try {
                Preconditions.checkNotNull(settingRoaming, "Content value not found or cannot be converted to Integer");
                mTranslation.setRcsRoamingSetting(settingRoaming);
                success = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "couldn't set rcs roaming setting to " + settingRoaming, e);
            }
            break;
        default:
            throw new UnsupportedOperationException("uri not implemented" + uri);
        }
        return success ? 1 : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The preference set is fixed, so insert, getType and delete are refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    ;

    /**
     * Placeholder used outside the started state: reads report RCS disabled, vanilla applied and
     * both settings as 0, and writes throw UnsupportedOperationException, which update catches and
     * turns into 0.
     */
    private IRcsPreferencesTranslation getUninitializedTranslation() {
        return new IRcsPreferencesTranslation() {
            @Override
            public void setRcsRoamingSetting(int preference) throws Exception {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setRcsHomeNetworkSetting(int preference) throws Exception {
                throw new UnsupportedOperationException();
            }

            @Override
            public void setRcsEnabledByUser(boolean enabled) throws Exception {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isVanillaApplied() {
                return true;
            }

            @Override
            public boolean isRcsEnabledByUser() {
                return false;
            }

            @Override
            public int getRcsRoamingSetting() {
                return 0;
            }

            @Override
            public int getRcsHomeNetworkSetting() {
                return 0;
            }
        };
    }

}
