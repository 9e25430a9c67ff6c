/*
 * Stand-in for the native IMS stack's presence part (RcsPresence in libSECIMSJni) and the presence server behind
 * it. The application composes its own presence document field by field (display name, note, e-mail, services
 * open or closed ...) and publishes it; it watches other numbers and listens for numbers that watch it. Answers
 * go through the PresNotification the application set, on the stack's thread. A run or a test plays the other
 * numbers: publish(...) puts a number's presence document on the server, invite(...) makes a number ask to
 * watch this device. ShadowRcsXdm reads these documents when the application fetches a contact's presence.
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

@Implements(className = Enablers.PACKAGE + "RcsPresence", isInAndroidSdk = false)
public class ShadowRcsPresence {
    private static final String HANDLE = Enablers.PACKAGE + "RcsCapEx$ImsSvcEABAppConnHndl";
    private static final String PRESENCE = Enablers.PACKAGE + "RcsPresence$";
    private static final int APP = 1;

    /** The service ids that the stack writes into a presence document for each service type. */
    private static final Map<String, String> SERVICE_IDS = new LinkedHashMap<>();

    static {
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_CS_VIDEO_CALL", "org.3gpp.cs-videotelephony");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_VIDEO_SHARE", "org.gsma.videoshare");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_IMAGE_SHARE", "org.gsma.imageshare");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_SESS_MODE_MESS", "org.openmobilealliance:IM-session");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER", "org.openmobilealliance:File-Transfer");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_SOCIAL_PRESENCE", "org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.sp");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_DISCOVERY_PRESENCE", "org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.dp");
        SERVICE_IDS.put("IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER_HTTP", "org.openmobilealliance:File-Transfer-HTTP");
    }

    /**
     * A presence document: the person's fields (displayName, homepage, note, email, phoneNumber, birthday, facebook,
     * twitter, cyworld) and the ids of the services that are open.
     */
    public static final class Document {
        public final Map<String, String> person = new LinkedHashMap<>();
        public final Set<String> services = new LinkedHashSet<>();

        public Document put(String field, String value) {
            person.put(field, value);
            return this;
        }

        public Document service(String serviceId) {
            services.add(serviceId);
            return this;
        }

        Document copy() {
            Document copy = new Document();
            copy.person.putAll(person);
            copy.services.addAll(services);
            return copy;
        }
    }

    private static Document sComposing = new Document();
    private static Document sPublished;
    private static final Map<String, Document> sDocuments = new LinkedHashMap<>();
    /** The numbers that asked to watch this device (their URIs, with their display names), by party. */
    static final Map<String, String[]> sWatchers = new LinkedHashMap<>();
    private static final Set<String> sWatched = new LinkedHashSet<>();
    private static boolean sListening;
    private static int sSessions;

    @Implementation
    protected static void presRegisterNative() {
        ImsStack.get().record("presRegisterNative");
    }

    @Implementation
    protected static Object presSetDisplayName(@ClassName(HANDLE) Object handle, String name) {
        ImsStack.get().record("presSetDisplayName");
        return compose("displayName", name);
    }

    @Implementation
    protected static Object presSetHomepageUri(@ClassName(HANDLE) Object handle, String uri) {
        ImsStack.get().record("presSetHomepageUri");
        return compose("homepage", uri);
    }

    @Implementation
    protected static Object presSetEmail(@ClassName(HANDLE) Object handle, String email) {
        ImsStack.get().record("presSetEmail");
        return compose("email", email);
    }

    @Implementation
    protected static Object presSetPhoneNo(@ClassName(HANDLE) Object handle, String number) {
        ImsStack.get().record("presSetPhoneNo");
        return compose("phoneNumber", number);
    }

    @Implementation
    protected static Object presSetBirthday(@ClassName(HANDLE) Object handle, String date) {
        ImsStack.get().record("presSetBirthday");
        return compose("birthday", date);
    }

    @Implementation
    protected static Object presSetUserNote(@ClassName(HANDLE) Object handle, @ClassName("[L" + PRESENCE + "PresNote;") Object[] notes) {
        ImsStack.get().record("presSetUserNote");
        return compose("note", notes.length == 0 ? null : (String) Enablers.get(notes[0], "content"));
    }

    @Implementation
    protected static Object presSetSnsInfo(@ClassName(HANDLE) Object handle, @ClassName(PRESENCE + "PresSnsInfo") Object sns) {
        ImsStack.get().record("presSetSnsInfo");
        compose("facebook", (String) Enablers.get(sns, "pFacebookUrl"));
        compose("twitter", (String) Enablers.get(sns, "pTwitterUrl"));
        return compose("cyworld", (String) Enablers.get(sns, "pCyworldUrl"));
    }

    @Implementation
    protected static Object presSetPresServiceStatus(@ClassName(HANDLE) Object handle, @ClassName(PRESENCE + "PresServiceType") Object service,
            @ClassName(PRESENCE + "PresStatusType") Object status) {
        ImsStack.get().record("presSetPresServiceStatus");
        String serviceId = SERVICE_IDS.get(((Enum<?>) service).name());
        synchronized (ShadowRcsPresence.class) {
            if (((Enum<?>) status).name().equals("IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN")) {
                sComposing.services.add(serviceId);
            } else {
                sComposing.services.remove(serviceId);
            }
        }
        return success();
    }

    @Implementation
    protected static Object presPublish(@ClassName(HANDLE) Object handle) {
        ImsStack.get().record("presPublish");
        int session;
        synchronized (ShadowRcsPresence.class) {
            sPublished = sComposing.copy();
            session = ++sSessions;
        }
        // The publish is always confirmed as successful, whatever the document holds, whereas a
        // real presence server can reject a publish and answer with a failure.
        answer("presResponsePublish", APP, session, true);
        return success();
    }

    @Implementation
    protected static Object presStopPublish(@ClassName(HANDLE) Object handle) {
        ImsStack.get().record("presStopPublish");
        synchronized (ShadowRcsPresence.class) {
            sPublished = null;
        }
        return success();
    }

    /**
     * Watches one presentity, or the members of the "rcs" list: the server confirms, then notifies the presence of
     * each watched number that has published a document.
     */
    @Implementation
    protected static Object presStartWatch(@ClassName(HANDLE) Object handle, @ClassName(Enablers.PACKAGE + "XanImsUri") Object uri,
            @ClassName(PRESENCE + "PresWatchType") Object type, boolean exactClient) {
        ImsStack.get().record("presStartWatch");
        String target = (String) Enablers.get(uri, "uri");
        boolean list = ((Enum<?>) type).name().equals("IMS_SVC_EAB_WATCH_PRESENCE_LIST");
        List<String> parties = list ? new ArrayList<>(ShadowRcsXdm.list(target)) : java.util.Collections.singletonList(target);
        List<Object> notified = new ArrayList<>();
        int session;
        synchronized (ShadowRcsPresence.class) {
            session = ++sSessions;
            for (String party : parties) {
                sWatched.add(Enablers.party(party));
                if (sDocuments.containsKey(Enablers.party(party))) {
                    notified.add(Enablers.create("XanImsUri", party));
                }
            }
        }
        // The watch is always confirmed as successful, even for an unknown number or an empty
        // list, whereas a real presence server can refuse a subscription.
        answer("presResponseWatchUser", APP, session, true, target);
        if (!notified.isEmpty()) {
            answer("presIndicationPresenceInfo", APP, session, uris(notified));
        }
        return success();
    }

    @Implementation
    protected static Object presStopWatch(@ClassName(HANDLE) Object handle, @ClassName(Enablers.PACKAGE + "XanImsUri") Object uri,
            @ClassName(PRESENCE + "PresWatchType") Object type) {
        ImsStack.get().record("presStopWatch");
        synchronized (ShadowRcsPresence.class) {
            sWatched.remove(Enablers.party((String) Enablers.get(uri, "uri")));
        }
        return success();
    }

    /** Listens for numbers that ask to watch this device; those that asked already are notified at once. */
    @Implementation
    protected static Object presStartWatcherListener(@ClassName(HANDLE) Object handle) {
        ImsStack.get().record("presStartWatcherListener");
        List<Object> watchers = new ArrayList<>();
        int session;
        synchronized (ShadowRcsPresence.class) {
            sListening = true;
            session = ++sSessions;
            for (String[] watcher : sWatchers.values()) {
                watchers.add(Enablers.create("XanImsUri", watcher[0], watcher[1]));
            }
        }
        answer("presResponseWatchListener", APP, session, true);
        if (!watchers.isEmpty()) {
            answer("presIndicationWatcherInfo", APP, session, uris(watchers));
        }
        return success();
    }

    @Implementation
    protected static Object presStopWatcherListener(@ClassName(HANDLE) Object handle) {
        ImsStack.get().record("presStopWatcherListener");
        synchronized (ShadowRcsPresence.class) {
            sListening = false;
        }
        return success();
    }

    /** Another number publishes its presence document; those who watch it are notified. */
    public static void publish(String uri, Document document) {
        boolean watched;
        int session;
        synchronized (ShadowRcsPresence.class) {
            sDocuments.put(Enablers.party(uri), document.copy());
            watched = sWatched.contains(Enablers.party(uri));
            session = ++sSessions;
        }
        if (watched) {
            answer("presIndicationPresenceInfo", APP, session, uris(java.util.Collections.singletonList(Enablers.create("XanImsUri", uri))));
        }
    }

    /** Another number asks to watch this device's presence. */
    public static void invite(String uri, String displayName) {
        boolean listening;
        int session;
        synchronized (ShadowRcsPresence.class) {
            sWatchers.put(Enablers.party(uri), new String[] {uri, displayName});
            listening = sListening;
            session = ++sSessions;
        }
        if (listening) {
            answer("presIndicationWatcherInfo", APP, session, uris(java.util.Collections.singletonList(Enablers.create("XanImsUri", uri, displayName))));
        }
    }

    /** This device's published presence document, or null. */
    public static synchronized Document published() {
        return sPublished == null ? null : sPublished.copy();
    }

    static synchronized Document document(String uri) {
        return sDocuments.get(Enablers.party(uri));
    }

    @Resetter
    public static synchronized void reset() {
        sComposing = new Document();
        sPublished = null;
        sDocuments.clear();
        sWatchers.clear();
        sWatched.clear();
        sListening = false;
        sSessions = 0;
    }

    private static Object compose(String field, String value) {
        synchronized (ShadowRcsPresence.class) {
            if (value == null) {
                sComposing.person.remove(field);
            } else {
                sComposing.person.put(field, value);
            }
        }
        return success();
    }

    private static Object uris(List<Object> uris) {
        Object array = java.lang.reflect.Array.newInstance(Enablers.type("XanImsUri"), uris.size());
        for (int i = 0; i < uris.size(); i++) {
            java.lang.reflect.Array.set(array, i, uris.get(i));
        }
        return array;
    }

    private static Object success() {
        return ImsStack.constant(Enablers.PACKAGE + "ImsSvcEABResultCode", "IMS_SVC_EAB_SUCCESS");
    }

    private static void answer(final String callback, final Object... args) {
        final Object notifier = ImsStack.staticField(Enablers.PACKAGE + "RcsPresence", "notifier");
        if (notifier != null) {
            ImsStack.get().answer(() -> ImsStack.callBack(notifier, callback, args));
        }
    }
}
