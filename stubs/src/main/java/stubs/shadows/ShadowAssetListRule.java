/*
 * Stand-in for Android's rule on listing an app's assets, for the Robolectric host. On a device
 * AssetManager.list("") gives the names at the top of the assets folder ("config" for config/siso.cfg);
 * Robolectric gives every file's whole path. This shadow applies Android's rule: each name once, up to
 * its first "/". Register it with shadows= in robolectric.properties.
 */
package stubs.shadows;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowAssetListRule extends ShadowArscAssetManager14 {
    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null || !path.isEmpty()) {
            return names;
        }
        Set<String> top = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            top.add(slash < 0 ? name : name.substring(0, slash));
        }
        return top.toArray(new String[0]);
    }
}
