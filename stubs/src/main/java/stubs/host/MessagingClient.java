/*
 * Stand-in for the RCS messaging client, the package com.samsung.rcs that is not in this repository: an apk
 * built from src/main/messaging with the icons and service names that 001_com's ServiceProvider reads from it
 * by name. install() puts it on the device as Android would, so that PackageManager.getResourcesForApplication
 * answers with its resources.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.robolectric.shadows.ShadowPackageManager;

public final class MessagingClient {
    public static final String PACKAGE = "com.samsung.rcs";

    private MessagingClient() {
    }

    public static void install(Context context) throws IOException, PackageManager.NameNotFoundException {
        File apk = new File(context.getCacheDir(), "messaging.apk");
        try (InputStream in = MessagingClient.class.getResourceAsStream("messaging.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // Robolectric answers getResourcesForApplication from this table for packages other than the app's own
        ShadowPackageManager.resources.put(PACKAGE, context.createPackageContext(PACKAGE, 0).getResources());
    }
}
