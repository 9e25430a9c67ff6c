/*
 * Keeps an in-memory table of active content-share sessions, filled by insert, update and delete
 * messages posted on the event bus, and serves it as a cursor for the active_sessions URI. Each
 * handler keys a ContentInfo by its share id and type, changes the map, and then notifies
 * observers of the active-sessions URI. init must run before any message can reach the handlers,
 * because that is where this object registers with the bus. deinit unregisters it. query copies
 * the current entries into a new MatrixCursor on every call.
 */
package com.sec.ims.android.translation.csh.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.csh.interfaces.ICshTranslation;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshDeleteContentMessage;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshInsertContentMessage;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshUpdateContentMessage;
import com.sec.ims.client.csh.ICshConstants;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CshTranslation implements ICshTranslation {

    private static final String TAG = CshTranslation.class.getSimpleName();

    /**
     * Keyed by generateCshHash. The synchronized wrapper makes each single put, get or remove
     * atomic.
     */
    private final Map<String, ContentInfo> mCshInfo = Collections.synchronizedMap(new HashMap<String, ContentInfo>());

    private Context mTranslationContext;

    /**
     * Set to true by init and back to false by deinit.
     */
    private AtomicBoolean mIsInitialized;
    private IEventBus mEventBus;

    /**
     * The order must match the values in addCshInfoTo, because MatrixCursor.addRow fills columns
     * by position.
     */
    private final String[] session_columns = new String[] {
        "id", "state", "dir", "type", "size", "path", "progress", "res_height", "res_width", "contact"
    };

    /**
     * Only the active_sessions path under this authority matches, with code 5. Any other URI gives
     * NO_MATCH.
     */
    private final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    {
        sUriMatcher.addURI("com.samsung.rcs.cs", "active_sessions", 5);
    }

    @Inject
    public CshTranslation(Context context, IEventBus bus) {
        mTranslationContext = Preconditions.checkNotNull(context);
        mEventBus = Preconditions.checkNotNull(bus);
        mIsInitialized = new AtomicBoolean(Boolean.FALSE);

        Log.v(TAG, "CshTranslation instance created.");
    }

    /**
     * Each value is turned into text with String.valueOf, so a null path or contact becomes the
     * string "null" rather than a null cell.
     */
    public static void addCshInfoTo(MatrixCursor cursor, ContentInfo info) {
        Preconditions.checkNotNull(cursor);
        Preconditions.checkNotNull(info);

        cursor.addRow(new String[] {
            String.valueOf(info.share.id),
            String.valueOf(info.share.state),
            String.valueOf(info.share.direction),
            String.valueOf(info.share.type),
            String.valueOf(info.data.size),
            String.valueOf(info.data.path),
            String.valueOf(info.data.progress),
            String.valueOf(info.video.height),
            String.valueOf(info.video.width),
            String.valueOf(info.share.contact)
        });
    }

    @Override
    public void init() {
        // Registering lets the bus deliver messages to the @Subscribe handlers below.
        Preconditions.checkNotNull(mEventBus).register(this);
        mIsInitialized.set(Boolean.TRUE);
    }

    @Override
    public void deinit() {
        mEventBus.unregister(this);
        mIsInitialized.set(Boolean.FALSE);
    }

    @Override
    public Cursor query(Uri uri, String selection) {
        MatrixCursor cursor = null;

        // An unmatched URI falls through the switch and null is returned. The selection argument
        // is never used.
        switch (sUriMatcher.match(uri)) {
        case 5:
            cursor = new MatrixCursor(session_columns);
            // Each stored share becomes one row, in the map's iteration order.
            synchronized (mCshInfo) {
                for (Map.Entry<String, ContentInfo> entry : mCshInfo.entrySet()) {
                    ContentInfo info = entry.getValue();
                    addCshInfoTo(cursor, info);
                }
            }
        }

        return cursor;
    }

    @Subscribe
    public void onInsertRequest(ICshInsertContentMessage msg) {
        Log.d(TAG, "onInsertRequest called.");

        ContentResolver resolver = mTranslationContext.getContentResolver();
        long id = msg.get().share.id;
        int type = msg.get().share.type;
        ContentInfo content = msg.get();
        // For example, id 42 and type 1 give the key "42#1".
        String key = generateCshHash(id, type);

        // The put happens before the duplicate check. When the exception is thrown, the map
        // already holds the new content and no notification is sent.
        ContentInfo replaced = mCshInfo.put(key, content);
        if (replaced != null) {
            throw new RuntimeException("Adding share [" + content + "] to content provider.");
        }

        Log.d(TAG, "Adding share [" + content + "]");

        resolver.notifyChange(ICshConstants.ShareDatabase.ACTIVE_SESSIONS_URI, null);
    }

    @Subscribe
    public void onUpdateRequest(ICshUpdateContentMessage msg) {
        Log.d(TAG, "onUpdateRequest called.");

        ContentResolver resolver = mTranslationContext.getContentResolver();
        long id = msg.get().share.id;
        int type = msg.get().share.type;
        String key = generateCshHash(id, type);
        // This is null when no share has the key. It is only logged, and the put below stores the
        // message either way, so an update can add a new entry.
        ContentInfo oldContent = mCshInfo.get(key);

        Log.d(TAG, "Updating share {");
        Log.d(TAG, "\tfrom\t[" + oldContent + "]");
        Log.d(TAG, "\tto\t[" + msg.get() + "]");
        Log.d(TAG, "}");

        mCshInfo.put(key, msg.get());

        resolver.notifyChange(ICshConstants.ShareDatabase.ACTIVE_SESSIONS_URI, null);
    }

    @Subscribe
    public void onDeleteRequest(ICshDeleteContentMessage msg) {
        Log.d(TAG, "onDeleteRequest called.");

        ContentResolver resolver = mTranslationContext.getContentResolver();
        long id = msg.get().share.id;
        int type = msg.get().share.type;
        String key = generateCshHash(id, type);
        // Returns null when the key is absent. The notification below is still sent.
        ContentInfo content = mCshInfo.remove(key);

        Log.d(TAG, "Removing share [" + content + "]");
        Log.d(TAG, "Stored shares count: " + mCshInfo.size());

        resolver.notifyChange(ICshConstants.ShareDatabase.ACTIVE_SESSIONS_URI, null);
    }

    /**
     * The separator keeps id 1 with type 23 ("1#23") apart from id 12 with type 3 ("12#3").
     */
    private String generateCshHash(long id, int type) {
        return id + "#" + type;
    }
}
