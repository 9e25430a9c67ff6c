/*
 * The presence tests' device: registered with RCS as a subscriber who may use presence, and the presence
 * provider's rows read as "column=value" texts.
 */
package com.sec.ims.android.translation.presence;

import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.Device;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import stubs.operator.ConfigurationServer;

final class Presence {
    static final String PROVIDER = "content://com.samsung.rcs.presence/";

    private Presence() {
    }

    static void bootRegistered() throws Exception {
        Device.bootRegistered(new ConfigurationServer.Subscriber("214", "01", Device.OWN_NUMBER, "secret", "1", "86400").presence());
    }

    /** The first row's non-null values, "column=value", or null for no cursor. */
    static List<String> row(String path) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(PROVIDER + path), null, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            List<String> values = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getString(i) != null) {
                        values.add(cursor.getColumnName(i) + "=" + cursor.getString(i));
                    }
                }
            }
            return values;
        }
    }
}
