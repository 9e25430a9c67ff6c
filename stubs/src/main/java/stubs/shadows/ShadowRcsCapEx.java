/*
 * Stand-in for the native IMS stack's capability exchange (RcsCapEx in libSECIMSJni): SIP OPTIONS between this
 * device and other numbers. It registers the application's OPTIONS app and answers through the CapExNotification
 * the application set, on the stack's thread, as the stack does. It keeps the services the application announces
 * as its own. A run or a test plays the network: remote(...) makes a number an RCS user with the services it
 * would answer an OPTIONS request with, offline(...) makes it unreachable, and options(...) sends the application
 * an OPTIONS request from it. A number nobody made an RCS user answers as not available (no RCS user there); an
 * RCS user that went offline answers as not registered.
 */
package stubs.shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.Enablers;
import stubs.ims.ImsStack;

@Implements(className = Enablers.PACKAGE + "RcsCapEx", isInAndroidSdk = false)
public class ShadowRcsCapEx {
    private static final String SERVICE = "RcsCapEx$ImsSvcEABPresServiceDescType";
    private static final String SERVICE_PREFIX = "IMS_SVC_EAB_SERVICE_DESC_";
    private static final String STATE = "CapExNotification$ImsSvcEABUserState";
    private static final int APP_HANDLE = 1;
    private static final int EAB_HANDLE = 1;

    private static final class Party {
        boolean online = true;
        final Set<String> services = new LinkedHashSet<>();
    }

    private static Object sNotifier;
    private static final Map<String, Party> sParties = new LinkedHashMap<>();
    private static final Set<String> sOwnServices = new LinkedHashSet<>();
    private static final List<String> sRequests = new ArrayList<>();
    private static int sTransactions;

    @Implementation
    protected static void setNotifierNative(@ClassName(Enablers.PACKAGE + "CapExNotification") Object notifier) {
        ImsStack.get().record("setNotifierNative");
        sNotifier = notifier;
    }

    @Implementation
    protected static Object imsSvcCapexRegisterApp(@ClassName(Enablers.PACKAGE + "CommonRcsClientInfo") Object clientInfo,
            String appId, int serviceId) {
        ImsStack.get().record("imsSvcCapexRegisterApp");
        answer("imsCapExNotifyRegistrationStatus", true, APP_HANDLE, EAB_HANDLE);
        return result("IMS_SVC_EAB_SUCCESS");
    }

    @Implementation
    protected static Object imsSvcCapexDeRegisterApp(@ClassName(Enablers.PACKAGE + "RcsCapEx$ImsSvcEABAppConnHndl") Object handle) {
        ImsStack.get().record("imsSvcCapexDeRegisterApp");
        answer("imsCapExNotifyRegistrationStatus", false, APP_HANDLE, EAB_HANDLE);
        return result("IMS_SVC_EAB_SUCCESS");
    }

    /** Sends OPTIONS to the remote URI of the request; its answer comes back through imsCapExNotifyGetRmtCaps. */
    @Implementation
    protected static int imsSvcCapexGetRmtCapability(@ClassName(Enablers.PACKAGE + "RcsCapEx$ImsSvcEABAppConnHndl") Object handle,
            @ClassName(Enablers.PACKAGE + "RcsCapEx$ImsSvcEABFetchRmtCapReqInfo") Object request) {
        ImsStack.get().record("imsSvcCapexGetRmtCapability");
        Object remoteUri = Enablers.get(request, "sRemoteUri");
        String uri = (String) Enablers.get(remoteUri, "uri");
        int transaction;
        Party party;
        synchronized (ShadowRcsCapEx.class) {
            sRequests.add(uri);
            transaction = ++sTransactions;
            party = sParties.get(Enablers.party(uri));
        }
        if (party == null) {
            answer("imsCapExNotifyGetRmtCaps", transaction, false, remoteUri, null, state("IMS_SVC_EAB_APP_RESP_USER_NOT_AVAILABLE"), null);
        } else if (!party.online) {
            answer("imsCapExNotifyGetRmtCaps", transaction, false, remoteUri, null, state("IMS_SVC_EAB_APP_RESP_USER_NOT_REGISTERED"), null);
        } else {
            answer("imsCapExNotifyGetRmtCaps", transaction, true, remoteUri, services(party), state("IMS_SVC_EAB_APP_RESP_USER_AVAILABLE"), null);
        }
        return transaction;
    }

    @Implementation
    protected static Object imsSvcEABSetAllServiceStatus(boolean[] status) {
        ImsStack.get().record("imsSvcEABSetAllServiceStatus");
        Object[] services = Enablers.type(SERVICE).getEnumConstants();
        synchronized (ShadowRcsCapEx.class) {
            sOwnServices.clear();
            for (int i = 0; i < status.length && i < services.length; i++) {
                if (status[i]) {
                    sOwnServices.add(((Enum<?>) services[i]).name().substring(SERVICE_PREFIX.length()));
                }
            }
        }
        return result("IMS_SVC_EAB_SUCCESS");
    }

    @Implementation
    protected static Object imsSvcEABUpdateServiceStatus(@ClassName(Enablers.PACKAGE + SERVICE) Object service, boolean status) {
        ImsStack.get().record("imsSvcEABUpdateServiceStatus");
        String name = ((Enum<?>) service).name().substring(SERVICE_PREFIX.length());
        synchronized (ShadowRcsCapEx.class) {
            if (status) {
                sOwnServices.add(name);
            } else {
                sOwnServices.remove(name);
            }
        }
        return result("IMS_SVC_EAB_SUCCESS");
    }

    /**
     * Makes a number an RCS user that answers OPTIONS with these services (VIDEO_SHARE, IMAGE_SHARE, SESS_MODE_MESS,
     * FILE_TRANSFER, DISCOVERY_PRESENCE, SOCIAL_PRESENCE, FILE_TRANSFER_HTTP ...), and online.
     */
    public static synchronized void remote(String uri, String... services) {
        Party party = new Party();
        for (String service : services) {
            party.services.add(service);
        }
        sParties.put(Enablers.party(uri), party);
    }

    /** The RCS user goes offline (or back online): OPTIONS to it answer that it is not registered. */
    public static synchronized void online(String uri, boolean online) {
        sParties.get(Enablers.party(uri)).online = online;
    }

    /** The RCS user sends this device an OPTIONS request, carrying its services. */
    public static void options(String uri) {
        Party party;
        synchronized (ShadowRcsCapEx.class) {
            party = sParties.get(Enablers.party(uri));
        }
        answer("imsCapExNotifyIndCaps", true, Enablers.create("XanImsUri", uri), services(party),
                state("IMS_SVC_EAB_APP_RESP_USER_AVAILABLE"), null);
    }

    /** The services the application announces as its own. */
    public static synchronized Set<String> ownServices() {
        return new LinkedHashSet<>(sOwnServices);
    }

    /** The URIs the application sent OPTIONS to, in order. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(sRequests);
    }

    @Resetter
    public static synchronized void reset() {
        sNotifier = null;
        sParties.clear();
        sOwnServices.clear();
        sRequests.clear();
        sTransactions = 0;
    }

    private static Object services(Party party) {
        Object array = java.lang.reflect.Array.newInstance(Enablers.type(SERVICE), party.services.size());
        int i = 0;
        for (String service : party.services) {
            java.lang.reflect.Array.set(array, i++, ImsStack.constant(Enablers.PACKAGE + SERVICE, SERVICE_PREFIX + service));
        }
        return array;
    }

    private static Object result(String name) {
        return ImsStack.constant(Enablers.PACKAGE + "ImsSvcEABResultCode", name);
    }

    private static Object state(String name) {
        return ImsStack.constant(Enablers.PACKAGE + STATE, name);
    }

    private static void answer(final String callback, final Object... args) {
        final Object notifier = sNotifier;
        if (notifier != null) {
            ImsStack.get().answer(() -> ImsStack.callBack(notifier, callback, args));
        }
    }
}
