/*
 * Checks with Robolectric that the package manager knows the SIMCARD_AUTHENTICATION permission as
 * declared by this package. Its label and description resource IDs must point at the package's own
 * strings and resolve to the same text through loadLabel and loadDescription.
 */
package com.orange.authentication.simcard.permission;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void packageDeclaresThePermissionWithItsStrings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // Flags 0 requests no extra data; if the permission is not declared, getPermissionInfo
        // throws NameNotFoundException, and the test fails through its throws clause.
        PermissionInfo info = pm.getPermissionInfo(Manifest.permission.SIMCARD_AUTHENTICATION, 0);
        assertEquals("com.orange.authentication.simcard.permission", info.packageName);
        assertEquals(R.string.permission_label, info.labelRes);
        assertEquals(R.string.permission_description, info.descriptionRes);
        assertEquals(context.getString(R.string.permission_label), info.loadLabel(pm).toString());
        assertEquals(context.getString(R.string.permission_description), info.loadDescription(pm).toString());
    }
}
