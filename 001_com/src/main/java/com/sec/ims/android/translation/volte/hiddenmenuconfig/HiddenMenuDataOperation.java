/*
 * Reads the hidden-menu database. Each column of the row that bears the name of a HiddenMenuData
 * field fills that field. The settings of each bearer kind sit in columns named after the kind and
 * the setter, e.g. "IMS_PDN_SpecTimerA" for setSpecTimerA; a kind with no such column gets no
 * record.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import android.content.ContentResolver;
import android.database.Cursor;

import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class HiddenMenuDataOperation {

    private static final String LOG_TAG = HiddenMenuDataOperation.class.getSimpleName();

    /**
     * A null columns array asks for every column. Selection, arguments and sort order are null, so
     * all rows come back in the provider's order.
     */
    public Cursor getSpecificDataFromDB(ContentResolver resolver, String[] columns) {
        return resolver.query(MenuDetails.User.DB_HIDDEN_MENU_TABLE_URI, columns, null, null, null);
    }

    public HiddenMenuData getAllData(ContentResolver resolver) {
        HiddenMenuData data = new HiddenMenuData();
        Cursor cursor = getSpecificDataFromDB(resolver, null);
        // A null cursor gives a HiddenMenuData with every string null, the EPDN switch false and
        // no bearer records.
        if (cursor == null) {
            return data;
        }
        try {
            // Only the first row is read. An empty table gives the same result as a null cursor.
            if (cursor.moveToFirst()) {
                for (Field field : HiddenMenuData.class.getFields()) {
                    int index = cursor.getColumnIndex(field.getName());
                    // getFields also returns the boolean switch and mSpecData, which the String
                    // check skips. A column named mRealm fills mRealm, and a field with no column
                    // stays null.
                    if (index >= 0 && field.getType() == String.class) {
                        field.set(data, cursor.getString(index));
                    }
                }
                // Read by column name because this field is not a String. A missing column yields
                // null and so false, as does any text other than "1".
                data.mIsPopulateEpdnListEnabled =
                        "1".equals(getString(cursor, "mIsPopulateEpdnListEnabled"));
                for (IMultibearerData.HiddenMenuSpecType type
                        : IMultibearerData.HiddenMenuSpecType.values()) {
                    readSpecData(cursor, type, data);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, and the finally block still closes the
            // cursor.
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return data;
    }

    private void readSpecData(Cursor cursor, IMultibearerData.HiddenMenuSpecType type,
            HiddenMenuData data) throws ReflectiveOperationException {
        HiddenMenuSpecData spec = new HiddenMenuSpecData(type);
        boolean found = false;
        for (Method setter : IMultibearerData.class.getMethods()) {
            if (setter.getName().startsWith("set")) {
                // The column name is the kind's name, an underscore, then the setter name without
                // "set". For example, setSpecRealm reads the kind's name followed by _SpecRealm.
                // Methods whose names do not start with "set" are skipped.
                int index = cursor.getColumnIndex(type.name() + "_" + setter.getName().substring(3));
                if (index >= 0) {
                    setter.invoke(spec, cursor.getString(index));
                    found = true;
                }
            }
        }
        // A kind with at least one such column gets a record, even if every value read is null.
        if (found) {
            data.mSpecData.add(spec);
        }
    }

    private String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an absent column, which becomes null here.
        return index >= 0 ? cursor.getString(index) : null;
    }

    public void printHiddenMenuValues(HiddenMenuData data) {
        for (Field field : HiddenMenuData.class.getFields()) {
            // Static fields are skipped, so only per-instance values are logged.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Passwords are not written to the log.
                Object value = field.getName().contains("Pass") ? "****" : field.get(data);
                // Lines come in the order getFields returns them, which Java does not fix.
                Log.d(LOG_TAG, field.getName() + " = " + value);
            } catch (IllegalAccessException e) {
                Log.d(LOG_TAG, field.getName() + " can't be read");
            }
        }
    }
}
