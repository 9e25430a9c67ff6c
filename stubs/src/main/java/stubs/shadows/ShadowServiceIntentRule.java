/*
 * Stand-in for Android's own rule on implicit service Intents, for the Robolectric host.
 * Android refuses an Intent with neither component nor package in startService, stopService and
 * bindService only from targetSdk 21 (LOLLIPOP); below that it logs a warning and lets it through.
 * Robolectric refuses it at any target; this shadow applies Android's rule instead.
 * Register it with shadows=stubs.shadows.ShadowServiceIntentRule in robolectric.properties.
 */
package stubs.shadows;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceIntentRule extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent service) {
        if (service.getComponent() == null && service.getPackage() == null
                && RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                        < Build.VERSION_CODES.LOLLIPOP) {
            Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
            return;
        }
        super.validateServiceIntent(service);
    }
}
