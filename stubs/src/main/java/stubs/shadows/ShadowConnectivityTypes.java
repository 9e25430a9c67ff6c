/*
 * The device's connectivity service as the app asks it by network type: the link properties (addresses) of the
 * mobile, Wi-Fi or IMS connection, which ConnectivityManager.getLinkProperties(int) returns on the device and
 * Robolectric's ShadowConnectivityManager does not model. A run sets them with linkProperties(type, properties)
 * beside the network info it sets for that type; everything else is Robolectric's ShadowConnectivityManager.
 */
package stubs.shadows;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowConnectivityManager;

@Implements(ConnectivityManager.class)
public class ShadowConnectivityTypes extends ShadowConnectivityManager {
    private static final Map<Integer, LinkProperties> sByType = new HashMap<>();

    @Implementation
    protected LinkProperties getLinkProperties(int networkType) {
        synchronized (sByType) {
            return sByType.get(networkType);
        }
    }

    /** The link properties of the connection of that type (ConnectivityManager.TYPE_MOBILE ...), or null for none. */
    public static void linkProperties(int networkType, LinkProperties properties) {
        synchronized (sByType) {
            sByType.put(networkType, properties);
        }
    }

    @Resetter
    public static void reset() {
        synchronized (sByType) {
            sByType.clear();
        }
    }
}
