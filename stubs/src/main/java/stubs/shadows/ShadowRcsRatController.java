/*
 * Stand-in for the native side of com.samsung.rcs.enablers.RcsRatController (the IMS stack's radio-access
 * part), with the stack's registration protocol: the app sends the applications of each registration spec;
 * once booted, the stack registers the bearer of each spec that carries applications (BearerIF
 * notifyStackBearerRegisterAn), starts it when the app reports the service (notifyStackBearerNwkStart), and
 * when the app opens the PDN it registers with the network: RDY_FOR_APP_REG, then, once the app's applications
 * have registered with the stack (no registration for a while), READY, through the app's
 * SlickStatusNotification, or REG_CONNECT_FAILURE where the network keeps the P-CSCF out of reach
 * (ImsStack.unreachableBearers); when a service is turned off it stops retrying a failed registration and releases
 * its bearer. Closing the PDN ends the registration (NONE, then notifyStackBearerDeregisterAn).
 * The specs' bearers are the stack's configuration: 1 internet PDN, 2 Wi-Fi, 3 IMS PDN, 4 emergency PDN.
 * State in stubs.ims.ImsStack.
 */
package stubs.shadows;

import java.lang.reflect.Array;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = ShadowRcsRatController.CLASS, isInAndroidSdk = false)
public class ShadowRcsRatController {
    static final String CLASS = "com.samsung.rcs.enablers.RcsRatController";
    private static final String NOTIFICATION = "com.samsung.rcs.enablers.SlickStatusNotification";
    private static final String NWK = CLASS + "$XANNwkSvcType";
    private static final String[] SPEC_BEARERS = {null, "XAN_NWK_TYPE_HDR_INET", "XAN_NWK_TYPE_WLAN",
        "XAN_NWK_TYPE_HDR_IMS", "XAN_NWK_TYPE_HDR_EMERGENCY"};

    private static int spec(Object nwkSvcType) {
        for (int spec = 1; spec < SPEC_BEARERS.length; spec++) {
            if (SPEC_BEARERS[spec].equals(nwkSvcType.toString())) {
                return spec;
            }
        }
        return 0;
    }

    private static void bearerCallBack(String method, Object... args) {
        ImsStack.get().answer(() -> ImsStack.callBack(ImsStack.staticField(CLASS, "sBearetNotifier"), method, args));
    }

    @Implementation
    protected static boolean svcRegisterForSlickSystemStatus() {
        ImsStack.get().record("svcRegisterForSlickSystemStatus");
        return true;
    }

    @Implementation
    protected static boolean svcIsSlickSystemReady() {
        return ImsStack.get().booted;
    }

    @Implementation
    protected static void svcUpdateAppLists(@ClassName("[L" + CLASS + "$XAN_CFG_Applist;") Object appLists, int count) {
        ImsStack stack = ImsStack.get();
        stack.record("svcUpdateAppLists(" + count + ")");
        for (int i = 0; i < Math.min(count, Array.getLength(appLists)); i++) {
            Object list = Array.get(appLists, i);
            stack.appLists.put((Integer) field(list, "spec_id"), (String[]) field(list, "appNames"));
        }
        registerBearers(stack);
    }

    /** Registers the bearer of every spec that carries applications and whose bearer is not registered. */
    public static void registerBearers(ImsStack stack) {
        if (!stack.booted) {
            return;
        }
        for (Map.Entry<Integer, String[]> spec : stack.appLists.entrySet()) {
            int id = spec.getKey();
            if (id > 0 && id < SPEC_BEARERS.length && spec.getValue() != null && spec.getValue().length > 0
                    && !stack.registrations.containsKey(id)) {
                stack.registrations.put(id, "BEARER_REGISTERED");
                bearerCallBack("notifyStackBearerRegisterAn", (long) id,
                        ImsStack.constant(NWK, SPEC_BEARERS[id]), ImsStack.constant(CLASS + "$XANSvcType", "XAN_SVC_TYPE_PS"));
            }
        }
    }

    @Implementation
    protected static void svcIndicatePppOpen(@ClassName(NWK) Object nwkSvcType, int addrCount,
            @ClassName("[L" + CLASS + "$XAN_SelfIPAddrList;") Object selfIpList,
            @ClassName("[L" + CLASS + "$XAN_PCOIpAddrList;") Object pcoIpList) {
        ImsStack stack = ImsStack.get();
        stack.record("svcIndicatePppOpen(" + nwkSvcType + ")");
        if (!stack.openBearers.contains(nwkSvcType.toString())) {
            stack.openBearers.add(nwkSvcType.toString());
        }
        int spec = spec(nwkSvcType);
        if (stack.booted && stack.registrations.containsKey(spec)) {
            if (stack.unreachableBearers.contains(nwkSvcType.toString())) {
                report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE");
            } else {
                report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG");
                registerWhenAppsHaveRegistered(stack, spec);
            }
        }
    }

    /** A service is turned off: the stack stops retrying the registrations that failed and releases their bearers. */
    static void releaseFailedBearers(ImsStack stack) {
        for (Map.Entry<Integer, String> registration : stack.registrations.entrySet().toArray(new Map.Entry[0])) {
            if (registration.getValue().endsWith("_FAILURE")) {
                int spec = registration.getKey();
                stack.registrations.remove(spec);
                bearerCallBack("notifyStackBearerDeregisterAn", (long) spec, ImsStack.constant(NWK, SPEC_BEARERS[spec]));
            }
        }
    }

    @Implementation
    protected static void svcIndicatePppClosed(@ClassName(NWK) Object nwkSvcType) {
        ImsStack stack = ImsStack.get();
        stack.record("svcIndicatePppClosed(" + nwkSvcType + ")");
        stack.openBearers.remove(nwkSvcType.toString());
        int spec = spec(nwkSvcType);
        if (stack.registrations.containsKey(spec)) {
            report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_NONE");
            stack.registrations.remove(spec);
            bearerCallBack("notifyStackBearerDeregisterAn", (long) spec, nwkSvcType);
        }
    }

    /** Ends every registration and deregisters its bearer, as the stack does when it shuts down. */
    static void deregisterAll(ImsStack stack) {
        for (Integer spec : new java.util.ArrayList<>(stack.registrations.keySet())) {
            report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_NONE");
            stack.registrations.remove(spec);
            bearerCallBack("notifyStackBearerDeregisterAn", (long) (int) spec,
                    ImsStack.constant(NWK, SPEC_BEARERS[spec]));
        }
    }

    @Implementation
    protected static void svcIndicateNwkInfo(@ClassName(NWK) Object nwkSvcType,
            @ClassName(CLASS + "$XANNetworkInfoType") Object networkInfoType) {
        ImsStack.get().record("svcIndicateNwkInfo(" + nwkSvcType + ", " + networkInfoType + ")");
    }

    /** The app reports the service of a registered bearer: the stack starts the bearer's network. */
    @Implementation
    protected static void svcIndicateSvcChanged(@ClassName(NWK) Object nwkSvcType,
            @ClassName(CLASS + "$XANSvcType") Object svcType) {
        ImsStack stack = ImsStack.get();
        stack.record("svcIndicateSvcChanged(" + nwkSvcType + ", " + svcType + ")");
        int spec = spec(nwkSvcType);
        if (stack.booted && stack.registrations.containsKey(spec)) {
            bearerCallBack("notifyStackBearerNwkStart", (long) spec, (long) spec, nwkSvcType);
        }
    }

    @Implementation
    protected static boolean svcSetSimcardInfo(boolean simFlag, String simInfo1, String simInfo2, String simInfo3,
            boolean simFlag2) {
        ImsStack.get().record("svcSetSimcardInfo(" + simFlag + ", " + simInfo1 + ")");
        return true;
    }

    @Implementation
    protected static boolean svcSetTelephonyCallInfo(int callEvent, String callInfo) {
        ImsStack.get().record("svcSetTelephonyCallInfo(" + callEvent + ")");
        return true;
    }

    @Implementation
    protected static boolean svcSetTelephonyInfo(int info1, int info2, int info3, int info4, int info5) {
        ImsStack.get().record("svcSetTelephonyInfo");
        return true;
    }

    @Implementation
    protected static void svcSetPANIString(@ClassName(NWK) Object nwkSvcType, String pani) {
        ImsStack.get().record("svcSetPANIString(" + pani + ")");
    }

    @Implementation
    protected static void svcSetVoPSInd(@ClassName(NWK) Object nwkSvcType, boolean voPsSupported) {
        ImsStack.get().record("svcSetVoPSInd(" + voPsSupported + ")");
    }

    @Implementation
    protected static void svcPushRegister(int value) {
        ImsStack.get().record("svcPushRegister(" + value + ")");
    }

    /**
     * The stack registers with the network once the applications have registered with it: after RDY_FOR_APP_REG it
     * waits until the app has registered no application for a while (three seconds at most), then reports READY.
     */
    private static void registerWhenAppsHaveRegistered(ImsStack stack, int spec) {
        Thread register = new Thread(() -> {
            try {
                long registrations = -1;
                for (int wait = 0; wait < 10 && registrations != registrations(stack); wait++) {
                    registrations = registrations(stack);
                    Thread.sleep(300);
                }
                if (ImsStack.get() == stack && stack.registrations.containsKey(spec)) {
                    report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_READY");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "ims-stack-register");
        register.setDaemon(true);
        register.start();
    }

    /** How many of the app's native calls so far registered an application (their names say so). */
    private static long registrations(ImsStack stack) {
        return stack.calls().stream().filter(call -> call.toLowerCase().contains("reg")).count();
    }

    private static void report(ImsStack stack, int spec, String status) {
        stack.registrations.put(spec, status);
        stack.answer(() -> {
            try {
                Object info = Class.forName(NOTIFICATION + "$XanImsSystemStatusInfo", true,
                        ImsStack.class.getClassLoader()).getConstructor().newInstance();
                info.getClass().getField("eIndType").set(info,
                        ImsStack.constant(NOTIFICATION + "$XanImsSystemStatusIndType", status));
                info.getClass().getField("specId").setInt(info, spec);
                ImsStack.callBack(ImsStack.staticField(CLASS, "notifier"), "slickSystemStatusIndCb", info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        if (status.endsWith("_READY") || status.endsWith("_NONE")) {
            ShadowVoLTEStackGenericIf.reportRegistration(stack, spec, status.endsWith("_READY"));
        }
    }

    private static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
