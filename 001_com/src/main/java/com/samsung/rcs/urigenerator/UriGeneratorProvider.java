/*
 * Answers content queries of the form ims/<number> on its authority with a one-row cursor that
 * holds a tel URI, built from the decoded last path segment and the current mobile country code.
 * The generator, the validator and the telephony handle exist only when the RCS feature flag is on
 * at onCreate. A SIM state receiver keeps the country code in step with the SIM operator. An
 * invalid number gives a row whose generated_uri is null rather than an error, and every write
 * operation and getType throw.
 */
package com.samsung.rcs.urigenerator;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sec.android.app.CscFeature;
import com.sec.ims.common.internal.framework.utilimpl.PhoneNumberValidator;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.MccInternationalPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.UriGenerator;

import java.util.List;

public class UriGeneratorProvider extends ContentProvider {
    private static final String LOG_TAG = UriGeneratorProvider.class.getSimpleName();
    private static final IntentFilter SIM_STATE_CHANGED_INTENT_FILTER = new IntentFilter(
            "android.intent.action.SIM_STATE_CHANGED");
    /**
     * sMatcher is built with 0 as its no-match code, so N_IMS must be some other value.
     */
    private static final int N_IMS = 1;
    private static UriMatcher sMatcher = new UriMatcher(0);

    /**
     * Columns of the returned cursor: a fixed id of 0 and the generated URI string, which may be
     * null.
     */
    private static final String[] PROJECTION = new String[] {
            "_id", 
            "generated_uri"
    };

    static {
        // The * wildcard matches exactly one segment, so ims/<number> matches but ims/a/b does
        // not.
        sMatcher.addURI("com.samsung.rcs.urigenerator.provider", "ims/*", N_IMS);
    }

    /**
     * Used until a SIM state broadcast supplies an operator code.
     */
    private volatile String mMcc = "214"; 
    private IUriGenerator mUriGenerator;
    private IValidator<String> mPhoneNumberValidator;
    private TelephonyManager mTelephonyManager;
    private SimIntentReceiver mSimIntentReceiver;

    @Override
    public boolean onCreate() {
        Log.d(LOG_TAG, "onCreate()");
        // All generator state and the SIM receiver are set up only when the flag is enabled;
        // onCreate reports success either way.
        if (CscFeature.getInstance().getEnableStatus(
                "CscFeature_IMS_EnableRCSe")) {
            mPhoneNumberValidator = new PhoneNumberValidator();
            mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            mUriGenerator = new UriGenerator(new MccInternationalPhonePrefixTranslator(),
                    mPhoneNumberValidator, new NonCachingUriFactory());
            mSimIntentReceiver = new SimIntentReceiver();
            getContext().registerReceiver(mSimIntentReceiver, SIM_STATE_CHANGED_INTENT_FILTER);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Parsed before the URI is matched, so a URI with no path segments throws
        // IndexOutOfBoundsException here instead of the unsupported-URI exception.
        List<String> pathList = uri.getPathSegments();
        // Uri.decode turns percent escapes back into characters, so %2B becomes + and a leading
        // international prefix comes through the path.
        String telNumber = Uri.decode(pathList.get(pathList.size() - 1));
        Log.d(LOG_TAG, String.format("query() - uri: %s, number: %s", uri, telNumber));

        Cursor c;
        switch (sMatcher.match(uri)) {
        case UriGeneratorProvider.N_IMS:
            String generatedUri;
            if (mPhoneNumberValidator != null && mPhoneNumberValidator.isValid(telNumber)) {
                // The current mMcc is passed with the number, so the result follows the SIM seen
                // at the last broadcast, or the default value before any broadcast.
                generatedUri = mUriGenerator.generateTelUri(telNumber, mMcc).toString(); 
            } else {
                Log.w(LOG_TAG, "Skipping invalid phone number");
                generatedUri = null;
            }
            Log.d(LOG_TAG, "query() - generated uri: " + generatedUri);
            MatrixCursor m = new MatrixCursor(PROJECTION);
            // Always exactly one row with _id 0, so a caller reads the first row and checks it for
            // a null URI.
            m.addRow(new Object[]{Integer.valueOf(0), generatedUri});
            c = m;
            break;
        default:
            throw new UnsupportedOperationException("Unsupported URI!");
        }

        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete not supported!");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("getType not supported!");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert not supported!");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update not supported!");
    }

    /**
     * Runs on every SIM state change and takes the first three characters of the operator code as
     * the MCC, so an operator string of 12345 gives 123. A null or empty code keeps the previous
     * value, and a code shorter than three characters makes substring throw.
     */
    private class SimIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "sim state intent received");
            String operator = mTelephonyManager.getSimOperator();
            if (operator != null && !operator.isEmpty()) {
                mMcc = operator.substring(0, 3);
                Log.d(LOG_TAG, "MCC set to: " + mMcc);
            }
        }
    }
}
