/*
 * Stand-in for the native side of com.samsung.rcs.enablers.RcsRatController (the IMS stack's radio-access
 * part): the app tells the stack which bearers are open and which applications each registration spec
 * carries; once the stack is booted and a bearer is open it registers every spec with the network and
 * reports each one READY through the app's SlickStatusNotification; a bearer closing drops them again.
 * State in stubs.ims.ImsStack.
 */
package stubs.shadows;

import java.lang.reflect.Array;
import java.util.ArrayList;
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
        register(stack);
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
        register(stack);
    }

    @Implementation
    protected static void svcIndicatePppClosed(@ClassName(NWK) Object nwkSvcType) {
        ImsStack stack = ImsStack.get();
        stack.record("svcIndicatePppClosed(" + nwkSvcType + ")");
        stack.openBearers.remove(nwkSvcType.toString());
        if (stack.openBearers.isEmpty()) {
            for (Integer spec : new ArrayList<>(stack.registrations.keySet())) {
                report(stack, spec, "XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE");
            }
        }
    }

    @Implementation
    protected static void svcIndicateNwkInfo(@ClassName(NWK) Object nwkSvcType,
            @ClassName(CLASS + "$XANNetworkInfoType") Object networkInfoType) {
        ImsStack.get().record("svcIndicateNwkInfo(" + nwkSvcType + ", " + networkInfoType + ")");
    }

    @Implementation
    protected static void svcIndicateSvcChanged(@ClassName(NWK) Object nwkSvcType,
            @ClassName(CLASS + "$XANSvcType") Object svcType) {
        ImsStack.get().record("svcIndicateSvcChanged(" + nwkSvcType + ", " + svcType + ")");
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

    /** With the stack booted and a bearer open, every spec not yet registered registers. */
    private static void register(ImsStack stack) {
        if (!stack.booted || stack.openBearers.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, String[]> spec : stack.appLists.entrySet()) {
            if (!"XAN_IMS_SYSTEM_STATUS_IND_READY".equals(stack.registrations.get(spec.getKey()))) {
                report(stack, spec.getKey(), "XAN_IMS_SYSTEM_STATUS_IND_READY");
            }
        }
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
    }

    private static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
