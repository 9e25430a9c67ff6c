/*
 * Answers content queries about the RCS enabled, online and blocked state of SIP URIs and phone
 * numbers, and accepts updates that block or unblock them. Each request URI is matched to a code.
 * The last path segment is parsed as a URI or decoded as a phone number, and the work is handed to
 * mBinder. onCreate and onStop set mBinder to an IdleBinderImpl, and onStart replaces it with an
 * ActiveBinderImpl built from the injected members. Remote failures and invalid addresses become
 * empty cursors or 0 rather than errors; delete, insert and getType always throw.
 */
package com.sec.ims.android.translation.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Content provider that interfaces client applications with
 * IMS system. This class exposes the RCS enabled, online and
 * blocked state of URIs and phone numbers.
 */
public class RcsUriProvider extends TranslationContentProvider {
	protected static final String TAG = RcsUriProvider.class.getSimpleName();

	/**
	 * Column names shared by the list projections and the single-value cursors; clients read
	 * results by these names.
	 */
	public static final class Columns {
		public static final String _ID = BaseColumns._ID;
		public static final String PHONENUMBER = "phonenumber";
		public static final String SIP_URI = "sip_uri";
		public static final String IS_ENABLED = "is_enabled";
		public static final String IS_ONLINE = "is_online";
		public static final String IS_BLOCKED = "is_blocked";
	}

	/**
	 * The authority under which the rcs service URIs are exposed: <br/>
	 * <code>content://com.sec.ims.android.rcsuriprovider/</code>
	 */
	public static final String AUTHORITY = "com.sec.ims.android.rcsuriprovider";
	/**
	 * Base content URI; every public query URI below is built from it by appending one path
	 * segment.
	 */
	public static final Uri AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY);

	/**
	 * The URI to query the list of online URI
	 */
	public static final Uri RCSONLINE_URI = Uri.withAppendedPath(AUTHORITY_URI, "rcsonlineduri");

	/**
	 * The URI to query the list of successfully enabled URI
	 */
	public static final Uri RCSENABLE_URI = Uri.withAppendedPath(AUTHORITY_URI, "rcsenableduri");

	/**
	 * The URI to query whether a phonenumber is enabled
	 */
	public static final Uri RCSENABLEPHONENUMBER_URI = Uri.withAppendedPath(AUTHORITY_URI, "rcsenabledphonenumber");

	/**
	 * The URI to query whether a phonenumber is online
	 */
	public static final Uri RCSONLINEPHONENUMBER_URI = Uri.withAppendedPath(AUTHORITY_URI, "rcsonlinephonenumber");

	/**
	 * The URI to query the list of blocked URIs
	 */
	public static final Uri BLOCKED_URI = Uri.withAppendedPath(AUTHORITY_URI, "blocked");

	/**
	 * The URI to query the list of blocked phonenumbers
	 */
	public static final Uri BLOCKEDPHONENUMBER_URI = Uri.withAppendedPath(AUTHORITY_URI, "blockedphonenumber");

	/**
	 * List projections keep the order id, address, flag because makeQueryresult fills exactly
	 * three positional values per row.
	 */
	public static final String[] ENABLED_PROJECTION = new String[] { Columns._ID, Columns.SIP_URI,
			Columns.IS_ENABLED };
	public static final String[] ONLINE_PROJECTION = new String[] { Columns._ID, Columns.SIP_URI, Columns.IS_ONLINE };
	public static final String[] BLOCKED_PROJECTION = new String[] { Columns._ID, Columns.SIP_URI, Columns.IS_BLOCKED };

	/**
	 * These injected fields stay null until onStart calls injectMembers, and they are only read
	 * there to build the ActiveBinderImpl.
	 */
	@Inject
	private ISync.IFactory mFactory;

	@Inject
	private IBusinessExecutor mBusinessExecutor;

	@Inject
	private IEnhancedAddressBook mEab;

	@Inject
	private ICapabilityDiscovery mCapabilityDiscovery;

	/**
	 * Checks URIs that parsed successfully before any binder call, so only URIs it accepts reach
	 * the backend.
	 */
	@Inject
	@ImsUri
	private IValidator<URI> mUriValidator;

	@Inject
	private IUriGenerator mUriGenerator;

	@Inject
	private ISimCard mSimCard;

	/**
	 * Maps each path pattern under AUTHORITY to a code. A "*" matches exactly one segment, which
	 * query and update read as the address or phone number. Codes ending in S are list queries;
	 * the others ask about one item.
	 */
	private static final UriMatcher mMatcher;
	private static final int N_RCSENABLE_URIS = 1;
	private static final int N_RCSENABLE_URI = 2;
	private static final int N_RCSENABLEPHONENUMBER_URI = 3;
	private static final int N_RCSONLINE_URIS = 4;
	private static final int N_RCSONLINE_URI = 5;
	private static final int N_RCSONLINEPHONENUMBER_URI = 6;
	private static final int N_BLOCKED_URIS = 7;
	private static final int N_BLOCKED_URI = 8;
	private static final int N_BLOCKEDPHONENUMBER_URI = 9;

	static {
		// NO_MATCH is -1, which is the value the checkArgument calls in query and update test
		// against.
		mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mMatcher.addURI(AUTHORITY, "rcsenableduri", N_RCSENABLE_URIS);
		mMatcher.addURI(AUTHORITY, "rcsenableduri/*", N_RCSENABLE_URI);
		mMatcher.addURI(AUTHORITY, "rcsenabledphonenumber/*", N_RCSENABLEPHONENUMBER_URI);
		mMatcher.addURI(AUTHORITY, "rcsonlineduri", N_RCSONLINE_URIS);
		mMatcher.addURI(AUTHORITY, "rcsonlineduri/*", N_RCSONLINE_URI);
		mMatcher.addURI(AUTHORITY, "rcsonlinephonenumber/*", N_RCSONLINEPHONENUMBER_URI);
		mMatcher.addURI(AUTHORITY, "blocked", N_BLOCKED_URIS);
		mMatcher.addURI(AUTHORITY, "blocked/*", N_BLOCKED_URI);
		mMatcher.addURI(AUTHORITY, "blockedphonenumber/*", N_BLOCKEDPHONENUMBER_URI);
	}

	/**
	 * Current backend for every request; it is replaced as a whole on each lifecycle call, so
	 * requests made before onStart or after onStop go to an idle implementation.
	 */
	private IRcsUriService.Stub mBinder;

	@Override
	public void onCreate(IInternalBinder binder) {
		mBinder = new IdleBinderImpl();
	}

	@Override
	public void onStart(IInjector injector) {
		// Injection must come first because the ActiveBinderImpl constructor receives the injected
		// fields.
		injector.injectMembers(this);

		mBinder = new ActiveBinderImpl(mFactory, mBusinessExecutor, mCapabilityDiscovery, mEab, mSimCard, mUriGenerator);
	}

	@Override
	public void onStop() {
		mBinder = new IdleBinderImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only query and update are served; the other mutating and type operations are rejected
		// outright.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each branch either assigns resultCursor or throws, so the final return never sees an unset
	 * value. For example, the path blockedphonenumber/%2B123 matches code 9, decodes to "+123" and
	 * returns one is_blocked row holding 1 or 0.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final Cursor resultCursor;

		final int code = mMatcher.match(uri);
		final List<String> pathList = uri.getPathSegments();
		// An unmatched URI fails here with IllegalArgumentException. Every registered code has its
		// own case, so the default branch is reached only if a pattern is added to mMatcher
		// without a case.
		Preconditions.checkArgument(-1 != code, "unknown URI: " + uri);

		switch (code) {
		case N_RCSENABLE_URIS: {
			Log.d(TAG, "N_RCSENABLE_URIS | Operation for uri: " + uri.toString());
			List<String> enabledUri = null;

			try {
				// A RemoteException leaves enabledUri null, so the client gets an empty cursor
				// with the same columns instead of an error.
				enabledUri = mBinder.getRcsEnabledUris();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (null != enabledUri) {
				resultCursor = makeQueryresult(enabledUri, ENABLED_PROJECTION);
			}
			else {
				resultCursor = new MatrixCursor(ENABLED_PROJECTION);
			}

			break;
		}
		case N_RCSENABLE_URI: {
			Log.d(TAG, "N_RCSENABLE_URI | Operation for uri: " + uri.toString());
			int ret = 0;

			URI addrUri = null;

			try {
				// A last segment that fails URI parsing leaves addrUri null, and the answer stays
				// 0.
				addrUri = new URI(pathList.get(pathList.size() - 1));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			if (null != addrUri) {
				// Invalid URIs and remote failures both leave ret at 0, so a 0 means either "not
				// enabled" or "could not be determined".
				if (null != mUriValidator && mUriValidator.isValid(addrUri)) {
					try {
						ret = mBinder.isRcsEnabledUri(addrUri.toString()) ? 1 : 0;
					} catch (RemoteException e) {
						e.printStackTrace();
						Log.w(TAG, "Invalid URI: " + addrUri);
					}
				}
				else {
					Log.w(TAG, "Invalid URI: " + addrUri);
				}
			}
			// The result is always one row with the single column is_enabled, whatever projection
			// the caller asked for.
			resultCursor = createSingleValueCursor(Columns.IS_ENABLED, ret);
			break;
		}
		case N_RCSENABLEPHONENUMBER_URI: {
			Log.d(TAG, "N_RCSENABLEPHONENUMBER_URI | Operation for uri: " + uri.toString());

			int ret = 0;

			String phoneNumber = pathList.get(pathList.size() - 1);
			// Percent escapes are decoded, so %2B becomes '+'. Unlike the URI branches, the number
			// is not validated before the binder call.
			phoneNumber = Uri.decode(phoneNumber);

			if (null != phoneNumber) {
				try {
					// Follows the same 1/0 convention as the URI branch; a RemoteException leaves
					// ret at 0.
					ret = mBinder.isRcsEnabledPhoneNumber(phoneNumber) ? 1 : 0;
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.w(TAG, "phoneNumber is null");
				}
			}
			else {
				Log.w(TAG, "phoneNumber is null");
			}

			resultCursor = createSingleValueCursor(Columns.IS_ENABLED, ret);
			break;
		}

		case N_RCSONLINE_URIS: {
			Log.d(TAG, "N_RCSONLINE_URIS | Operation for uri: " + uri.toString());

			List<String> onlineUri = null;
			try {
				// Uses the same empty-cursor fallback as the enabled list, but with the is_online
				// column.
				onlineUri = mBinder.getRcsOnlineUris();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (null != onlineUri) {
				resultCursor = makeQueryresult(onlineUri, ONLINE_PROJECTION);
			}
			else {
				resultCursor = new MatrixCursor(ONLINE_PROJECTION);
			}
			break;
		}
		// Same parse, validate and ask sequence as N_RCSENABLE_URI, but it queries online state
		// and answers in is_online.
		case N_RCSONLINE_URI: {
			Log.d(TAG, "N_RCSONLINE_URI | Operation for uri: " + uri.toString());

			URI addrUri = null;
			try {
				addrUri = new URI(pathList.get(pathList.size() - 1));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
			int ret = 0;

			if (null != addrUri) {
				if (null != mUriValidator && mUriValidator.isValid(addrUri)) {
					try {
						ret = mBinder.isRcsOnlineUri(addrUri.toString()) ? 1 : 0;
					} catch (RemoteException e) {
						e.printStackTrace();
						Log.w(TAG, "Invalid URI: " + addrUri);
					}
				}
				else {
					Log.w(TAG, "Invalid URI: " + addrUri);
				}
			}
			resultCursor = createSingleValueCursor(Columns.IS_ONLINE, ret);
			break;
		}

		// Mirrors the enabled phone-number branch, with the answer in is_online.
		case N_RCSONLINEPHONENUMBER_URI: {
			Log.d(TAG, "N_RCSONLINEPHONENUMBER_URI | Operation for uri: " + uri.toString());

			int ret = 0;

			String phoneNumber = pathList.get(pathList.size() - 1);
			phoneNumber = Uri.decode(phoneNumber);

			if (null != phoneNumber) {
				try {
					ret = mBinder.isRcsOnlinePhoneNumber(phoneNumber) ? 1 : 0;
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.w(TAG, "phoneNumber is null");
				}
			}
			else {
				Log.w(TAG, "phoneNumber is null");
			}

			resultCursor = createSingleValueCursor(Columns.IS_ONLINE, ret);
			break;
		}

		// Lists blocked URIs; on a remote failure it returns an empty cursor with the blocked
		// columns.
		case N_BLOCKED_URIS: {
			Log.d(TAG, "N_BLOCKED_URIS | Operation for uri: " + uri.toString());

			List<String> blockedUri = null;
			try {
				blockedUri = mBinder.getBlockedUris();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (null != blockedUri) {
				resultCursor = makeQueryresult(blockedUri, BLOCKED_PROJECTION);
			}
			else {
				resultCursor = new MatrixCursor(BLOCKED_PROJECTION);
			}
			break;
		}
		// Parses and validates like the other single-URI branches. It answers 1 only when the
		// binder confirms the URI is blocked.
		case N_BLOCKED_URI: {
			Log.d(TAG, "N_BLOCKED_URI | Operation for uri: " + uri.toString());

			URI addrUri = null;
			try {
				addrUri = new URI(pathList.get(pathList.size() - 1));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
			int isBlocked = 0;

			if (null != addrUri) {
				if (null != mUriValidator && mUriValidator.isValid(addrUri)) {
					try {
						isBlocked = mBinder.isBlockedUri(addrUri.toString()) ? 1 : 0;
					} catch (RemoteException e) {
						e.printStackTrace();
						Log.w(TAG, "Invalid URI: " + addrUri);
					}
				}
				else {
					Log.w(TAG, "Invalid URI: " + addrUri);
				}
			}
			resultCursor = createSingleValueCursor(Columns.IS_BLOCKED, isBlocked);
			break;
		}
		// Phone-number form of the blocked check: the segment is decoded, not validated, and
		// failures yield 0.
		case N_BLOCKEDPHONENUMBER_URI: {
			Log.d(TAG, "N_BLOCKEDPHONENUMBER_URI | Operation for uri: " + uri.toString());

			int ret = 0;

			String phoneNumber = pathList.get(pathList.size() - 1);
			phoneNumber = Uri.decode(phoneNumber);

			if (null != phoneNumber) {
				try {
					ret = mBinder.isBlockedPhoneNumber(phoneNumber) ? 1 : 0;
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.w(TAG, "phoneNumber is null");
				}
			}
			else {
				Log.w(TAG, "phoneNumber is null");
			}

			resultCursor = createSingleValueCursor(Columns.IS_BLOCKED, ret);
			break;
		}
		default:
			throw new UnsupportedOperationException("uri not implemented: " + uri);
		}
		return resultCursor;
	}

	/**
	 * Each URI becomes a row of a 1-based running id, the URI and the constant 1, since every
	 * listed entry has the flag set. For example, ["sip:a","sip:b"] yields (1,sip:a,1) and
	 * (2,sip:b,1). An empty list yields a cursor with columns but no rows.
	 */
	private Cursor makeQueryresult(List<String> uriList, String[] projection) {
		MatrixCursor mc = new MatrixCursor(projection);
		int cnt = 1;
		if (!uriList.isEmpty()) {
			for (String uri : uriList) {
				Object[] columnValues = new Object[3];
				columnValues[0] = cnt;
				columnValues[1] = uri;
				columnValues[2] = 1; // TRUE
				mc.addRow(columnValues);
				++cnt;
			}
		}
		return mc;
	}

	/**
	 * @return number of updated rows or {@code 0} if nothing were updated.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Only the two single-item blocked patterns are writable. values must carry is_blocked:
		// true blocks and false unblocks. The returned count is 1 when the binder reports success
		// and 0 otherwise.
		final int code = mMatcher.match(uri);
		final List<String> pathList = uri.getPathSegments();
		Preconditions.checkArgument(-1 != code, "unknown URI: " + uri);

		switch (code) {
		case N_BLOCKED_URI: {
			Log.d(TAG, "update N_BLOCKED_URI | Operation for uri: " + uri.toString());

			boolean ret = false;
			URI addrUri = null;
			try {
				addrUri = new URI(pathList.get(pathList.size() - 1));
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			if (null != addrUri) {
				if (null != mUriValidator && mUriValidator.isValid(addrUri)) {
					try {
						// is_blocked must be present in values, because the Boolean is unboxed
						// directly by the if below.
						Boolean setBlockedValue = values.getAsBoolean(Columns.IS_BLOCKED);
						if(setBlockedValue) {
							// The binder's boolean result becomes the row count, so 1 means the
							// block state change succeeded.
							ret = mBinder.blockUri(addrUri.toString());
						}
						else {
							ret = mBinder.unblockUri(addrUri.toString());
						}
					} catch (RemoteException e) {
						e.printStackTrace();
						Log.w(TAG, "Invalid URI: " + addrUri);
					}
				}
				else {
					// An invalid address updates nothing, and the method returns 0.
					Log.w(TAG, "Invalid URI: " + addrUri);
				}
			}
			return ret ? 1 : 0;
		}
		// Same flow as the URI case, except the segment is only percent-decoded, not validated.
		case N_BLOCKEDPHONENUMBER_URI: {
			Log.d(TAG, "update N_BLOCKEDPHONENUMBER_URI | Operation for uri: " + uri.toString());

			boolean ret = false;
			String phoneNumber = pathList.get(pathList.size() - 1);
			phoneNumber = Uri.decode(phoneNumber);

			if (null != phoneNumber) {
				try {
					Boolean setBlockedValue = values.getAsBoolean(Columns.IS_BLOCKED);
					// As above, the Boolean is unboxed here, so is_blocked is required in values.
					if(setBlockedValue) {
						ret = mBinder.blockPhoneNumber(phoneNumber);
					}
					else {
						ret = mBinder.unblockPhoneNumber(phoneNumber);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.w(TAG, "phoneNumber is null");
				}
			}
			else {
				Log.w(TAG, "phoneNumber is null");
			}
			return ret ? 1 : 0;

		}
		default:
			throw new UnsupportedOperationException("uri not implemented: " + uri);
		}
	}

	/**
	 * Builds a one-row, one-column cursor holding value. The initial capacity of 0 is only a
	 * sizing hint; the row is still added.
	 */
	private Cursor createSingleValueCursor(String colName, Integer value) {
		final MatrixCursor c = new MatrixCursor(new String[] { colName }, 0);
		c.addRow(new Integer[] { value });
		return c;
	}
}
