/*
 * Keeps a cursor over the device's phone-number rows and answers tel-URI lookups from it, turning
 * each stored number into a tel URI through the phone-number validator and the URI generator.
 * attach opens the cursor and, on the platform thread, creates a Timer and a ContentObserver. Any
 * content change schedules one delayed UpdateTask, which queries a fresh cursor, joins it against
 * the old one by number, posts removed and added URI events to the event bus, and swaps the
 * cursors. Cursor reads and the swap all happen under mCursorSynchronizer. detach must follow
 * attach, and both calls are also forwarded to the ContactListEventSourceRefactored instance,
 * which serves getContacts and getContactById.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.BindingAnnotation;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IContact;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.event.IEventSender;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Singleton
public class ContactListEventSource implements IContactList, IEventSource {
    protected static final String TAG = ContactListEventSource.class.getSimpleName();
    private final ISimCard mSimCard;
    private final Context mContext;
    private final IUriGenerator mUriGenerator;
    private final IBlockingPlatformExecutor mPlatformExecutor;
    /**
     * Receives the same attach and detach calls as this class and answers the IContact queries.
     */
    private final ContactListEventSourceRefactored mContactListEventSourceRefactored;
    /**
     * Created and cancelled only inside the platform-thread runnables of attach and detach. It is
     * null before attach and after detach, which is why onChange checks it.
     */
    private Timer mTimer;
    private final IValidator<String> mPhoneNumberValidator;

    /**
     * Guice binding annotation that marks the injected long used as the refresh delay in
     * milliseconds.
     */
    @BindingAnnotation
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface UpdateTimer {
    }

    /**
     * Current snapshot of phone rows, sorted by number. It is null until attach and after detach,
     * and every reader then treats it as an empty list.
     */
    private Cursor mContactsCursor = null;
    /**
     * Guards reads of mContactsCursor, its replacement in UpdateTask and its close in detach. The
     * cursor position is shared, so any moveToFirst/moveToNext loop must hold this lock for its
     * whole run.
     */
    private final Object mCursorSynchronizer = new Object();

    /**
     * Built in attach's platform runnable. It is registered on the current cursor and moved to
     * each new cursor by UpdateTask.
     */
    ContentObserver mObserver = null;

    private boolean mAttached = false;
    private IEventSender mEventBus;
    /**
     * Debounce flag. The first onChange sets it and UpdateTask clears it, so a burst of changes
     * within the delay produces a single refresh.
     */
    private boolean mTimerRunning = false;
    /**
     * Default only; the constructor always replaces it with the injected delay.
     */
    private long mUpdateTimerDelay = 1000;
    /**
     * MCC handed to the URI generator. extractUri overwrites it whenever the SIM read succeeds, so
     * when the SIM is absent the last known value is kept.
     */
    private String mMcc = "214";

    /**
     * Runs on the Timer's thread, not the platform thread, so it takes the cursor lock before
     * touching shared state.
     */
    private class UpdateTask extends TimerTask {

        @Override
        public void run() {
            Log.d(TAG, "TimerTask.run()");
            synchronized (mCursorSynchronizer) {
                // Cleared before the refresh, so a change that arrives while this task runs
                // schedules a new task instead of being lost.
                mTimerRunning = false;
                if (mContactsCursor == null || mEventBus == null) {
                    return;
                }
                Cursor newCursor = createContactCursor(mContext);
                // The observer moves to the new cursor before the diff, so later changes keep
                // triggering refreshes.
                mContactsCursor.unregisterContentObserver(mObserver);
                newCursor.registerContentObserver(mObserver);

                // The join needs both cursors open and sorted by number. The old cursor is closed
                // only after the events have been posted.
                Map<eContactListEventTypes, List<URI>> changes = getChagesFromCursors(mContactsCursor, newCursor);
                postEvents(changes);

                // swap cursors
                mContactsCursor.close();
                mContactsCursor = newCursor;
            }
        }
    }

    /**
     * Only checks and stores its dependencies; no cursor is opened and no observer is registered
     * until attach. phoneNumberValidator is the one argument not checked for null.
     */
    @Inject
    public ContactListEventSource(Context context, IUriGenerator uriGenerator, ISimCard simCard, IBlockingPlatformExecutor platformExecutor,
            @UpdateTimer long milisecomds, ContactListEventSourceRefactored contactListEventSourceRefactored, @APhoneNumber IValidator<String> phoneNumberValidator) {
        Log.d(TAG, "ContactListEventSource()");
        Preconditions.checkArgument(context != null, "context can't be NULL");
        Preconditions.checkArgument(uriGenerator != null, "uriGenerator can't be NULL");
        Preconditions.checkArgument(simCard != null, "simCard can't be NULL");
        Preconditions.checkArgument(platformExecutor != null, "platformExecutor can't be NULL");
        Preconditions.checkArgument(contactListEventSourceRefactored != null, "contactListEventSourceRefactored can't be NULL");

        mSimCard = simCard;
        mContext = context;
        mUriGenerator = uriGenerator;
        mPlatformExecutor = platformExecutor;
        mUpdateTimerDelay = milisecomds;
        mContactListEventSourceRefactored = contactListEventSourceRefactored;
        mPhoneNumberValidator = phoneNumberValidator;
    }

    /**
     * Scans the whole snapshot on every call. Each row adds two ids under its tel URI:
     * "lookupKey/contactId" and "lookupKey/rawContactId". For example, a row with lookup key k,
     * contact id 5 and raw id 7 maps its URI to [k/5, k/7]. The same number on another row appends
     * more ids to that list. Rows whose number is invalid yield a null URI and are dropped by
     * insertIntoHashMapList.
     */
    private Map<URI, List<String>> createUriToIdMap() {
        Log.d(TAG, "createUriToIdMap()");
        Map<URI, List<String>> contactMapUriToIds = new HashMap<URI, List<String>>();
        synchronized (mCursorSynchronizer) {
            if (mContactsCursor != null) {
                if (mContactsCursor.moveToFirst()) {
                    do {
                        String tel = mContactsCursor.getString(mContactsCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                        String lookupId = mContactsCursor.getString(mContactsCursor.getColumnIndex(Contacts.LOOKUP_KEY)) + "/" +
                                mContactsCursor.getString(mContactsCursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
                        String lookupRawId = mContactsCursor.getString(mContactsCursor.getColumnIndex(Contacts.LOOKUP_KEY)) + "/" +
                                mContactsCursor.getString(mContactsCursor.getColumnIndex(CommonDataKinds.Phone.RAW_CONTACT_ID));
                        URI uri = extractUri(tel);

                        insertIntoHashMapList(contactMapUriToIds, uri, lookupId);
                        insertIntoHashMapList(contactMapUriToIds, uri, lookupRawId);
                    } while (mContactsCursor.moveToNext());
                }
            }
        }
        Log.d(TAG, "createUriToIdMap() return: " + contactMapUriToIds.toString());
        return contactMapUriToIds;
    }

    /**
     * Returns null for a null or invalid number. Every non-null call re-reads the SIM MCC first,
     * and a SimAbsentException leaves mMcc unchanged.
     */
    private URI extractUri(String tel) {
        URI uri = null;
        if (tel != null) {
            try {
                mMcc = mSimCard.getMcc();
            } catch (ISimCard.SimAbsentException ex) {
            }

            if (mPhoneNumberValidator.isValid(tel)) {
                uri = mUriGenerator.generateTelUri(tel, mMcc);
            } else {
                Log.w(TAG, "Skipping invalid phone number: " + tel);
            }
            Log.d(TAG, "extractUri()" + ", return: " + uri);
        }
        return uri;
    }

    /**
     * Rows are sorted by NUMBER because CursorJoiner in getChagesFromCursors needs both cursors
     * ordered on the join column.
     */
    private static Cursor createContactCursor(Context context) {
        Log.d(TAG, "createContactCursor()");
        Preconditions.checkArgument(context != null, "context can't be null");
        ContentResolver cr = context.getContentResolver();
        return cr.query(CommonDataKinds.Phone.CONTENT_URI, 
                new String[]{Contacts._ID, CommonDataKinds.Phone.NUMBER, Contacts.LOOKUP_KEY,
                    CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.RAW_CONTACT_ID}, 
                    null, 
                null, 
                CommonDataKinds.Phone.NUMBER);
    }

    @Override
    public List<String> getPlatformIdByTelUri(URI telNumber) {
        Preconditions.checkArgument(telNumber != null, "telNumber can't be null");
        Log.d(TAG, "getPlatformIdByTelUri(" + telNumber.toString() + ")");
        Map<URI, List<String>> contactMapUriToIds = createUriToIdMap();
        return (!contactMapUriToIds.containsKey(telNumber)) ? Collections.<String> emptyList() : contactMapUriToIds.get(telNumber);
    }

    @Override
    public List<URI> getUriByPlatformId(String id) {
        Preconditions.checkArgument(id != null, "id can't be null");
        Log.d(TAG, "getUriByPlatformId(" + id + ")");
        List<URI> uris = Lists.newArrayList();
        String[] splitId = id.split("/");
        if (splitId.length == 2) {
            String lookupKey = splitId[0];
            String contactId = splitId[1];

            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{CommonDataKinds.Phone.NUMBER},
                        String.format("%s = ? AND %s = ?", Contacts.LOOKUP_KEY, CommonDataKinds.Phone.CONTACT_ID), 
                        new String[]{lookupKey, contactId}, 
                        Contacts._ID + " ASC");

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String tel = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                        URI uri = extractUri(tel);
                        if (uri != null) {
                            uris.add(uri);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uris;
    }

    @Override
    public List<URI> getPlatformContactUris() {
        return createContactList();
    }

    /**
     * Duplicates are kept: a number stored on several rows appears once per row. Invalid numbers
     * are left out.
     */
    private List<URI> createContactList() {
        Log.d(TAG, "createContactList()");
        List<URI> list = new ArrayList<URI>();
        synchronized (mCursorSynchronizer) {
            if (mContactsCursor != null) {
                if (mContactsCursor.moveToFirst()) {
                    do {
                        String tel = mContactsCursor.getString(mContactsCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                        URI uri = extractUri(tel);
                        if (uri != null) {
                            list.add(uri);
                        }
                    } while (mContactsCursor.moveToNext());
                }
            }
        }
        Log.d(TAG, "createContactList() return: " + list.toString());
        return list;
    }

    @Override
    public void attach(IEventSender eventBus) {
        Log.d(TAG, "attach()");
        Preconditions.checkState(!mAttached, "must be called in DETACHED state");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null");
        mEventBus = eventBus;
        mAttached = true;

        synchronized (mCursorSynchronizer) {
            mContactsCursor = createContactCursor(mContext);
            mPlatformExecutor.executeInPlatformThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run()");
                    mTimer = new Timer();
                    mTimerRunning = false;
                    mObserver = new ContentObserver(new Handler()) {
                        @Override
                        public void onChange(boolean selfChange) {
                            Log.d(TAG, "onChange()");
                            // Only the first change inside the delay window schedules a task; the
                            // rest are absorbed until UpdateTask clears the flag.
                            if (!mTimerRunning) {
                                mTimerRunning = true;
                                // Guards against changes that arrive after detach has cancelled
                                // and cleared the timer.
                                if (mTimer != null) {
                                    mTimer.schedule(new UpdateTask(), mUpdateTimerDelay);
                                }
                            }
                        }
                    };

                    mContactsCursor.registerContentObserver(mObserver);
                }
            });
        }

        mContactListEventSourceRefactored._attach(eventBus);
    }

    @Override
    public void detach() {
        Log.d(TAG, "detach()");
        Preconditions.checkState(mAttached, "must be called in ATTACHED state");
        mEventBus = null;
        mAttached = false;

        synchronized (mCursorSynchronizer) {
            if (mContactsCursor != null) {
                Log.d(TAG, "mContactsCursor(): closing cursor");

                mPlatformExecutor.executeInPlatformThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run()");
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                        mContactsCursor.unregisterContentObserver(mObserver);
                    }
                });

                mContactsCursor.close();
                mContactsCursor = null;
            }
        }

        mContactListEventSourceRefactored._detach();
    }

    private enum eContactListEventTypes {
        CONTACT_LIST_EVENT_REMOVED, CONTACT_LIST_EVENT_ADDED
    }

    /**
     * CursorJoiner walks both cursors in NUMBER order. LEFT means the number exists only in the
     * old snapshot (removed), RIGHT means it exists only in the new one (added), and BOTH is
     * ignored. Example: old [A, B] and new [B, C] give REMOVED [uri(A)] and ADDED [uri(C)]. A key
     * is present only when it has at least one URI, and invalid numbers drop out as null.
     */
    private Map<eContactListEventTypes, List<URI>> getChagesFromCursors(Cursor oldCursor, Cursor newCursor) {
        Log.d(TAG, "getChagesFromCursors()");
        CursorJoiner cursorJoiner = new CursorJoiner(oldCursor, new String[]{CommonDataKinds.Phone.NUMBER},
                newCursor, new String[]{CommonDataKinds.Phone.NUMBER});

        Map<eContactListEventTypes, List<URI>> map = new HashMap<eContactListEventTypes, List<URI>>();

        if (cursorJoiner.hasNext()) {
            Log.d(TAG, "getChagesFromCursors() : hasNext()");
            int oldNumberColumn = oldCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
            int newNumberColumn = newCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);

            for (CursorJoiner.Result joinerResult : cursorJoiner) {
                switch (joinerResult) {
                case LEFT:
                    Log.d(TAG, "getChagesFromCursors() : LEFT");
                    insertIntoHashMapList(map, eContactListEventTypes.CONTACT_LIST_EVENT_REMOVED, extractUri(oldCursor.getString(oldNumberColumn)));
                    break;
                case RIGHT:
                    Log.d(TAG, "getChagesFromCursors() : RIGHT"); 
                    insertIntoHashMapList(map, eContactListEventTypes.CONTACT_LIST_EVENT_ADDED, extractUri(newCursor.getString(newNumberColumn)));
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Posts every removal before any addition. It uses mEventBus, which is non-null only while
     * attached.
     */
    private void postEvents(Map<eContactListEventTypes, List<URI>> changes) {
        Log.d(TAG, "postEvents()");
        if (changes.containsKey(eContactListEventTypes.CONTACT_LIST_EVENT_REMOVED)) {
            for (final URI uri : changes.get(eContactListEventTypes.CONTACT_LIST_EVENT_REMOVED)) {
                Log.d(TAG, "postEvents(): remove " + uri);
                mEventBus.post(new IContactListUriRemovedEvent() {
                    @Override
                    public URI getChangedUri() {
                        return uri;
                    }
                });
            }
        }
        if (changes.containsKey(eContactListEventTypes.CONTACT_LIST_EVENT_ADDED)) {
            for (final URI uri : changes.get(eContactListEventTypes.CONTACT_LIST_EVENT_ADDED)) {
                Log.d(TAG, "postEvents(): add " + uri);
                mEventBus.post(new IContactListUriAddedEvent() {
                    @Override
                    public URI getChangedUri() {
                        return uri;
                    }
                });
            }
        }
    }

    /**
     * Appends the value to the list stored under the key, creating the list on first use. A pair
     * with a null key or a null value is silently ignored.
     */
    private static <T, Y> void insertIntoHashMapList(final Map<T, List<Y>> map, T tValue, Y yValue) {
        if (yValue != null && tValue != null) {
            List<Y> yList = null;
            if (map.containsKey(tValue)) {
                yList = map.get(tValue);
            } else {
                yList = new ArrayList<Y>();
            }
            yList.add(yValue);
            map.put(tValue, yList);
        }
    }

    @Override
    public List<IContact> getContacts() {
        return mContactListEventSourceRefactored.getContacts();
    }

    @Override
    public IContact getContactById(String platformId) throws UnknownContactException {
        return mContactListEventSourceRefactored.getContactById(platformId);
    }
}
