/*
 * Stand-in for the native side of com.samsung.rcs.enablers.RcsGenericController (the IMS stack's generic
 * controller): bootup, turning RCS and VoLTE on and off, shutdown, the configuration folder and the
 * version. It keeps the state in stubs.ims.ImsStack and answers each request through the app's
 * GenControllerNotification on the stack's thread, as the stack does. Registered with shadows= and the
 * enablers package in instrumentedPackages= (robolectric.properties), so the native library is not loaded.
 */
package stubs.shadows;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import stubs.ims.ImsStack;

@Implements(className = ShadowRcsGenericController.CLASS, isInAndroidSdk = false)
public class ShadowRcsGenericController {
    static final String CLASS = "com.samsung.rcs.enablers.RcsGenericController";
    private static final String RESULT = CLASS + "$GenResultCode";

    @Resetter
    public static void reset() {
        ImsStack.reset();
    }

    private static void indicate(String resultCode) {
        ImsStack.get().answer(() -> ImsStack.callBack(ImsStack.staticField(CLASS, "notifier"), "genIndicationBootup",
                ImsStack.constant(RESULT, resultCode), 0));
    }

    @Implementation
    protected static String getLibraryVersion() {
        return "IMS stack stand-in";
    }

    @Implementation
    protected static boolean isLoggingOn() {
        return false;
    }

    @Implementation
    protected static boolean isVideoShare() {
        return false;
    }

    @Implementation
    protected static void setConfigsDirectory(String directory) {
        ImsStack.get().record("setConfigsDirectory(" + directory + ")");
        ImsStack.get().configsDirectory = directory;
    }

    @Implementation
    protected static void updateOmaDmParams(
            @ClassName("com.sec.ims.common.external.platform.IOmaDmEventSource") Object params) {
        ImsStack.get().record("updateOmaDmParams");
    }

    @Implementation
    protected static void registerForSlickSystemStatus() {
        ImsStack.get().record("registerForSlickSystemStatus");
    }

    /** Boots with the services asked for (XAN_SERVICES_RCS, _VOLTE or _ALL) and reports success. */
    @Implementation
    protected static boolean bootup(@ClassName(CLASS + "$RegInfoServices") Object services) {
        ImsStack stack = ImsStack.get();
        ImsStack.get().record("bootup(" + services + ")");
        if (stack.booted || stack.configsDirectory == null) {
            return false;
        }
        stack.booted = true;
        String name = services.toString();
        if (!name.endsWith("VOLTE")) {
            stack.services.add("RCS");
        }
        if (!name.endsWith("RCS")) {
            stack.services.add("VOLTE");
        }
        indicate("XAN_IMS_SYSTEM_BOOT_SUCCESS");
        ShadowRcsRatController.registerBearers(stack);
        return true;
    }

    @Implementation
    protected static boolean turnOnRcs() {
        return turn("RCS", true);
    }

    @Implementation
    protected static boolean turnOffRcs() {
        return turn("RCS", false);
    }

    @Implementation
    protected static boolean turnOnVolte() {
        return turn("VOLTE", true);
    }

    @Implementation
    protected static boolean turnOffVolte() {
        return turn("VOLTE", false);
    }

    private static boolean turn(String service, boolean on) {
        ImsStack stack = ImsStack.get();
        ImsStack.get().record("turn" + (on ? "On" : "Off") + service);
        if (!stack.booted) {
            return false;
        }
        if (on && !stack.services.contains(service)) {
            stack.services.add(service);
        } else if (!on) {
            stack.services.remove(service);
            ShadowRcsRatController.releaseFailedBearers(stack);
        }
        indicate("XAN_IMS_SYSTEM_" + service + (on ? "_ON" : "_OFF") + "_SUCCESS");
        return true;
    }

    /** Shuts the stack down: it ends its registrations, drops its services and reports completion. */
    @Implementation
    protected static boolean shutdown() {
        ImsStack stack = ImsStack.get();
        ImsStack.get().record("shutdown");
        if (!stack.booted) {
            return false;
        }
        stack.booted = false;
        stack.services.clear();
        ShadowRcsRatController.deregisterAll(stack);
        indicate("XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE");
        return true;
    }
}
