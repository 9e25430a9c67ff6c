/*
 * Stand-in for the device's connectivity service where the app reaches it by legacy network type (the
 * IMS PDN is TYPE_MOBILE_IMS), which Android 15 no longer serves: a run or test gives the link (with its
 * IP addresses) of each connected network type; startUsingNetworkFeature answers as the device did, the
 * PDN already active (0) when its network is connected, else the request started (1). Register it with
 * shadows= in robolectric.properties.
 */
package stubs.shadows;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

@Implements(value = ConnectivityManager.class, isInAndroidSdk = false)
public class ShadowLegacyConnectivity extends ShadowConnectivityManager {
    private static final int TYPE_MOBILE_IMS = 11;
    private static final Map<Integer, LinkProperties> sLinks = new ConcurrentHashMap<>();

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sLinks.clear();
    }

    /** The link of a network type, or none (null) once it disconnects. */
    public static void setLinkProperties(int networkType, LinkProperties link) {
        if (link == null) {
            sLinks.remove(networkType);
        } else {
            sLinks.put(networkType, link);
        }
    }

    @Implementation
    protected LinkProperties getLinkProperties(int networkType) {
        return sLinks.get(networkType);
    }

    @Implementation
    protected int startUsingNetworkFeature(int networkType, String feature) {
        NetworkInfo info = getNetworkInfo("enableIMS".equals(feature) ? TYPE_MOBILE_IMS : networkType);
        return info != null && info.isConnected() ? 0 : 1;
    }

    @Implementation
    protected int stopUsingNetworkFeature(int networkType, String feature) {
        return 1;
    }
}
