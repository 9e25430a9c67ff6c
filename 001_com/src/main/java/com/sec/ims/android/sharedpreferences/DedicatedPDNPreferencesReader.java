/*
 * Reads the dedicated PDN names that another package keeps in its preferences file. It opens that
 * package's context, finds the file path through a reflective call, and pull-parses the XML. It
 * then collects every non-blank text node that follows the first tag whose first attribute is the
 * list key. Any reflection, package, I/O or parse failure gives a fixed default set instead.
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Singleton
public class DedicatedPDNPreferencesReader implements IDedicatedPDNPreferencesReader {
    private static final String LOG_TAG = DedicatedPDNPreferencesReader.class.getSimpleName();
    /**
     * Package whose preferences are read, not this application's own.
     */
    private static final String SHARED_PREF_PACKAGE_NAME = "com.sec.android.voltesettings";
    private static final String PDN_PREFERENCE_LIST_FILE = "PDN_LIST_FILE";
    private static final String PDN_PREFERENCE_LIST_KEY = "PDN_LIST";
    /**
     * Fallback list, used only when reading or parsing fails.
     */
    private static final String[] DEFAULT_PDN_ARRAY = {"IMS_PDN", "EMERGENCY_PDN"};
    /**
     * One shared static set is returned to every caller on failure, so a caller that modifies it
     * changes the default for all later calls.
     */
    private static final Set<String> DEFAULT_PDN_SET = new HashSet<String>(Arrays.asList(DEFAULT_PDN_ARRAY));

    private final Context mContext;

    @Inject
    public DedicatedPDNPreferencesReader(final Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public Set<String> readPDNListFromSharedPreferences() {

        // Always reads from the fixed package above.
        return readPDNListFromSharedPreferences(SHARED_PREF_PACKAGE_NAME);
    }

    private Set<String> readPDNListFromSharedPreferences(String preferencePackageName) {
        Preconditions.checkNotNull(preferencePackageName);
        final Set<String> pdnSet = new HashSet<String>();
        FileReader fileReader = null;

        try {
            // NameNotFoundException here, for example when the package is not installed, leads to
            // the default set.
            Context otherContext = mContext.createPackageContext(preferencePackageName,
                    Context.CONTEXT_IGNORE_SECURITY);
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);

            // The preferences file path of the other package is resolved through its hidden context method
            Method method = otherContext.getClass().getDeclaredMethod("getSharedPreferencesPath", String.class);
            // Reflective lookup of the file path; if the method is missing or fails, the matching
            // catch returns the defaults.
            File preferenceFileName = (File)(method.invoke(otherContext,PDN_PREFERENCE_LIST_FILE));

            fileReader = new FileReader(preferenceFileName);
            XmlPullParser parser = parserFactory.newPullParser();
            // Becomes true at the first start tag whose first attribute is PDN_LIST and then stays
            // true for the rest of the document.
            boolean pdnValue = false;

            parser.setInput(fileReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only the first attribute is compared, so a tag that holds the key in a later
                // attribute is not matched.
                if(eventType == XmlPullParser.START_TAG) {
                    int attributeCount = parser.getAttributeCount();
                    if (attributeCount > 0) {
                        String attributeValue = parser.getAttributeValue(0);
                        if (PDN_PREFERENCE_LIST_KEY.equals(attributeValue)) {
                            pdnValue = true;
                        }
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Text is trimmed, so the whitespace between tags is skipped. For example,
                    // <set name="PDN_LIST"><string>IMS_PDN</string></set> gives {"IMS_PDN"}.
                    String pdnType = parser.getText().trim();
                    if (pdnValue && pdnType.length() > 0) {
                        pdnSet.add(pdnType);
                    }
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            Log.d(LOG_TAG, "IOException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (XmlPullParserException e) {
            Log.d(LOG_TAG, "XmlPullParserException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (NoSuchMethodException e) {
            Log
                    .d(LOG_TAG,
                            "NoSuchMethodException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (IllegalArgumentException e) {
            Log
                    .d(LOG_TAG,
                            "IllegalArgumentException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (IllegalAccessException e) {
            Log
                    .d(LOG_TAG,
                            "IllegalAccessException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (InvocationTargetException e) {
            Log.d(LOG_TAG,"InvocationTargetException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(LOG_TAG,"NameNotFoundException caught.Using default preferences.");
            return DEFAULT_PDN_SET;
        } finally{
            // Runs after the catch returns as well, so the reader is closed on every path that
            // opened it.
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch(IOException e) {
                    Log.d(LOG_TAG,"IOException caught");
                }
            }
        }
        // Can be empty if the file parsed but held no PDN_LIST tag or no values; the defaults are
        // not substituted in that case.
        return pdnSet;
    }

}
