/*
 * Stand-in for the native side of com.samsung.rcs.enablers.VoLTEStackGenericIf (the IMS stack's core: the
 * IMS core indications and the VoLTE application's registration). It keeps the IMS core callback that
 * initIMSCore hands over and reports each registration of a spec with the network, and its end, through it
 * as the stack does (reportRegistration, called by the radio-access stand-in): spec id, status 1 or 0,
 * the 200 answer of the REGISTER, and whether the stack runs VoLTE. The VoLTE application's registration
 * succeeds while the stack is booted, through the media session's callback. The VoLTE call setting
 * ("VoLTE:VT" or "VT"), the service status, the SIM's authentication answers and the device's shutdown are
 * recorded in stubs.ims.ImsStack's calls.
 */
package stubs.shadows;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = ShadowVoLTEStackGenericIf.CLASS, isInAndroidSdk = false)
public class ShadowVoLTEStackGenericIf {
    static final String CLASS = "com.samsung.rcs.enablers.VoLTEStackGenericIf";
    private static final String ENABLERS = "com.samsung.rcs.enablers.";

    private static volatile Object sImsCore;

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sImsCore = null;
    }

    @Implementation
    protected int nativeIMSFrameworkInit() {
        ImsStack.get().record("imsFrameworkInit");
        return 0;
    }

    @Implementation
    protected int nativeIMSCoreInit(@ClassName(ENABLERS + "IIMSCoreNotificationEventCallback") Object callback) {
        ImsStack.get().record("imsCoreInit");
        sImsCore = callback;
        return 0;
    }

    /** The stack registered the spec with the network (status 1), or that registration ended (status 0). */
    public static void reportRegistration(ImsStack stack, int spec, boolean registered) {
        final Object callback = sImsCore;
        if (callback == null) {
            return;
        }
        final int volte = stack.services.contains("VOLTE") ? 1 : 0;
        stack.answer(() -> ImsStack.callBack(callback, "onImsRegistrationEvent", ImsStack.create(
                ENABLERS + "ImsCoreEventHandler", spec, registered ? 1 : 0, 200, "OK", 0, volte, 0)));
    }

    @Implementation
    protected void regNativeApp(int appId, @ClassName(CLASS + "$VoLTERegParams") Object params) {
        ImsStack stack = ImsStack.get();
        stack.record("regNativeApp(" + appId + ")");
        String result = stack.booted ? "onVolteAppRegSucess" : "onVolteAppRegFailure";
        Object handle = ImsStack.create(ShadowVolteMediaSession.CLASS + "$VolteAssocHandle", appId, 1);
        ShadowVolteMediaSession.callBack(result, handle);
    }

    @Implementation
    protected void nativeUpdateVolteCallSettingsInfo(String settings) {
        ImsStack.get().record("volteCallSettings(" + settings + ")");
    }

    @Implementation
    protected void nativeUpdateVolteServiceStatusInfo(String status) {
        ImsStack.get().record("volteServiceStatus(" + status + ")");
    }

    @Implementation
    protected int nativeIMSHandleISIMResponse(String pcscfAddr, byte[] response, int length) {
        ImsStack.get().record("isimResponse(" + new String(response, 0, length) + ")");
        return 0;
    }

    @Implementation
    protected void nativeDeviceShutdown() {
        ImsStack.get().record("deviceShutdown");
    }
}
