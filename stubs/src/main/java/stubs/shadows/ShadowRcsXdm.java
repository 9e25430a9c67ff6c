/*
 * Stand-in for the native IMS stack's XDM part (RcsXdm in libSECIMSJni) and the XDM server behind it: the
 * application's contact lists on the network ("rcs", "rcs_revokedcontacts", "rcs_blockedcontacts" ...), and each
 * contact's presence as the stack holds it. Adding or removing a contact is confirmed through the XdmNotification
 * the application set, on the stack's thread. A contact's state follows the lists: blocked, revoked, shared when
 * it is on the "rcs" list, pending when it asked to watch this device (ShadowRcsPresence.invite) and no list
 * answers that yet; its presence is the document it published (ShadowRcsPresence.publish).
 */
package stubs.shadows;

import java.lang.reflect.Array;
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

@Implements(className = Enablers.PACKAGE + "RcsXdm", isInAndroidSdk = false)
public class ShadowRcsXdm {
    private static final String HANDLE = Enablers.PACKAGE + "RcsCapEx$ImsSvcEABAppConnHndl";
    private static final String URI = Enablers.PACKAGE + "XanImsUri";
    private static final String PRESENCE = "RcsPresence$";
    private static final int APP = 1;

    private static final Map<String, Set<String>> sLists = new LinkedHashMap<>();
    private static int sTransactions;

    @Implementation
    protected static void xdmRegisterNative() {
        ImsStack.get().record("xdmRegisterNative");
    }

    @Implementation
    protected static Object xdmAddContact(@ClassName(HANDLE) Object handle, @ClassName(URI) Object contact, String listName) {
        ImsStack.get().record("xdmAddContact");
        String uri = (String) Enablers.get(contact, "uri");
        int transaction;
        synchronized (ShadowRcsXdm.class) {
            members(listName).add(uri);
            transaction = ++sTransactions;
        }
        answer("xdmResponseAddContact", APP, transaction, true, uri, listName, element());
        return success();
    }

    @Implementation
    protected static Object xdmDeleteContact(@ClassName(HANDLE) Object handle, @ClassName(URI) Object contact, String listName) {
        ImsStack.get().record("xdmDeleteContact");
        String uri = (String) Enablers.get(contact, "uri");
        boolean removed = false;
        int transaction;
        synchronized (ShadowRcsXdm.class) {
            for (String member : new ArrayList<>(members(listName))) {
                if (Enablers.party(member).equals(Enablers.party(uri))) {
                    removed |= members(listName).remove(member);
                }
            }
            transaction = ++sTransactions;
        }
        answer("xdmResponseDeleteContact", APP, transaction, removed, uri, listName, element());
        return success();
    }

    @Implementation
    protected static Object xdmGetListContacts(@ClassName(HANDLE) Object handle, String listName,
            @ClassName(Enablers.PACKAGE + "VAR_StringArray") Object contacts) {
        ImsStack.get().record("xdmGetListContacts");
        List<String> members = list(listName);
        Enablers.set(contacts, "array", members.toArray(new String[0]));
        return success();
    }

    /** Fills the contact's state on the lists and the presence the stack holds for it. */
    @Implementation
    protected static Object xdmGetContactFromList(@ClassName(HANDLE) Object handle, @ClassName(URI) Object contact, String listName,
            @ClassName(Enablers.PACKAGE + "EABContactInfo") Object info) {
        ImsStack.get().record("xdmGetContactFromList");
        String uri = (String) Enablers.get(contact, "uri");
        String state = state(uri);
        Enablers.set(info, "contactUri", contact);
        Enablers.set(info, "eImsCtState", ImsStack.constant(Enablers.PACKAGE + PRESENCE + "ImsSvcEABPresContactState", "IMS_SVC_EAB_CT_STATUS_" + state));
        Enablers.set(info, "eImsCtStateReason", ImsStack.constant(Enablers.PACKAGE + PRESENCE + "ImsSvcEABPresContactStateReason",
                "IMS_SVC_EAB_CT_STATUS_REASON_" + (state.equals("ACTIVE") ? "APPROVED" : state.startsWith("PENDING") ? "SUBSCRIBE"
                        : state.equals("NONE") ? "NORESOURCE" : "REJECTED")));
        Object ui = Enablers.create(PRESENCE + "PresUIInfo");
        Enablers.set(info, "uiPresInfo", ui);
        Object services = Enablers.create(PRESENCE + "PresServiceInfo");
        Enablers.set(ui, "serviceInfo", services);
        ShadowRcsPresence.Document document = ShadowRcsPresence.document(uri);
        List<Object> open = new ArrayList<>();
        if (document != null) {
            Enablers.set(ui, "entity", uri);
            Object person = Enablers.create(PRESENCE + "PresPerson");
            Enablers.set(person, "homePageUri", document.person.get("homepage"));
            Enablers.set(person, "email", document.person.get("email"));
            Enablers.set(person, "phoneNumber", document.person.get("phoneNumber"));
            Enablers.set(person, "birthday", document.person.get("birthday"));
            Object sns = Enablers.create(PRESENCE + "PresSnsInfo");
            Enablers.set(sns, "pFacebookUrl", document.person.get("facebook"));
            Enablers.set(sns, "pTwitterUrl", document.person.get("twitter"));
            Enablers.set(sns, "pCyworldUrl", document.person.get("cyworld"));
            Enablers.set(person, "snsInfo", sns);
            if (document.person.containsKey("note")) {
                Object note = Enablers.create(PRESENCE + "PresNote");
                Enablers.set(note, "content", document.person.get("note"));
                Object notes = array(PRESENCE + "PresNote", java.util.Collections.singletonList(note));
                Object mood = Enablers.create(PRESENCE + "PresMood");
                Enablers.set(mood, "note", notes);
                Enablers.set(person, "note", notes);
                Enablers.set(person, "mood", mood);
            }
            Enablers.set(ui, "personInfo", person);
            for (String serviceId : document.services) {
                Object service = Enablers.create(PRESENCE + "PresService");
                Enablers.set(service, "szServiceID", serviceId);
                open.add(service);
            }
        }
        Enablers.set(services, "stEABPresService", array(PRESENCE + "PresService", open));
        return success();
    }

    /** The members of one of the application's lists on the XDM server. */
    public static synchronized List<String> list(String listName) {
        return new ArrayList<>(members(listName));
    }

    @Resetter
    public static synchronized void reset() {
        sLists.clear();
        sTransactions = 0;
    }

    private static synchronized String state(String uri) {
        if (contains("rcs_blockedcontacts", uri)) {
            return "BLOCKED";
        }
        if (contains("rcs_revokedcontacts", uri)) {
            return "REVOKED";
        }
        if (contains("rcs", uri)) {
            return "ACTIVE";
        }
        synchronized (ShadowRcsPresence.class) {
            return ShadowRcsPresence.sWatchers.containsKey(Enablers.party(uri)) ? "PENDING_LOCAL" : "NONE";
        }
    }

    private static boolean contains(String listName, String uri) {
        for (String member : members(listName)) {
            if (Enablers.party(member).equals(Enablers.party(uri))) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> members(String listName) {
        Set<String> members = sLists.get(listName);
        if (members == null) {
            members = new LinkedHashSet<>();
            sLists.put(listName, members);
        }
        return members;
    }

    private static Object array(String type, List<Object> items) {
        Object array = Array.newInstance(Enablers.type(type), items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    private static Object element() {
        return ImsStack.constant(Enablers.PACKAGE + "RcsXdm$ImsSvcEABListUpdateType", "IMS_SVC_EAB_UPDATE_ELEMENT");
    }

    private static Object success() {
        return ImsStack.constant(Enablers.PACKAGE + "ImsSvcEABResultCode", "IMS_SVC_EAB_SUCCESS");
    }

    /** Confirms to the application; the contact comes before the list, as the application's handlers read them. */
    private static void answer(final String callback, final Object... args) {
        final Object notifier = ImsStack.staticField(Enablers.PACKAGE + "RcsXdm", "notifier");
        if (notifier != null) {
            ImsStack.get().answer(() -> ImsStack.callBack(notifier, callback, args));
        }
    }
}
