/*
 * Stand-in for the native side of com.samsung.rcs.enablers.SSConfigStackInterface (the IMS stack's
 * supplementary-service configuration, which it keeps on the operator's XCAP server). It keeps the
 * subscriber's services (on or off) and the users they name, applies each request of the app's
 * mmSS_Svc_Api (the FUNC_MMTEL_SS_* codes) to them, and answers through the app's
 * ISSConfigRawEventCallBack with the request's result event (the IMS_SVC_MM_* codes), the app handle and
 * the sub type the request carried, and for a fetch the document or the user list. Requests before the
 * SS application registered are refused (-1).
 */
package stubs.shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = ShadowSSConfigStackInterface.CLASS, isInAndroidSdk = false)
public class ShadowSSConfigStackInterface {
    static final String CLASS = "com.samsung.rcs.enablers.SSConfigStackInterface";
    private static final String DIVERSION = "communication-diversion";
    private static final String INCOMING_BARRING = "incoming-communication-barring";
    private static final String OUTGOING_BARRING = "outgoing-communication-barring";
    private static final String OIP = "originating-identity-presentation";
    private static final String OIR = "originating-identity-presentation-restriction";
    private static final String TIP = "terminating-identity-presentation";
    private static final String TIR = "terminating-identity-presentation-restriction";
    private static final String WAITING = "communication-waiting";

    /** Request function, its result event, the service it turns on or off (or whose users it changes). */
    private static final Object[][] REQUESTS = {
        {1, 126, null}, {2, 128, null}, {3, 1001, null},
        {4, 1003, DIVERSION}, {5, 1004, DIVERSION}, {6, 1005, DIVERSION}, {7, 1006, DIVERSION},
        {8, 1007, DIVERSION}, {9, 1008, DIVERSION}, {40, 1086, DIVERSION},
        {10, 1010, INCOMING_BARRING}, {11, 1011, INCOMING_BARRING}, {12, 1012, INCOMING_BARRING},
        {13, 1013, INCOMING_BARRING}, {14, 1014, INCOMING_BARRING}, {15, 1015, INCOMING_BARRING},
        {16, 1017, OUTGOING_BARRING}, {17, 1018, OUTGOING_BARRING}, {18, 1019, OUTGOING_BARRING},
        {19, 1020, OUTGOING_BARRING}, {20, 1021, OUTGOING_BARRING}, {21, 1022, OUTGOING_BARRING},
        {22, 1024, OIP}, {23, 1025, OIP}, {24, 1026, OIR}, {25, 1027, OIR}, {26, 1028, OIR},
        {27, 1030, TIP}, {28, 1031, TIP}, {29, 1032, TIR}, {30, 1033, TIR}, {31, 1034, TIR},
        {32, 1036, WAITING}, {33, 1037, WAITING},
        {34, 1073, INCOMING_BARRING}, {35, 1074, OUTGOING_BARRING}, {36, 1075, DIVERSION},
        {37, 1076, OIP}, {38, 1078, WAITING}, {39, 1080, DIVERSION},
    };
    private static final int[] TURN_ON = {4, 8, 40, 10, 14, 16, 20, 22, 24, 27, 29, 32};
    private static final int[] TURN_OFF = {5, 9, 11, 15, 17, 21, 23, 25, 28, 30, 33};
    private static final int[] ADD_USER = {6, 12, 18};
    private static final int[] REMOVE_USER = {7, 13, 19};
    private static final int[] FETCH_USERS = {34, 35, 36};
    private static final int[] FETCH_SERVICE = {37, 38, 39};

    private static volatile Object sCallback;
    private static volatile boolean sRegistered;
    private static final Map<String, Boolean> sServices = new LinkedHashMap<>();
    private static final Map<String, List<String>> sUsers = new LinkedHashMap<>();

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sCallback = null;
        sRegistered = false;
        synchronized (sServices) {
            sServices.clear();
            sUsers.clear();
        }
    }

    private static void callBack(String method, Object... args) {
        final Object callback = sCallback;
        ImsStack.get().answer(() -> ImsStack.callBack(callback, method, args));
    }

    @Implementation
    protected void nativeSSConfigInit(@ClassName("com.samsung.rcs.enablers.ISSConfigRawEventCallBack") Object callBack) {
        ImsStack.get().record("ssConfigInit");
        sCallback = callBack;
    }

    @Implementation
    protected void native_Ims_MMSSConfig_RegApp(String application) {
        ImsStack.get().record("ssConfigRegApp(" + application + ")");
        sRegistered = true;
        callBack("onSSConfigAppRegSucess", ImsStack.create(CLASS + "$SSConfigAssocHandle", 1, 2));
    }

    @Implementation
    protected int native_MMSS_Svc_API(int function, int appHandle, int subType, String param1, String param2) {
        ImsStack.get().record("mmSS_Svc_API(" + function + ", " + param1 + ")");
        Object[] request = null;
        for (Object[] r : REQUESTS) {
            if ((Integer) r[0] == function) {
                request = r;
            }
        }
        if (request == null || !sRegistered) {
            return -1;
        }
        String service = (String) request[2];
        String data = null;
        synchronized (sServices) {
            List<String> users = service == null ? new ArrayList<>()
                    : sUsers.computeIfAbsent(service, s -> new ArrayList<>());
            if (in(function, TURN_ON) || in(function, TURN_OFF)) {
                sServices.put(service, in(function, TURN_ON));
            } else if (in(function, ADD_USER) && !users.contains(param1)) {
                users.add(param1);
            } else if (in(function, REMOVE_USER)) {
                users.remove(param1);
            } else if (in(function, FETCH_USERS)) {
                data = String.join(",", users);
            } else if (in(function, FETCH_SERVICE)) {
                data = element(service);
            } else if (function == 3) {
                StringBuilder document = new StringBuilder("<simservs>");
                for (String s : new String[] {DIVERSION, INCOMING_BARRING, OUTGOING_BARRING, OIP, OIR, TIP, TIR,
                        WAITING}) {
                    document.append(element(s));
                }
                data = document.append("</simservs>").toString();
            }
        }
        callBack("onSSConfigEvent", request[1], appHandle, subType, data);
        return 0;
    }

    private static String element(String service) {
        return "<" + service + " active=\"" + Boolean.TRUE.equals(sServices.get(service)) + "\"/>";
    }

    private static boolean in(int function, int[] functions) {
        for (int f : functions) {
            if (f == function) {
                return true;
            }
        }
        return false;
    }
}
