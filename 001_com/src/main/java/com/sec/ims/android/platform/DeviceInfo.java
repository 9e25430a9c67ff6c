/*
 * Answers device identity queries from several platform sources. The IMEI comes from
 * TelephonyManager, this package's version name from PackageManager, model and build values from
 * ISystemProperties, and the display string from Build. getPdaSoftwareVersion reshapes the
 * incremental build version when it carries an RCSe_ marker.
 */
package com.sec.ims.android.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.ISystemProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Singleton
public class DeviceInfo implements IDeviceInfo {
    protected static final String TAG = DeviceInfo.class.getSimpleName();

    private final ISystemProperties mSystemProperties;
    private final TelephonyManager mTelephonyManager;
    private final Context mContext;
    private final PackageManager mPackageManager;

    @Inject
    public DeviceInfo(Context context, TelephonyManager telephonyManager,
            ISystemProperties systemProperties) {
        Preconditions.checkArgument(telephonyManager != null, "telephonyManager can't be NULL");
        Preconditions.checkArgument(systemProperties != null, "systemProperties can't be NULL");
        Preconditions.checkArgument(context != null, "context can't be NULL");

        // The PackageManager is fetched once here and reused by getApkVersion.
        mPackageManager = context.getPackageManager();
        mTelephonyManager = telephonyManager;
        mSystemProperties = systemProperties;
        mContext = context;
    }

    @Override
    public String getImei() throws NoImeiDeviceException {
        String deviceImei = mTelephonyManager.getDeviceId();
        // A null device ID from TelephonyManager becomes a checked NoImeiDeviceException, so
        // callers never receive null.
        if (deviceImei == null) {
            throw new NoImeiDeviceException("Device IMEI is not available.");
        }
        return deviceImei;
    }

    @Override
    public String getApkVersion() {
        try {
            String packageName = mContext.getPackageName();
            // Flags of 0 request only basic package info; a NameNotFoundException is rethrown as a
            // RuntimeException with the original as cause.
            PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getApkVersion | NameNotFoundException | exception " +
                    "message: " + e.getMessage(), e);
        }
    }

    @Override
    public String getDeviceModel() {
        return mSystemProperties.get("ro.product.model");
    }

    @Override
    public String getPdaSoftwareVersion() {
        String terminal_sw_version = mSystemProperties.get("ro.build.version.incremental");
        // Values that are null or at most 10 characters long are returned unchanged, as are longer
        // values that don't match.
        if (terminal_sw_version != null && terminal_sw_version.length() > 10) {
            // The leading greedy .* makes the last RCSe_ in the string win, and the unescaped dot
            // between the two groups matches any single character.
            String rcsVersionRegex = ".*(RCSe_)([^.]*).([^.]*).*";
            Pattern rcsVersionPattern = Pattern.compile(rcsVersionRegex);
            Matcher rcsVersionMatcher =
                                            rcsVersionPattern.matcher(terminal_sw_version);

            if (rcsVersionMatcher.matches() &&
                    rcsVersionMatcher.groupCount() == 3) {
                // For example, XXU1RCSe_5.3.ABC gives group 2 as 5 and group 3 as 3, so the result
                // is RCSe_5.3 and the trailing .ABC is dropped.
                terminal_sw_version = rcsVersionMatcher.group(1)
                        .concat(rcsVersionMatcher.group(2))
                        .concat(".")
                        .concat(rcsVersionMatcher.group(3));
            }

        }
        return terminal_sw_version;
    }

    @Override
    public String getDisplay() {
        return Build.DISPLAY;
    }
}
