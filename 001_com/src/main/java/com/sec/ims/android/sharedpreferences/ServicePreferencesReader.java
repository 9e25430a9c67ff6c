/*
 * Collects a set of service names from the preferences XML of a fixed settings package. The public
 * read passes that package to a private parser, which scans tags for one whose first attribute is
 * the service list key and then gathers the trimmed text it meets. A failure while resolving,
 * opening or parsing the file makes the result null, whereas a file without the key gives an empty
 * set.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the service list by parsing another package's preferences file directly,
 * so the value can be read from any process.
 */
@Singleton
public class ServicePreferencesReader implements IServicePreferencesReader {
    private static final String LOG_TAG = ServicePreferencesReader.class.getSimpleName();
    private final Context mContext;

    /**
     * Package that owns the file; 249 is the preferences file name within it, and 248 the
     * first-attribute value that marks the list entry.
     */
    private static final String SHARED_PREF_PACKAGE_NAME = "com.sec.android.voltesettings";
    private static final String SERVICE_PREFERENCE_LIST_KEY = "SERVICE_LIST";
    private static final String SERVICE_PREFERENCE_LIST_FILE = "SERVICE_LIST_FILE";

    @Inject
    public ServicePreferencesReader(Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public Set<String> readServiceListFromSharedPreferences() {
        return readPDNListFromSharedPreferences(SHARED_PREF_PACKAGE_NAME);
    }

    /*
      * Get PDN List from a separate process
      *
      * @param packageName package name owning the preferences file
      * @return the service list, or null if the file cannot be read
      */
    private Set<String> readPDNListFromSharedPreferences(String packageName) {
        Preconditions.checkNotNull(packageName);

        // Starts empty and stays empty when the key never appears, so an empty set means the file
        // was read but held no list.
        Set<String> serviceList = new HashSet<String>();
        FileReader fileReader = null;
        try {
            Context localCtx = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            // This reader resolves the file through getSharedPreferencesPath, looked up by
            // reflection on the context's runtime class; any reflection failure, including an
            // IllegalArgumentException from invoke, ends in a null result.
            Method method = localCtx.getClass().getDeclaredMethod("getSharedPreferencesPath", String.class);
            File preferenceFile = (File) method.invoke(localCtx, SERVICE_PREFERENCE_LIST_FILE);

            fileReader = new FileReader(preferenceFile);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fileReader);
            // Set on the first tag whose first attribute equals the key and never cleared, so all
            // non-blank text after that tag, up to the end of the document, is collected.
            boolean bSERVICE_LIST_KEY_Found;
            bSERVICE_LIST_KEY_Found = false;
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if(eventType == XmlPullParser.START_TAG) {
                    if (xpp.getAttributeCount() > 0) {
                        String attrVal = xpp.getAttributeValue(0);
                        if (SERVICE_PREFERENCE_LIST_KEY.equals(attrVal) == true) {
                            bSERVICE_LIST_KEY_Found = true;
                        }
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String str = xpp.getText();
                    // Text events include the whitespace between tags; trimming and the length
                    // check drop it, so "\n    " is skipped while " sms " is stored as "sms".
                    str = str.trim();

                    if (bSERVICE_LIST_KEY_Found == true) {
                        if (str.length() > 0) {
                            // In a HashSet, duplicate names collapse into one entry and their
                            // order is not kept.
                            serviceList.add(str);
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (IOException e) {
            // Each failure path sets the list to null and returns it, so a missing package, an
            // unreadable file and malformed XML all look the same to the caller, with the cause
            // only in the debug log.
            serviceList = null;
            Log.d(LOG_TAG, "IOException caught.Using default preferences.");
            return serviceList;
        } catch (PackageManager.NameNotFoundException e) {
            serviceList = null;
            Log.d(LOG_TAG, "NameNotFoundException caught.Using default preferences.");
            return serviceList;
        } catch (XmlPullParserException e) {
            serviceList = null;
            Log.d(LOG_TAG, "XmlPullParserException caught.Using default preferences.");
            return serviceList;
        } catch (NoSuchMethodException e) {
            serviceList = null;
            Log.d(LOG_TAG, "NoSuchMethodException caught.Using default preferences.");
            return serviceList;
        } catch (IllegalArgumentException e) {
            serviceList = null;
            Log.d(LOG_TAG, "IllegalArgumentException caught.Using default preferences.");
            return serviceList;
        } catch (IllegalAccessException e) {
            serviceList = null;
            Log.d(LOG_TAG, "IllegalAccessException caught.Using default preferences.");
            return serviceList;
        } catch (InvocationTargetException e) {
            serviceList = null;
            Log.d(LOG_TAG, "InvocationTargetException caught.Using default preferences.");
            return serviceList;
        } finally {
            // The reader is closed on every path, including the early returns above; a close
            // failure is logged and ignored.
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Log.d(LOG_TAG, "IOException caught");
                }

            }
        }

        return serviceList;
    }

}
