/*
 * Starts the permission package in Robolectric and prints the permission that Android reads from its
 * manifest, with its label and description resolved from the package's strings:
 * mvn -q -pl 002_permission -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.orange.authentication.simcard.permission;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PermissionInfo info = pm.getPermissionInfo(Manifest.permission.SIMCARD_AUTHENTICATION, 0);
        System.out.println("permission: " + info.name + " (package " + info.packageName + ")");
        System.out.printf("label: 0x%08x %s%n", info.labelRes, info.loadLabel(pm));
        System.out.printf("description: 0x%08x %s%n", info.descriptionRes, info.loadDescription(pm));
        System.out.println("protection level: " + PermissionInfo.protectionToString(info.getProtection()));
    }
}
