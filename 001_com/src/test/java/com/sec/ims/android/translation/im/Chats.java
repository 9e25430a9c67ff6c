/*
 * The device and the network for the chat and file transfer tests: the framework booted with RCS and
 * registered, with room in the shared storage; requests started at the app's services as a client starts them;
 * the broadcasts that come back and the rows of the chat-history provider.
 */
package com.sec.ims.android.translation.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.sec.ims.android.Framework;
import com.sec.ims.android.translation.im.cache.ImCache;
import com.sec.ims.android.translation.im.cache.ImCacheProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubs.shadows.ShadowRcsIM;

public final class Chats {
    public static final String IM = "com.samsung.rcs.framework.instantmessaging.action.";
    public static final String REMOTE = "tel:+34600000001";

    private Chats() {
    }

    /**
     * Boots the framework and waits until RCS is registered with the network (Framework.bootRegistered). The
     * device's shared storage has its public folders, with room.
     */
    public static void ready() throws Exception {
        for (String folder : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS}) {
            Environment.getExternalStoragePublicDirectory(folder).mkdirs();
            ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(folder), 100000, 50000, 50000);
        }
        // a process holds one app: the chat cache of an earlier test's framework is forgotten, and the
        // chat stand-in starts empty (Robolectric resets only its own shadows; Framework.boot resets the stack)
        ShadowRcsIM.reset();
        ReflectionHelpers.setStaticField(ImCache.class, "sCreationCounter", 0);
        ReflectionHelpers.setStaticField(ImCacheProvider.class, "sInstance", new ImCacheProvider());
        Framework.bootRegistered(Framework.IMSI);
        Framework.settle(1500);
    }

    /** Shuts the device down: the framework stops, so that nothing of it serves the next test's app. */
    public static void stop() throws Exception {
        Framework.stop();
    }

    /** An IM request with its extras (name, value, name, value ...), started as a client starts it. */
    public static void im(String action, Object... extras) {
        Intent intent = new Intent(IM + action);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String[]) {
                intent.putStringArrayListExtra((String) extras[i], new ArrayList<>(Arrays.asList((String[]) value)));
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra((String) extras[i], (Long) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        RuntimeEnvironment.getApplication().startService(intent);
    }

    /** The broadcasts of that action sent so far. */
    public static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** Waits for the count-th broadcast of that action and returns it. */
    public static Intent await(String action, int count) throws Exception {
        Framework.await(() -> broadcasts(action).size() >= count);
        return broadcasts(action).get(count - 1);
    }

    /** The cursor of content://com.samsung.rcs.im/path. */
    public static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.samsung.rcs.im/" + path), null, null, null, null);
    }

    /** The rows of content://com.samsung.rcs.im/path, each column read as its type says. */
    public static List<ContentValues> rows(String path) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = query(path)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                    } else {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The count that content://com.samsung.rcs.im/path reports. */
    public static int count(String path) {
        try (Cursor cursor = query(path)) {
            return cursor.getCount();
        }
    }
}
