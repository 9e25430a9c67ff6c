/*
 * Stand-in for the device's status bar, for the system icons that an app of the platform sets in a slot
 * (StatusBarManager.setIcon and setIconVisibility, which Robolectric does not keep): the icon, its
 * description and whether it shows, per slot. Register it with shadows= in robolectric.properties.
 */
package stubs.shadows;

import android.app.StatusBarManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;

@Implements(value = StatusBarManager.class, isInAndroidSdk = false)
public class ShadowStatusBarIcons extends ShadowStatusBarManager {
    private static final Map<String, Integer> sIcons = new ConcurrentHashMap<>();
    private static final Map<String, String> sDescriptions = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sVisible = new ConcurrentHashMap<>();

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sIcons.clear();
        sDescriptions.clear();
        sVisible.clear();
    }

    @Implementation
    protected void setIcon(String slot, int iconId, int iconLevel, String contentDescription) {
        sIcons.put(slot, iconId);
        sDescriptions.put(slot, String.valueOf(contentDescription));
    }

    @Implementation
    protected void setIconVisibility(String slot, boolean visible) {
        sVisible.put(slot, visible);
    }

    /** The icon resource set in the slot, or 0. */
    public static int icon(String slot) {
        return sIcons.getOrDefault(slot, 0);
    }

    public static String description(String slot) {
        return sDescriptions.get(slot);
    }

    public static boolean isVisible(String slot) {
        return sVisible.getOrDefault(slot, false);
    }
}
