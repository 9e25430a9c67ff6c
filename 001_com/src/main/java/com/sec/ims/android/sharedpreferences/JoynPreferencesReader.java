/*
 * Reads Joyn settings from the preferences file named in JoynPreferencesConstants. The enabled
 * flag and the connection values can be read through this process's own SharedPreferences, and
 * each falls back to a fixed default. A separate read takes a package name, opens that package's
 * preferences XML and scans it; it returns null when the key is absent, the package is unknown or
 * the file cannot be opened.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Singleton
public class JoynPreferencesReader implements IJoynPreferencesReader {
    public static final String LOG_TAG = JoynPreferencesReader.class.getSimpleName();
    private final Context mContext;

    @Inject
    public JoynPreferencesReader(Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    /*
    * Get value for KEY_RCS_ENABLED
    * @return KEY_RCS_ENABLED current value
    */
    @Override
    public Boolean readJoynEnabledValueFromSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(JoynPreferencesConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);

        // If the key has never been written, the result is true, so Joyn counts as enabled by
        // default.
        return sharedPreferences.getBoolean(JoynPreferencesConstants.KEY_RCS_ENABLED, JoynPreferencesConstants.VALUE_RCS_ENABLED_TRUE);
    }

    /*
    * Get value for KEY_RCS_ROAMING_PREFERENCE or KEY_RCS_HOME_NETWORK_PREFERENCE
    * @return current values
    */
    @Override
    public Integer readJoynConnectionValueFromSharedPreferences(String TYPE) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(JoynPreferencesConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);

        // TYPE is used as the key without change; a key with no stored value yields the id of ASK.
        return sharedPreferences.getInt(TYPE, IJoynInfo.ConnectionPreferenceType.ASK.getId());
    }

    /*
    * Get value for KEY_RCS_ENABLED from a separate process
    * @return the value, or null if it is not found or the file cannot be read
    */
    @Override
    public Boolean readJoynEnabledValueFromSharedPreferences(String packageName) {
        Preconditions.checkNotNull(packageName);

        Boolean isJoynEnabled = null;
        FileReader fileReader = null;
        try {
            // A context for the named package is needed only to resolve where its preferences file
            // lives; an unknown package raises NameNotFoundException, which leads to a null result
            // below.
            Context localCtx = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            // The file path comes from a method found by reflection on the context's runtime
            // class; getDeclaredMethod only sees methods declared on that exact class, so a
            // missing method ends in NoSuchMethodException, rethrown unchecked.
            Method method = localCtx.getClass().getDeclaredMethod("getSharedPrefsFile", String.class);
            File preferenceFile = (File) method.invoke(localCtx, JoynPreferencesConstants.PREFS_FILE);

            fileReader = new FileReader(preferenceFile);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fileReader);
            int eventType = xpp.getEventType();
            String key;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_TAG) {
                    // An entry needs at least two attributes: the first is taken as the key and
                    // the second as its value, so tags with zero or one attribute are passed over.
                    if (xpp.getAttributeCount() > 1) {
                        key = xpp.getAttributeValue(0);
                    } else {
                        key = null;
                    }
                    if(key != null && key.equals(JoynPreferencesConstants.KEY_RCS_ENABLED)) {
                        // parseBoolean gives true only for "true" in any letter case and false for
                        // any other text; the loop stops at the first match, so later entries with
                        // the same key are ignored.
                        isJoynEnabled = Boolean.parseBoolean(xpp.getAttributeValue(1));
                        break;
                    }
                }
                eventType = xpp.next();
            }
        } catch (IOException e) {
            // A read failure or an unknown package gives null, the same as an absent key, whereas
            // the parser and reflection failures below are rethrown as RuntimeException.
            Log.e(LOG_TAG, "Problem with reading preferences file: " + e.getMessage());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Problem with reading preferences file: " + e.getMessage());
            return null;
        } catch (XmlPullParserException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } finally {
            // This runs on every path, including the early returns in the catch blocks; a close
            // failure is only logged and leaves the result unchanged.
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Problem with closing preferences file reader: " + e.getMessage());
                }
            }
        }

        return isJoynEnabled;
    }

}
