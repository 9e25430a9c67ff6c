/*
 * Watches the device owner's profile contact and, whenever it changes, gathers its name, email,
 * phone, website, birthday and avatar into an OwnPresenceInfo that it posts on the event bus.
 * attach builds and registers a ContentObserver on the platform thread. Each onChange compares the
 * profile raw contact's creation_time with the value kept in SharedPreferences and stops when they
 * match, so repeated notifications publish nothing. A new time is stored first, then an AsyncTask
 * reads the profile data and copies the avatar in the background, and posts the result from
 * onPostExecute. A missing profile posts an empty OwnPresenceInfo, and detach must follow attach
 * before attach can run again.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IMyProfile;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Bound as a singleton, so one observer registration and one mAttached flag exist for the injector
 * that creates it.
 */
@Singleton
public class MyProfileEventSource implements IMyProfile, IEventSource {

    protected static final String TAG = MyProfileEventSource.class.getSimpleName();

    /**
     * Preferences file and key that hold the last profile creation_time already handled, which is
     * how onChange tells a real change from a repeated notification.
     */
    protected static final String PREFS_FILE = "gsma.joyn.presence.preferences";
    protected static final String KEY_PROFILE_CREATION_TIME = "gsma.joyn.presence.profileCreationTime";

    /**
     * Projection for the profile data rows: the generic value, its type and the MIME type that the
     * background task uses to decide which field a row fills.
     */
    private static final String[] CONTACTS_PROJECTION_ETC = new String[] {ContactsContract.CommonDataKinds.Phone.DATA,
            ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.Data.MIMETYPE};
    /**
     * Projection used only to read the profile's display name from the first returned row.
     */
    private static final String[] CONTACTS_PROJECTION_PROFILE = new String[] {ContactsContract.Profile._ID,
            ContactsContract.Profile.DISPLAY_NAME};

    public static final String[] RCS_PROJECTION_OWN = new String[] {
            "display_name",
            "mood_text",
            "avatar_uri",
            "homepage",
            "email",
            "birthday",
            "phone_number",
            "cyworld",
            "twitter",
            "facebook",
            "activities"};

    /**
     * Folder for avatar copies named after a timestamp; the constructor creates it, and after a
     * successful save every file listed there before the save is deleted.
     */
    private final String PROFILE_ICON_STORE_PATH = "/data/data/com.sec.ims.android/files/myAvatarImg/";
    /**
     * Column of the profile raw contact that onChange reads as the change marker.
     */
    private static final String PROFILE_CREATION_TIME = "creation_time";
    private static final String EXT = ".jpg";

    private final ContentResolver mContentResolver;
    private final Context mContext;
    private final IBlockingPlatformExecutor mPlatformExecutor;
    private IEventSender mEventBus;
    /**
     * Created inside attach's platform-thread runnable and unregistered by detach's, so both
     * accesses happen on that thread.
     */
    private ContentObserver mObserver = null;
    /**
     * Set and cleared synchronously by attach and detach so their precondition checks enforce
     * strict alternation even before the platform-thread runnables run.
     */
    private boolean mAttached = false;

    /**
     * Replaced on every processed change; earlier tasks are not cancelled and may still finish and
     * post.
     */
    private AsyncTask<String, Void, Boolean> mTask = null;

    /**
     * Raw contacts of the profile, queried only for creation_time.
     */
    private final Uri ProfileRawDataUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "profile/raw_contacts");
    /**
     * Data rows of the profile contact, holding name, email, phone, website, event and photo rows.
     */
    private final Uri ProfileDataUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data");

    /**
     * Substrings searched for in website values to route them to social-network fields instead of
     * the homepage; the checks run in the order cyworld, twitter, facebook and the first match
     * wins.
     */
    private final String SNS_IDENTITY_CYWORLD = "cyworld";
    private final String SNS_IDENTITY_TWITTER = "twitter";
    private final String SNS_IDENTITY_FACEBOOK = "facebook";

    /**
     * Rejects null arguments before storing them and creates the avatar folder up front, so later
     * createNewFile calls have an existing parent directory.
     */
    @Inject
    public MyProfileEventSource(Context context, IBlockingPlatformExecutor platformExecutor) {
        Log.d(TAG, "MyPofileEventSource()");
        Preconditions.checkArgument(context != null, "context can't be NULL");
        Preconditions.checkArgument(platformExecutor != null, "platformExecutor can't be NULL");
        mContext = context;
        mContentResolver = context.getContentResolver();
        mPlatformExecutor = platformExecutor;

        File dir = new File(PROFILE_ICON_STORE_PATH);
        if(!dir.isDirectory())
            dir.mkdirs();
    }

    /**
     * Checks state before the argument, then marks the source attached at once; the observer
     * itself is only created and registered later, when the platform executor runs the runnable.
     */
    @Override
    public void attach(IEventSender eventBus) {
        Log.d(TAG, "attach()");
        Preconditions.checkState(!mAttached, "must be called in DETACHED state");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null");

        mEventBus = eventBus;
        mAttached = true;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run()");
                // A Handler built without arguments uses the Looper of the thread running this
                // runnable, so onChange is delivered on that same platform thread.
                mObserver = new ContentObserver( new Handler() ) {
                    @Override
                    public void onChange( boolean selfChange ) {
                        Log.d(TAG, "onChange()");
                        Cursor cursor = null;
                        try
                        {
                            // Reads only creation_time; the first row of the profile's raw
                            // contacts decides whether anything changed.
                            cursor = mContentResolver.query(ProfileRawDataUri, new String[] {PROFILE_CREATION_TIME}, null, null, null);
                            // No row means the profile contact is gone, so an empty
                            // OwnPresenceInfo is posted and no task is started.
                            if(cursor.getCount() <= 0 || !cursor.moveToNext()) {
                                OwnPresenceInfo myPresenceInfo = new OwnPresenceInfo.Builder()
                                .build();
                                Log.d(TAG, "onChange : My Profile was removed. Post Event empty PUBLISH !!");
                                postEvents(myPresenceInfo);
                                return;
                            }

                            // Example: the stored value defaults to 0, so the first notification
                            // with creation_time 500 goes on and stores 500, and a later
                            // notification still reading 500 returns here without publishing.
                            long profileDBUpdatedTime = cursor.getLong(0);
                            long preferencesSyncedTime = readProfileCreationTimeValueFromSharedPreferences(mContext);

                            if (profileDBUpdatedTime == preferencesSyncedTime) {
                                return;
                                } else {
                                    // Stored before the task starts, so a second notification
                                    // arriving while the task is still running sees the same time
                                    // and is skipped.
                                    writeProfileCreationTimeValueToSharedPreferences(mContext, profileDBUpdatedTime);
                                    Log.d(TAG, "Update last modified MyProfile time : " + profileDBUpdatedTime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if( cursor != null )
                                    cursor.close();
                            }

                        // The task's fields are filled in doInBackground and read in
                        // onPostExecute; mActivities is final and null, so activities are always
                        // published as null.
                        mTask = new AsyncTask<String, Void, Boolean>() {

                            private String mLocalIconPath = null;
                            private String mDisplayName = null;
                            private String mHomepage = null;
                            private String mEmail = null;
                            private String mBirthday = null;
                            private String mPhoneNumber = null;
                            private final Constants.PresSnsInfo mSnsInfo = new Constants.PresSnsInfo();
                            private final String mActivities = null;

                            @Override
                            protected Boolean doInBackground(String... fileName) {
                                Cursor cursor = null;
                                boolean bResult = false;
                                mLocalIconPath = QueryMyIconAndSaveToFile(fileName[0]);
                                try {
                                    cursor = mContentResolver.query(ProfileDataUri,CONTACTS_PROJECTION_PROFILE,
                                            null, null, null);

                                    if (cursor == null || !cursor.moveToFirst()) {
                                        if (cursor != null) cursor.close();
                                    } else {
                                        // Takes the name from the first row only.
                                        int nameIndex = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME);
                                        mDisplayName = cursor.getString(nameIndex);
                                        Log.d(TAG, "mTask_Contact display name : " + mDisplayName);
                                        cursor.close();
                                        bResult = true;
                                    }

                                    cursor = mContentResolver.query(ProfileDataUri, CONTACTS_PROJECTION_ETC, null,
                                    null, null);
                                    if (cursor == null || !cursor.moveToFirst()) {
                                        if (cursor != null) cursor.close();
                                    } else {

                                        // Each row is routed by its MIME type; a later row of the
                                        // same kind overwrites an earlier one, so with two email
                                        // rows the last one read is published.
                                        do {
                                            int index = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
                                            if (index > -1) {
                                                String mimeType = cursor.getString(index);
                                                Log.d(TAG, "contact observer index = " + index + " mineType = " + mimeType);
                                                if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                                                    index = cursor
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                                                    if (index > -1) {
                                                        mEmail = cursor.getString(index);
                                                    }
                                                } else if (mimeType
                                                        .equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                                    index = cursor
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                                                    if (index > -1) {
                                                        mPhoneNumber = cursor.getString(index);
                                                    }
                                                } else if (mimeType
                                                        .equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
                                                    index = cursor
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                                                    if (index > -1) {
                                                        String tempHomepage = cursor
                                                        .getString(index);
                                                        if(tempHomepage != null) {
                                                            // Example: a website value containing the substring
                                                            // twitter goes to pTwitterUrl; a value containing
                                                            // none of the three substrings becomes the homepage.
                                                            if(tempHomepage.contains(SNS_IDENTITY_CYWORLD)) {
                                                                mSnsInfo.pCyworldUrl = tempHomepage;
                                                            } else if(tempHomepage.contains(SNS_IDENTITY_TWITTER)) {
                                                                mSnsInfo.pTwitterUrl = tempHomepage;
                                                            } else if(tempHomepage.contains(SNS_IDENTITY_FACEBOOK)) {
                                                                mSnsInfo.pFacebookUrl = tempHomepage;
                                                            } else {
                                                                mHomepage = tempHomepage;
                                                            }
                                                        }
                                                    }
                                                } else if (mimeType.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                                                    // For event rows the TYPE column is read as a string
                                                    // and parsed to an int, and only the birthday type
                                                    // fills mBirthday. A non-numeric type throws, is
                                                    // caught below and stops the loop, so later rows are
                                                    // not read.
                                                    index = cursor
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                                                    if (index > -1) {
                                                        String eventType = cursor.getString(index);
                                                        Log.d(TAG, "contact observer index = " + index + " data2 = " + eventType);
                                                        if (eventType != null) {
                                                            if (ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY == Integer
                                                                    .parseInt(eventType)) {
                                                                index = cursor
                                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                                                                if (index > -1) {
                                                                    mBirthday = cursor.getString(index);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } while (cursor.moveToNext());
                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null) cursor.close();
                                }
                                return bResult;
                            }

                            @Override
                            protected void onPostExecute(Boolean bResult) {
                                Log.d(TAG, "AsyncTask#onPostExecute : mDisplayName = " + mDisplayName);
                                Log.d(TAG, "AsyncTask#onPostExecute : mLocalIconPath = " + mLocalIconPath);
                                Log.d(TAG, "AsyncTask#onPostExecute : mHomepage = " + mHomepage);
                                Log.d(TAG, "AsyncTask#onPostExecute : mEmail = " + mEmail);
                                Log.d(TAG, "AsyncTask#onPostExecute : mBirthday = " + mBirthday);
                                Log.d(TAG, "AsyncTask#onPostExecute : mPhoneNumber = " + mPhoneNumber);
                                Log.d(TAG, "AsyncTask#onPostExecute : mSnsInfo.pCyworldUrl = " + mSnsInfo.pCyworldUrl);
                                Log.d(TAG, "AsyncTask#onPostExecute : mSnsInfo.pTwitterUrl = " + mSnsInfo.pTwitterUrl);
                                Log.d(TAG, "AsyncTask#onPostExecute : mSnsInfo.pFacebookUrl = " + mSnsInfo.pFacebookUrl);
                                Log.d(TAG, "AsyncTask#onPostExecute : mActivities = " + mActivities);


                                OwnPresenceInfo myPresenceInfo = new OwnPresenceInfo.Builder()
                                .uri("this field should be initiated by another part!(PresenceModule?)")
                                .activities(mActivities)
                                .avatar_uri(mLocalIconPath)
                                .birthday(mBirthday)
                                .cyworld(mSnsInfo.pCyworldUrl)
                                .display_name(mDisplayName)
                                .homepage(mHomepage)
                                .email(mEmail)
                                .facebook(mSnsInfo.pFacebookUrl)
                                .hyper(0)
                                .mood_text("mood")
                                .phone_number(mPhoneNumber)
                                .timestamp(0)
                                .twitter(mSnsInfo.pTwitterUrl)
                                .build();

                                Log.d(TAG, "AsyncTask#onPostExecute : Post Event PUBLISH !!");
                                postEvents(myPresenceInfo);
                            }
                        };

                        // The avatar file name is the local time as a 14-digit year-to-second
                        // string, so two changes processed within the same second map to the same
                        // file name.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        String fileName = formatter.format(Calendar.getInstance().getTime());
                        mTask.execute(fileName);
                    }
                };
                // Passing false means only notifications for the profile URI itself trigger
                // onChange, not those for its descendant URIs.
                mContentResolver.registerContentObserver(ContactsContract.Profile.CONTENT_URI, false, mObserver);
            }
        };
        mPlatformExecutor.executeInPlatformThread(run);
    }

    /**
     * Clears the bus and the flag at once, while unregistration waits for the platform thread; a
     * change that arrives in between can still start a task.
     */
    @Override
    public void detach() {
        Log.d(TAG, "detach()");
        Preconditions.checkState(mAttached, "must be called in ATTACHED state");
        mEventBus = null;
        mAttached = false;
        Runnable run = new Runnable() {
            @Override
            public void run()  {
                Log.d(TAG, "run()");
                mContentResolver.unregisterContentObserver(mObserver);
            }
        };
        mPlatformExecutor.executeInPlatformThread(run);
    }

    /**
     * Saves the profile avatar as a JPEG file named after myContacId and returns its path, or
     * null. It prefers the full-size display photo, copied byte for byte, and otherwise decodes
     * the photo blob stored in the data rows and re-encodes it at quality 100. The path is
     * returned only if no step set bResult false and the folder could be listed.
     */
    private String QueryMyIconAndSaveToFile(String myContacId) {
        Preconditions.checkNotNull(myContacId);
        Cursor cursor = null;
        Cursor photoCursor = null;
        byte[] photoData = null;
        Bitmap profileIcon = null;
        String[] fileList = null;
        File tempFile = null;
        boolean bResult = true;
        Log.d(TAG, "QueryMyIconAndSaveToFile : myContacId = " + myContacId);
        if (myContacId == null) {
            return null;
        }

        try {
            // Takes the photo file id of the first profile row matching the selection; when there
            // is no such row the thumbnail fallback below is used.
            cursor = mContentResolver.query(ContactsContract.Profile.CONTENT_URI, new String[]{ ContactsContract.Contacts.PHOTO_FILE_ID }, ContactsContract.Profile.PHOTO_FILE_ID + " != 'NULL'", null, null);
            tempFile = new File(PROFILE_ICON_STORE_PATH, myContacId + EXT);
            File myProfileFolder = new File(PROFILE_ICON_STORE_PATH);
            // Listed before the new file is written, so the cleanup loop at the end targets what
            // was already in the folder.
            fileList = myProfileFolder.list();
            if (cursor != null && cursor.moveToNext()) {
                FileChannel fIn = null;
                FileChannel fOut = null;
                long pId = cursor.getLong(0);
                // Example: photo file id 42 gives AUTHORITY_URI followed by /display_photo/42,
                // which is opened read-only as an asset.
                String photoUri = new StringBuilder(
                        ContactsContract.AUTHORITY_URI + "/display_photo/"
                        + String.valueOf(pId)).toString();

                FileInputStream fInStream = null;
                FileOutputStream newfile = null;
                AssetFileDescriptor fd = null;
                try {
                    fd = mContentResolver.openAssetFileDescriptor(Uri.parse(photoUri), "r");
                    // createNewFile returns false when the file already exists; then nothing is
                    // copied and bResult stays true.
                    if (tempFile.createNewFile()) {
                        fInStream = fd.createInputStream();
                        newfile = new FileOutputStream(tempFile);
                        fIn = fInStream.getChannel();
                        fOut = newfile.getChannel();
                        // Copies the whole stream from position 0 through the input channel's size
                        // into the new file.
                        long size = fIn.size();
                        fIn.transferTo(0, size, fOut);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bResult = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    bResult = false;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    bResult = false;
                } finally {
                    // Channels are closed before their streams; a failure here is caught by the
                    // outer catch and clears bResult.
                    if (fOut != null) {
                        fOut.close();
                    }
                    if (fIn != null) {
                        fIn.close();
                    }
                    if (newfile != null) {
                        newfile.close();
                    }
                    if (fInStream != null) {
                        fInStream.close();
                    }
                    if (fd != null) {
                        fd.close();
                    }
                }
            } else {
                // Fallback when no photo file id exists: the PHOTO blob of the profile's photo
                // data row.
                photoCursor = mContentResolver.query(ProfileDataUri, new String[]{
                        ContactsContract.CommonDataKinds.Photo.PHOTO
                }, ContactsContract.Data.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

                if (photoCursor != null && photoCursor.moveToFirst()) {
                    photoData = photoCursor.getBlob(0);
                    if (photoData != null) {
                        // decodeByteArray yields a Bitmap from the stored bytes, which is then
                        // written out as a JPEG.
                        profileIcon = BitmapFactory.decodeByteArray(photoData, 0, photoData.length, null);
                        if(profileIcon != null) {
                            Log.d(TAG, "profileIcon size : " + profileIcon.getByteCount());
                        }
                        FileOutputStream out = null;
                        try {
                            // An existing file of the same name is overwritten; otherwise a new
                            // file is created first.
                            if (tempFile.exists()) {
                                //Overwrite the file
                                out = new FileOutputStream(tempFile);
                                profileIcon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } else if (tempFile.createNewFile()) {
                                out = new FileOutputStream(tempFile);
                                profileIcon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } else {
                                Log.e(TAG, "QueryMyIconAndSaveToFile : Failed to create new file");
                                bResult = false;
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bResult = false;
                    } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.e(TAG, "QueryMyIconAndSaveToFile : PhotoData is null.");
                        bResult = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (photoCursor != null)
                photoCursor.close();
        }
        Log.d(TAG, "prevIcon : " + fileList);
        // Deletes every other file listed before the save and then returns the new file's path;
        // any failed step returns null.
        if (bResult && fileList != null) {
            for(int i=0; i < fileList.length; i++) {
                if (!fileList[i].equals(tempFile.getName()))
                    new File(PROFILE_ICON_STORE_PATH + fileList[i]).delete();
            }
            return tempFile.getPath();
        } else {
            return null;
        }
    }

    /**
     * Wraps the info in an anonymous MyProfileChangedEvent and posts it on the bus that attach
     * stored.
     */
    private void postEvents(final OwnPresenceInfo myPresenceInfo) {
        Log.d(TAG, "postEvents(): MyProfileChanged ");
        IEventSender eventBus = mEventBus;
        if (eventBus == null) {
            return;
        }
        eventBus.post(new MyProfileChangedEvent() {
            @Override
            public OwnPresenceInfo getChangedMyProfile() {
                return myPresenceInfo;
            }
        });
    }

    // -------------------------
    // SharedPreferences handling
    // -------------------------
    public Long readProfileCreationTimeValueFromSharedPreferences(Context ctx) {
        // Returns 0 when the key has never been written, so the first real creation time read in
        // onChange differs from it.
        Preconditions.checkNotNull(ctx);
        return ctx.getSharedPreferences(PREFS_FILE, Context.MODE_WORLD_READABLE).getLong(KEY_PROFILE_CREATION_TIME, 0L);
    }

    /**
     * Stores the creation time that onChange has just accepted. commit writes synchronously and
     * returns whether the write succeeded, but onChange ignores that result.
     */
    public boolean writeProfileCreationTimeValueToSharedPreferences(Context ctx, Long value)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(ctx);
        Preconditions.checkArgument(!value.equals(0), "Illegal value for the preference!");

        Log.d(TAG, "Writing KEY_PROFILE_CREATION_TIME - " + value);

        SharedPreferences prefsPrivate = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
        prefsPrivateEditor.putLong(KEY_PROFILE_CREATION_TIME,value);
        return prefsPrivateEditor.commit();
    }

}
