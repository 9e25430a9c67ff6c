/*
 * Scans installed applications for another package that declares the RCS client metadata flag and
 * whose stored preferences report RCS as enabled. The first match is wrapped as an IApplication.
 * The caller's own package is looked up first so it can be left out of the scan, and the
 * preferences reader supplies the second, per-package check. Null comes back when the own package
 * cannot be found or when nothing qualifies.
 */
package com.sec.ims.android.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.platform.AndroidApplication;
import com.sec.ims.android.sharedpreferences.IJoynPreferencesReader;
import com.sec.ims.android.sharedpreferences.JoynPreferencesConstants;
import com.sec.ims.common.external.platform.IApplication;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;

public class JoynMetadataReader implements IJoynMetadataReader {

    private static final String LOG_TAG = JoynMetadataReader.class.getSimpleName();

    private final Context mContext;

    private final IJoynPreferencesReader mJoynPreferencesReader;

    /**
     * Both dependencies are required; checkNotNull throws NullPointerException at construction
     * rather than at first use.
     */
    @Inject
    public JoynMetadataReader(Context context, IJoynPreferencesReader reader) {
        this.mJoynPreferencesReader = Preconditions.checkNotNull(reader);
        this.mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public IApplication getRunningJoynApplicationInfo() {
        Log.d(LOG_TAG, "starting: getRunningJoynApplicationInfo");

        PackageManager packageManager = mContext.getPackageManager();

        PackageInfo ownerPackageInfo;
        try {
            // Only the packageName of this result is used, to leave the calling package out of the
            // scan below.
            ownerPackageInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, no scan is made and null is returned.
            return null;
        }

        // GET_META_DATA makes PackageManager fill in each ApplicationInfo.metaData; without it
        // metaData would be null and no application could pass the tag check.
        List<ApplicationInfo> applicationsInfos = packageManager
                        .getInstalledApplications(PackageManager.GET_META_DATA);

        Log.df(LOG_TAG, "ApplicationInfo size: %d", applicationsInfos.size());

        if (ownerPackageInfo != null) {
            Log.df(LOG_TAG, "Owner app: %s", ownerPackageInfo.packageName);
        }
        for (ApplicationInfo applicationInfo : applicationsInfos) {
            Log.df(LOG_TAG, "Current app: %s", applicationInfo.packageName);
            // Skips the calling package itself; an entry with a null package name is still
            // examined.
            if (ownerPackageInfo == null || applicationInfo.packageName == null
                            || !applicationInfo.packageName.equals(ownerPackageInfo.packageName)) {
                if (applicationInfo.metaData != null) {
                    // A missing key defaults to false, so applications without the tag are passed
                    // over.
                    Boolean rcsEnabledFromTag = applicationInfo.metaData.getBoolean(JoynMetadataConstants.CLIENT_RCS_TAG,
                            false);
                    // Validate the tag = true from AndroidManifest.xml
                    if (rcsEnabledFromTag == true) {
                        // The manifest flag alone is not enough: the package's stored RCS setting
                        // must also equal VALUE_RCS_ENABLED_TRUE, and a null result counts as not
                        // enabled.
                        Boolean rcsEnebaledFromPreferences = mJoynPreferencesReader
                                        .readJoynEnabledValueFromSharedPreferences(applicationInfo.packageName);
                        Log.df(LOG_TAG, "Found bean: %b", rcsEnebaledFromPreferences);

                        if (rcsEnebaledFromPreferences != null
                                        && rcsEnebaledFromPreferences
                                        .equals(JoynPreferencesConstants.VALUE_RCS_ENABLED_TRUE)) {
                            Log.d(LOG_TAG, "Passed test!");
                            // The first qualifying application in PackageManager's list order
                            // wins; later matches are never examined.
                            return new AndroidApplication(mContext, applicationInfo);
                        }
                    }
                }
            }
        }
        return null;
    }

}
