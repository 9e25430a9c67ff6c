/*
 * Stand-in for the native IMS stack's enhanced address book (EnContactsStackInterface in libSECIMSJni): publishing
 * this device's capabilities and availability (voice, video, open or closed) and subscribing to other numbers'.
 * Requests come through the stack's service API as "key=value;..." parameters (hAppHndl, CNT_URI or CNT0..CNTn
 * with count, StatusAudio, StatusVideo, AvailStatus, Expires); answers go through the IEnContactsRawEventCallBack
 * that the application installed, on the stack's thread: onEabEvent(app handle, function, session, response code,
 * "key=value;..." data). A run or a test plays the other numbers with remote(...), which publishes their state;
 * a number that published nothing answers 404.
 */
package stubs.shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.Enablers;
import stubs.ims.ImsStack;

@Implements(className = Enablers.PACKAGE + "EnContactsStackInterface", isInAndroidSdk = false)
public class ShadowEnContactsStackInterface {
    static final int SET_SERVICE_STATUS = 56;
    static final int PUBLISH = 59;
    static final int STOP_PUBLISH = 60;
    static final int SUBSCRIBE_LIST = 88;
    static final int SUBSCRIBE = 89;
    private static final String[] STATUS_KEYS = {"StatusAudio", "StatusVideo", "AvailStatus"};

    private static Object sCallback;
    private static Map<String, String> sPending = new LinkedHashMap<>();
    private static Map<String, String> sPublished;
    private static final Map<String, Map<String, String>> sParties = new LinkedHashMap<>();
    private static final Map<String, String> sTemplates = new LinkedHashMap<>();
    private static int sSessions;

    @Implementation
    protected void nativeEabInit(@ClassName(Enablers.PACKAGE + "IEnContactsRawEventCallBack") Object callback) {
        ImsStack.get().record("nativeEabInit");
        sCallback = callback;
    }

    @Implementation
    protected void regNativeApp() {
        ImsStack.get().record("regNativeApp");
        answer("onEnContactsAppRegSucess", Enablers.create("EnContactsStackInterface$EnContactsAssocHandle", 1, 2));
    }

    @Implementation
    protected int nativeImsEabSvcAPI(int action, int appHandle, int serviceHandle, String apiData) {
        ImsStack.get().record("nativeImsEabSvcAPI");
        Map<String, String> params = parse(apiData);
        int session;
        synchronized (ShadowEnContactsStackInterface.class) {
            session = ++sSessions;
            switch (action) {
                case SET_SERVICE_STATUS:
                    for (String key : STATUS_KEYS) {
                        sPending.put(key, params.get(key));
                    }
                    // SET_SERVICE_STATUS sends no onEabEvent; it only keeps the three status
                    // values for the next PUBLISH, a key missing from the data being kept as null
                    // and published as "key=null".
                    return session;
                case PUBLISH:
                    sPublished = new LinkedHashMap<>(sPending);
                    sPublished.put("Expires", params.get("Expires"));
                    answer("onEabEvent", appHandle, PUBLISH, session, 200, format(sPublished));
                    return session;
                case STOP_PUBLISH:
                    sPublished = null;
                    answer("onEabEvent", appHandle, STOP_PUBLISH, session, 200, "");
                    return session;
                case SUBSCRIBE:
                    notifyParty(appHandle, SUBSCRIBE, session, params.get("CNT_URI"));
                    return session;
                case SUBSCRIBE_LIST:
                    // Each contact CNT0 to CNT(count-1) gets its own onEabEvent, all under this
                    // one session; the data must carry count, since Integer.parseInt throws on a
                    // missing one.
                    for (int i = 0; i < Integer.parseInt(params.get("count")); i++) {
                        notifyParty(appHandle, SUBSCRIBE_LIST, session, params.get("CNT" + i));
                    }
                    return session;
                default:
                    return -1;
            }
        }
    }

    @Implementation
    protected boolean nativeRegisterServiceCapabilityAvailabilityTemplate(String serviceName, String serviceDesc) {
        ImsStack.get().record("nativeRegisterServiceCapabilityAvailabilityTemplate");
        synchronized (ShadowEnContactsStackInterface.class) {
            sTemplates.put(serviceName, serviceDesc);
        }
        return true;
    }

    @Implementation
    protected boolean nativeGetRemoteCapabilitiesAndAvailability(List<String> numbers, String serviceName) {
        ImsStack.get().record("nativeGetRemoteCapabilitiesAndAvailability");
        synchronized (ShadowEnContactsStackInterface.class) {
            int session = ++sSessions;
            for (String number : numbers) {
                // This API carries no app handle, so the events go out with -1, one per number
                // under a single session, with 404 for any number that remote(...) never gave a
                // state.
                notifyParty(-1, SUBSCRIBE_LIST, session, number);
            }
        }
        return true;
    }

    @Implementation
    protected boolean nativePublishCapabilitiesAndAvailability(String serviceList, Map<String, String> serviceMap) {
        ImsStack.get().record("nativePublishCapabilitiesAndAvailability");
        synchronized (ShadowEnContactsStackInterface.class) {
            sPublished = new LinkedHashMap<>(serviceMap);
        }
        return true;
    }

    /** Another number publishes its voice and video capabilities and whether it is available. */
    public static synchronized void remote(String number, boolean audio, boolean video, boolean open) {
        Map<String, String> state = new LinkedHashMap<>();
        state.put("StatusAudio", audio ? "1" : "0");
        state.put("StatusVideo", video ? "1" : "0");
        state.put("AvailStatus", open ? "1" : "0");
        sParties.put(Enablers.party(number), state);
    }

    /** What this device has published (StatusAudio, StatusVideo, AvailStatus, Expires), or null. */
    public static synchronized Map<String, String> published() {
        return sPublished == null ? null : new LinkedHashMap<>(sPublished);
    }

    /** The service templates the application registered, by service name. */
    public static synchronized Map<String, String> templates() {
        return new LinkedHashMap<>(sTemplates);
    }

    @Resetter
    public static synchronized void reset() {
        sCallback = null;
        sPending = new LinkedHashMap<>();
        sPublished = null;
        sParties.clear();
        sTemplates.clear();
        sSessions = 0;
    }

    private static void notifyParty(int appHandle, int function, int session, String number) {
        Map<String, String> state = sParties.get(Enablers.party(number));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("CNT_URI", number);
        if (state != null) {
            data.putAll(state);
        }
        answer("onEabEvent", appHandle, function, session, state != null ? 200 : 404, format(data));
    }

    private static Map<String, String> parse(String apiData) {
        Map<String, String> params = new LinkedHashMap<>();
        if (apiData != null) {
            for (String pair : apiData.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        return params;
    }

    private static String format(Map<String, String> data) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            pairs.add(entry.getKey() + "=" + entry.getValue());
        }
        return String.join(";", pairs);
    }

    private static void answer(final String callback, final Object... args) {
        final Object target = sCallback;
        if (target != null) {
            ImsStack.get().answer(() -> ImsStack.callBack(target, callback, args));
        }
    }
}
