/*
 * Stand-in for the native side of com.samsung.rcs.enablers.SMSStackGenericIf: the registration of the
 * SMS application with the IMS stack, answered by ShadowSMSIMSSession, which keeps the SMS state.
 */
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = "com.samsung.rcs.enablers.SMSStackGenericIf", isInAndroidSdk = false)
public class ShadowSMSStackGenericIf {
    @Implementation
    protected void nativeIMSSMSInit() {
        ImsStack.get().record("smsStackInit");
    }

    @Implementation
    protected void nativeIMSSMSRegApp() {
        ShadowSMSIMSSession.register();
    }
}
