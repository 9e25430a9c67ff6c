/*
 * A read-only content provider that answers presence queries with one-row cursors and writes
 * avatar bitmaps into the platform contacts database. query removes any "?" suffix and matches the
 * base URI. For the own URI it asks the presence module directly; for a lookup URI it first turns
 * the contact's first phone number into a tel URI. Each presence call runs on a business thread
 * while the query thread waits on an ISync. onStart injects the members, registers on the event
 * bus and starts the task queue, and until then queries return empty cursors. Avatar sync events
 * become queued SyncAvatarToContact tasks annotated to run prepare and then syncToContact on the
 * resource thread.
 */
package com.sec.ims.android.translation.presence;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.ormlite.presence.PresenceDatabaseHelper;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.modules.presence.event.SyncAvatarToContactEvent;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class PresenceProvider extends TranslationContentProvider {
    /**
     * Authority used to access the provider
     */
    public static final String PROVIDER_NAME = "com.samsung.rcs.presence";

    /**
     * Public URI under this provider's authority. It is never added to sUriMatcher, so query logs
     * it as undefined and returns null, and getType also returns null for it.
     */
    public static final Uri PRESENCE_DB_CONFLICT = Uri.parse("content://" + PROVIDER_NAME
            + "/db_conflict");

    /**
     * Match codes returned by sUriMatcher. RCS_STATE is handled only by getType: query sends it to
     * the default branch, so querying it returns null.
     */
    static final int OWN_INFO = 1;
    static final int RCS_STATE = 2;
    static final int N_LOOKUP_URI_ID = 3;

    /**
     * Splits the raw URI string at every "?". query treats element 0 as the base URI, and treats
     * element 1 as an option only when there are exactly two parts.
     */
    static final Pattern OPTIONS_PATTERN = Pattern.compile("\\?");

    /**
     * Set true in onStart after injection and false in onStop. query and both normalize methods
     * return empty cursors while it is false, so the injected fields are never used before
     * injection or after stopping.
     */
    private boolean mStarted = false;

    /**
     * Static so that SyncAvatarToContact tasks can reach a content resolver. It is assigned in
     * onCreate, before any task can be queued.
     */
    private static Context mContext = null;
    private static UriMatcher sUriMatcher;

    /**
     * Account types passed as arguments to the photo asserts in syncToContact.
     */
    private static final String GoogleAccountType = "com.google";
    private static final String ExchangeAccountType = "com.android.exchange";

    @Inject
    IPresence mPresence;
    @Inject
    private IContactList mContactList;
    @Inject
    private IEventBus mEventBus;
    @Inject
    private ITaskQueue mTaskQueue;
    /**
     * Runs getUris on the resource thread and the presence lookups on the business thread, while
     * the query thread waits.
     */
    @Inject
    private IBlockingExecutor mBlockingBusinessExecutor;
    /**
     * Creates the ISync that holds the query thread until the business-thread runnable has filled
     * the holder.
     */
    @Inject
    private ISync.IFactory mFactory;
    @Inject
    private IUriGenerator mUriGenerator;
    @Inject
    private ISimCard mSimCard;

    private static final String TAG = PresenceProvider.class.getSimpleName();

    /**
     * Presence content provider library query interface
     */
    public static final class Columns {
        public static final String ID = "id";

        // Data columns
        public static final String DISPLAY_NAME = "display_name";
        public static final String MOOD_TEXT = "mood_text";
        public static final String EMAIL = "email";
        public static final String FACEBOOK = "facebook";
        public static final String HOMEPAGE = "homepage";
        public static final String TWITTER = "twitter";
        public static final String CYWORLD = "cyworld";
        public static final String BIRTHDAY = "birthday";

        // Internal columns
        public static final String AVATAR_LOCAL_URI = "avatar_uri";

        // Other columns
        public static final String URI = "uri";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String HYPER = "hyper";
        public static final String ACTIVITIES = "activities";
        public static final String TIMESTAMP = "timestamp";
    }
    /**
     * Column order of every cursor this provider returns. The normalize methods add row values in
     * exactly this order, so a change here must also be made there.
     */
    public static final String[] SERVICE_PROJECTION = {
            Columns.DISPLAY_NAME,
            Columns.MOOD_TEXT,
            Columns.HOMEPAGE,
            Columns.EMAIL,
            Columns.BIRTHDAY,
            Columns.FACEBOOK,
            Columns.TWITTER,
            Columns.CYWORLD,
    };

    /**
     * A mutable box that carries the result out of an anonymous Runnable, because captured locals
     * must be effectively final. Each serve call creates its own holder, so concurrent queries
     * never share one.
     */
    private class PresenceInfoHolder {
        private OwnPresenceInfo mOwnPresenceInfo;

        private OwnPresenceInfo getOwnPresenceInfo() {
            return mOwnPresenceInfo;
        }

        private void setOwnPresenceInfo (OwnPresenceInfo presenceInfo) {
            this.mOwnPresenceInfo = presenceInfo;
        }

        private DataPresenceInfo mDataPresenceInfo;

        private DataPresenceInfo getDataPresenceInfo() {
            return mDataPresenceInfo;
        }

        private void setDataPresenceInfo (DataPresenceInfo presenceInfo) {
            this.mDataPresenceInfo = presenceInfo;
        }
    }

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(PROVIDER_NAME, "own", OWN_INFO);
        sUriMatcher.addURI(PROVIDER_NAME, "rcs_state", RCS_STATE);
        sUriMatcher.addURI(PROVIDER_NAME, "lookup/*/#", N_LOOKUP_URI_ID);
    }

    protected ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Resolves a "lookupKey/id" string to a contact and reads the phone rows from its data
     * directory. It converts the first number to a tel URI using the SIM's MCC. It returns null
     * for null input, an unknown contact, a contact with no phone row, or an absent SIM.
     */
    private String findContactUrisByLookup(String contactUri_) {
        Uri contactUri;
        Uri contactDataUri;
        Cursor contactCursor;
        String ret = null;

        Log.v(TAG, "findAllContactUrisByLookup(String) - " + contactUri_);

        if (null != contactUri_) {
            contactUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, contactUri_);
            // lookupContact turns the lookup URI into a contact content URI, or returns null when
            // no contact matches.
            contactUri = Contacts.lookupContact(getContext().getContentResolver(), contactUri);
            if (contactUri != null) {
                contactDataUri = Uri.withAppendedPath(contactUri, Contacts.Data.CONTENT_DIRECTORY);
                String[] projection = new String[]{Phone.NUMBER};
                String mimeTypes[] = {
                        Phone.CONTENT_ITEM_TYPE
                };

                contactCursor = getContext().getContentResolver().query(
                        contactDataUri,
                        projection,
                        Contacts.Data.MIMETYPE + "=?",
                        mimeTypes,
                        null);
                if (contactCursor != null) {
                    // Only the first phone row is used. The sort order is null, so when a contact
                    // has several numbers, this code does not fix which one is chosen.
                    if (contactCursor.moveToNext()) {
                        String num = contactCursor.getString(0);
                        try {
                            // On SimAbsentException, ret stays null, so the caller handles it the
                            // same way as a contact that was not found.
                            ret = mUriGenerator.generateTelUri(num, mSimCard.getMcc()).toString();
                        } catch (ISimCard.SimAbsentException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "findContactUrisByLookup, imsUri = " + ret);
                    }
                    contactCursor.close();
                }
            } else {
                Log.w(TAG, "contact with lookup: " + contactUri + " not found!");
            }
        } else {
            Log.w(TAG, "contactUri is null!");
        }

        return ret;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
            final String selection, final String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String rawUriPattern = uri.toString();
        Uri baseUri = null;
        List<String> paths;
        String option = null;
        String[] tmpSrts;
        int pathSize = 0;

        Log.v(TAG, "query(Uri, String[], String, String[], String) - uri: " + uri
                + ", selection: " + selection + ", args: " + Arrays.toString(selectionArgs));

        // Before onStart the injected fields are still null. An empty cursor with the usual
        // columns lets callers read "no data" without touching them.
        if (!mStarted) {
            Log.e(TAG, "query before provider was started! Returning empty response");
            return new MatrixCursor(SERVICE_PROJECTION);
        }

        tmpSrts = OPTIONS_PATTERN.split(rawUriPattern);
        baseUri = Uri.parse(tmpSrts[0]);
        paths = baseUri.getPathSegments();
        pathSize = paths.size();

        if (tmpSrts.length == 2) {
            option = tmpSrts[1];
        }
        if (null != option) {
            Log.i(TAG, "extra parameter = " + option);
        }

        ContentResolver resolver = getContext().getContentResolver();

        // Holding the lock on PresenceDatabaseHelper.class runs the queries of this provider one
        // at a time. It also excludes any other code that synchronizes on that class.
        synchronized (PresenceDatabaseHelper.class) {
        Log.v(TAG, "query synchronized");
        cursor = null;
        switch (sUriMatcher.match(baseUri)) {
            case OWN_INFO:
                cursor = serveOwnPresenceInfo();
                break;

            case N_LOOKUP_URI_ID: {
                // For lookup/abc/42 the last segment is "42" and the one before it is "abc". They
                // are joined back into "abc/42", the form that both getUris and
                // findContactUrisByLookup expect.
                String contactId = paths.get(pathSize - 1);
                String contactUri_ = paths.get(pathSize - 2);

                contactUri_ = contactUri_ + '/' + contactId;
                // A contact is served only if the contact list knows at least one URI for it.
                // Otherwise cursor stays null and the query returns null.
                List<URI> uris = getUris(contactUri_);
                if (null != contactId && null != contactUri_
                        && false == uris.isEmpty()) {
                    contactUri_ = findContactUrisByLookup(contactUri_);
                    if (contactUri_ == null) {
                        Log.e(TAG, "there is no user for = " + contactUri_
                                + ". so, you don't get cursor!");
                        // Leaving the switch here leaves cursor null, so the caller receives null
                        // instead of an empty cursor.
                        break;
                    }
                    cursor = serveFriendPresenceInfo(contactUri_);
                }
            }
            break;

            default:
                Log.e(TAG, "UNDEFINED CATEGORY! | Operation for uri: " + baseUri.toString());
                break;
        }

        // The notification URI is registered on the base URI without its option, so observers of
        // the plain URI are told about changes.
        if (null != cursor) {
            cursor.setNotificationUri(resolver, baseUri);
        }
        }
        return cursor;
    }

    /**
     * Executes blocking call to get URIS for the id
     *
     * @param lookupId provided lookupId as String
     *
     * @return list with URIs for the id
     */
    private List<URI> getUris(final String lookupId) {
        List<URI> uris = null;
        try {
            uris = mBlockingBusinessExecutor.executeInResourceThread(new Callable<List<URI>>() {
                @Override
                public List<URI> call() {
                    return mContactList.getUriByPlatformId(lookupId);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return uris;
    }

    /**
     * Posts the own-presence fetch to the business thread and blocks on sync.lock until the
     * runnable calls unlock. unlock comes only after the holder is set, so the read after lock
     * sees the fetched value.
     */
    private Cursor serveOwnPresenceInfo() {

        PresenceInfoHolder presenceInfoHolder = new PresenceInfoHolder();

        final ISync sync = mFactory.createSync();

        mBlockingBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                OwnPresenceInfo ownPresenceInfo = mPresence.getOwnPresenceInfo();
                presenceInfoHolder.setOwnPresenceInfo(ownPresenceInfo);

                sync.unlock();
            }
        });

        sync.lock();
        return normalizeOwnPresenceInfo(presenceInfoHolder.getOwnPresenceInfo());
    }

    /**
     * Works like serveOwnPresenceInfo, except that the business thread looks up the friend's data
     * presence by the tel URI that findContactUrisByLookup produced.
     */
    private Cursor serveFriendPresenceInfo(final String uri) {

        PresenceInfoHolder presenceInfoHolder = new PresenceInfoHolder();

        final ISync sync = mFactory.createSync();

        mBlockingBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                DataPresenceInfo dataPresenceInfo = mPresence.getDataPresenceInfo(uri);
                presenceInfoHolder.setDataPresenceInfo(dataPresenceInfo);

                sync.unlock();
            }
        });

        sync.lock();
        return normalizeDataPresenceInfo(presenceInfoHolder.getDataPresenceInfo());
    }

    /**
     * Turns the own presence into one row ordered as in SERVICE_PROJECTION. The mStarted check
     * covers an onStop that happens while the query thread was waiting on the business thread.
     */
    private Cursor normalizeOwnPresenceInfo(OwnPresenceInfo ownPresenceInfo) {
        MatrixCursor cursor = new MatrixCursor(SERVICE_PROJECTION);

        if (mStarted == false) {
            return cursor;
        }

        cursor.addRow(new Object[] {
                ownPresenceInfo.getDisplayName(),
                ownPresenceInfo.getMoodText(),
                ownPresenceInfo.getHomepage(),
                ownPresenceInfo.getEmail(),
                ownPresenceInfo.getBirthday(),
                ownPresenceInfo.getFacebook(),
                ownPresenceInfo.getTwitter(),
                ownPresenceInfo.getCyworld()
        });
        return cursor;
    }

    /**
     * When the presence module has no data for the URI, dataPresenceInfo is null and the cursor
     * keeps its columns but has zero rows.
     */
    private Cursor normalizeDataPresenceInfo(DataPresenceInfo dataPresenceInfo) {
        MatrixCursor cursor = new MatrixCursor(SERVICE_PROJECTION);

        if (mStarted == false) {
            return cursor;
        }

        if (dataPresenceInfo != null) {
            cursor.addRow(new Object[] {
                    dataPresenceInfo.getDisplayName(),
                    dataPresenceInfo.getMoodText(),
                    dataPresenceInfo.getHomepage(),
                    dataPresenceInfo.getEmail(),
                    dataPresenceInfo.getBirthday(),
                    dataPresenceInfo.getFacebook(),
                    dataPresenceInfo.getTwitter(),
                    dataPresenceInfo.getCyworld()
            });
        }
        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        // Only OWN_INFO and RCS_STATE have a MIME type. N_LOOKUP_URI_ID falls to the default and
        // gets null, even though query serves it.
        switch (sUriMatcher.match(uri)) {
            case OWN_INFO:// def. content://com.samsung.rcs.presence/own
                return "vnd.android.cursor.item/vnd.samsung.rcs.contact.own";
            case RCS_STATE:// def. content://com.samsung.rcs.presence/rcs_state
                return "vnd.android.cursor.item/vnd.samsung.rcs.contact";

            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update always throw.
        throw new UnsupportedOperationException("Operation not supported for uri:"
                + uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Operation not supported for uri:"
                + uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException("Operation not supported for uri:"
                + uri.toString());
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        // Only the context is stored here. Injection and event registration wait until onStart.
        mContext = getContext();
    }

    /**
     * The order matters. Injection has to come first so that mEventBus and mTaskQueue are
     * non-null. Registering then lets SyncAvatarToContactEvent be delivered, and the queue starts
     * only after mStarted allows queries.
     */
    @Override
    public void onStart(IInjector injector) {
        Log.d(TAG, "onStart()");
        injector.injectMembers(this);
        mEventBus.register(this);

        mStarted = true;

        mTaskQueue.startProcessing();
    }

    @Override
    public void onStop() {
        // Unregistering first stops new tasks from being queued. removeAll then drops any avatar
        // syncs that are still pending, so they never reach the contacts database.
        Log.d(TAG, "onStop()");
        mEventBus.unregister(this);

        mStarted = false;

        mTaskQueue.stopProcessing();
        mTaskQueue.removeAll();
    }

    /**
     * Returns the text after the last "/": "abc/42" gives "42". Without a slash, lastIndexOf
     * returns -1, so the substring starts at 0 and the whole string comes back.
     */
    private static String getContactID(String lookup) {
        String contactId = null;
        if (lookup != null) {
            contactId = lookup.substring(lookup.lastIndexOf("/") + 1,
                    lookup.length());
            Log.d(TAG, "getContactID, contactID = " + contactId);
        }
        return contactId;
    }

    /**
     * Guava EventBus calls this for each posted SyncAvatarToContactEvent. It only queues a task,
     * and the decoding and database writes happen later, when the queue processes it.
     */
    @Subscribe
    public void handleSyncAvatarToContactEvent(SyncAvatarToContactEvent evt) {
        Log.d(TAG, "handleSyncAvatarToContactEvent: " + evt.getUri());
        mTaskQueue.add(new SyncAvatarToContact(evt.getLookup(), evt.getUri(), evt.getQuality()));
    }

    /**
     * A two-step task. prepare decodes and scales the avatar file and records the contact id.
     * syncToContact takes a Bitmap, which is what prepare returns, and writes it to every raw
     * contact of that contact.
     */
    public class SyncAvatarToContact implements ICrossThreadTask {
        private String mLookupKey = null;
        private String mContactID = null;
        private String mPath = null;
        /**
         * Target length in pixels for the shorter side of the avatar. It comes from the event's
         * getQuality.
         */
        private float mMaxSize = 0;

        SyncAvatarToContact(String lookupKey, String path, float maxSize) {
            mLookupKey = lookupKey;
            mPath = path;
            mMaxSize = maxSize;
            Log.d(TAG, "SyncAvatarToContact: " + path);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public Bitmap prepare() {
            Bitmap b = null;
            Bitmap scaled = null;
            Log.d(TAG, "SyncAvatarToContact: prepare");
            if (mLookupKey == null) {
                Log.d(TAG, "SyncAvatarToContact, mPath = " + mPath
                        + " mLookupKey = " + mLookupKey);
            } else {
                mContactID =  getContactID(mLookupKey);
                if (mPath != null) {
                    File file = new File(mPath);
                    if (!file.exists()) {
                       return null;
                    }
                    try {
                        b = BitmapFactory.decodeFile(mPath);
                        if (b != null) {
                            int bWidth = b.getWidth();
                            int bHeight = b.getHeight();
                            float bResizeSize = mMaxSize;

                            /* the shorter side is scaled to the requested size */
                            float bAspect = bWidth / (float) bHeight;
                            float newWidth;
                            float newHeight;
                            if (bWidth < bHeight) {
                                newWidth = bResizeSize;
                                newHeight = bResizeSize / bAspect;
                            } else {
                                newWidth = bResizeSize * bAspect;
                                newHeight = bResizeSize;
                            }

                            // In the example, sw = 192/400 = 0.48 and sh = 96/200 = 0.48. The two
                            // factors differ only by rounding, so the aspect ratio is kept.
                            float sw = newWidth / bWidth;
                            float sh = newHeight / bHeight;

                            Matrix matrix = new Matrix();
                            matrix.postScale(sw, sh);

                            // The matrix scales the whole source rectangle. With filter set to
                            // false, pixels are sampled without bilinear filtering. The decoded
                            // original is recycled once the scaled copy is made; when both factors
                            // are one, createBitmap returns the original itself, which is kept.
                            scaled = Bitmap.createBitmap(b, 0, 0,
                                    bWidth, bHeight, matrix, false);
                            if (scaled != b) {
                                b.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return scaled;

        }

        @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
        public void syncToContact(Bitmap photoBm) {
            Log.d(TAG, "SyncAvatarToContact: syncToContact");
            Cursor rawContacts = null;
            /* more than 1 rawcontact may be present */
            ArrayList<Long> rawContactsList = new ArrayList<Long>();
            try {
                /* collect the raw contact ids of the contact */
                rawContacts = mContext.getContentResolver().query(
                        RawContacts.CONTENT_URI, new String[] {
                            RawContacts._ID
                        },
                        RawContacts.CONTACT_ID + " = ?", new String[] {
                            String.valueOf(mContactID)
                        }, null);
                if (rawContacts != null) {
                    while (rawContacts.moveToNext()) {
                        long rawContactId = rawContacts.getLong(0);
                        rawContactsList.add(rawContactId);
                    }
                }
            } finally {
                if (rawContacts != null) {
                    rawContacts.close();
                }
            }

            Long[] rawContactIDArray = new Long[rawContactsList.size()];
            rawContactIDArray = rawContactsList.toArray(rawContactIDArray);

            long rawContactId;

            ContentValues values = new ContentValues();
            /* delete current, just put empty photo */
            values.put(Photo.PHOTO, new String(""));

            // The JPEG bytes at quality 100 replace the empty value. IS_SUPER_PRIMARY is set only
            // when there is a bitmap, so clearing a photo leaves that flag untouched.
            if (photoBm != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photoBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                values.put(Photo.PHOTO, (stream.toByteArray()));
                values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
            }

            /*
             * need to iterate over array of raw contacts ids.
             * each of it can have avatar uri
             */
            for (Long rawContactId_ : rawContactIDArray) {
                rawContactId = rawContactId_.longValue();
                /* set some baseline, get the path for the rawcontact */
                Uri rawContactUri =
                        ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
                Uri entityUri =
                        Uri.withAppendedPath(rawContactUri, RawContacts.Data.CONTENT_DIRECTORY);
                ArrayList<ContentProviderOperation> operationList =
                        new ArrayList<ContentProviderOperation>();

                /* steps:
                 *  0. clear the previous values
                 *  1. A[ssert] photo presence
                 *  2. A[ssert] non google or exc contact
                 *  3. Update at first position from selection and selectionArgs
                 *  4. If we are still here there is no photo for that contact. Simple insert.
                 */
                
                operationList.clear();
                // This assert needs exactly one photo row in the raw contact's data. With none or
                // several, applyBatch throws OperationApplicationException and control moves to
                // the insert path.
                operationList.add(ContentProviderOperation.newAssertQuery(entityUri)
                        .withSelection(Data.MIMETYPE + "=?", new String[] {
                               Photo.CONTENT_ITEM_TYPE
                        }).withExpectedCount(1).build());

                // This assert needs zero photo rows with no data set whose account type is Google,
                // Exchange or null. Raw contacts that have such a row make the batch fail.
                operationList.add(ContentProviderOperation.newAssertQuery(entityUri)
                        .withSelection(Data.MIMETYPE + "=? AND " + Data.DATA_SET + " IS NULL AND ("
                                    + RawContacts.ACCOUNT_TYPE + " IN (?,?) OR "
                                    + RawContacts.ACCOUNT_TYPE + " IS NULL)", new String[] {
                               Photo.CONTENT_ITEM_TYPE,
                               GoogleAccountType,
                               ExchangeAccountType
                        }).withExpectedCount(0).build());
                
                // The update runs only if both asserts pass, because a failed assert aborts the
                // batch before this operation takes effect.
                operationList.add(ContentProviderOperation.newUpdate(entityUri)
                        .withSelection(Data.MIMETYPE + "=?", new String[] {
                                Photo.CONTENT_ITEM_TYPE
                        }).withValues(values).build());
                /* try update */
                try {
                    mContext.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, operationList);
                } catch (RemoteException e) {
                    throw new IllegalStateException(
                            "Problem querying raw_contacts/data",
                            e);
                } catch (OperationApplicationException e) {
                    /* insert if update failed */
                    operationList.clear();
                    operationList.add(ContentProviderOperation.newAssertQuery(entityUri)
                            .withSelection(Data.MIMETYPE + "=? AND " + Data.DATA_SET + " IS NULL AND ("
                                    + RawContacts.ACCOUNT_TYPE + " IN (?,?) OR "
                                    + RawContacts.ACCOUNT_TYPE + " IS NULL)", new String[] {
                               Photo.CONTENT_ITEM_TYPE,
                               GoogleAccountType,
                               ExchangeAccountType
                           }).withExpectedCount(0).build());
                    // values keeps this MIMETYPE for the later loop iterations. It equals the type
                    // in the update selection, so later updates are unaffected.
                    values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                    operationList.add(ContentProviderOperation.newInsert(entityUri).withValues(values)
                            .build());
                    try {
                        // If the account assert fails again here, for example on a Google raw
                        // contact that has a photo row, the failure is logged, that photo is kept
                        // and the loop goes on with the remaining raw contacts.
                        mContext.getContentResolver().applyBatch(
                                ContactsContract.AUTHORITY, operationList);
                    } catch (RemoteException e1) {
                        throw new IllegalStateException(
                                "Problem querying raw_contacts/data",
                                e1);
                    } catch (OperationApplicationException e1) {
                        Log.e(TAG, "Problem inserting photo raw_contacts/data", e1);
                    }
                }
            }

        }

        /**
         * Logs exceptions that are reported from the resource-thread steps of this task. Nothing
         * is retried here.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            Log.e(TAG, "Error in resource thread: ", e);
        }
    }

}
