/*
 * Stand-in for the native stack's end-user-confirmation part (RcsEuc in libSECIMSJni). It accepts the
 * application's connection and answers it through the callback that setNotificationCallback installed, as
 * the stack does, on the stack's thread (ImsStack). It keeps each response the application sends, with the EUC id,
 * the answer and the headers, and confirms it with a response handle. A run or a test plays the network:
 * request(...), notification(...) and acknowledgement(...) deliver an EUC from a remote party to the
 * application as the stack's indications.
 */
package stubs.shadows;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.Enablers;
import stubs.ims.ImsStack;

@Implements(className = ShadowRcsEuc.RCS_EUC, isInAndroidSdk = false)
public class ShadowRcsEuc {
    static final String RCS_EUC = "com.samsung.rcs.enablers.RcsEuc";
    private static final String EUC = "com.samsung.rcs.enablers.EndUserConfirmationInterface";

    /** A response the application sent: the EUC id, ACCEPT or REJECT, the PIN, and the From and To headers. */
    public static final class Response {
        public final String id;
        public final String value;
        public final String pin;
        public final String from;
        public final String to;

        Response(String id, String value, String pin, String from, String to) {
            this.id = id;
            this.value = value;
            this.pin = pin;
            this.from = from;
            this.to = to;
        }
    }

    private static Object sCallback;
    private static Object sConnection;
    private static final List<Response> sResponses = new ArrayList<>();
    private static final AtomicInteger sHandles = new AtomicInteger();

    @Resetter
    public static void reset() {
        sCallback = null;
        sConnection = null;
        synchronized (sResponses) {
            sResponses.clear();
        }
    }

    @Implementation
    protected static void setNotificationCallback(@ClassName(EUC) Object callback) {
        sCallback = callback;
    }

    @Implementation
    protected static boolean ImsSvcEUCRegisterApp(@ClassName(RCS_EUC + "$ImsSvcEUCRegAppData") Object appData) {
        ImsStack.get().record("ImsSvcEUCRegisterApp");
        final Object connection = Enablers.get(appData, "st_connhndl");
        sConnection = connection;
        answer("IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS", connection);
        return true;
    }

    @Implementation
    protected static boolean ImsSvcEUCDeRegisterApp(@ClassName(RCS_EUC + "$ImsSvcEUCAppConnHndl") Object connection) {
        ImsStack.get().record("ImsSvcEUCDeRegisterApp");
        sConnection = null;
        answer("IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS", connection);
        return true;
    }

    @Implementation
    protected static int ImsSvcEUCMessageResponse(@ClassName(RCS_EUC + "$ImsSvcEUCAppConnHndl") Object connection,
            @ClassName(RCS_EUC + "$ImsSvcEUCSendResponseDetails") Object details) {
        synchronized (sResponses) {
            sResponses.add(new Response((String) Enablers.get(details, "pId"), String.valueOf(Enablers.get(details, "eValue")),
                    (String) Enablers.get(details, "pPin"), uri(Enablers.get(details, "pFromHdr")), uri(Enablers.get(details, "pToHdr"))));
        }
        int handle = sHandles.incrementAndGet();
        answer("IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS", connection, handle);
        return handle;
    }

    /** The responses the application sent so far. */
    public static List<Response> responses() {
        synchronized (sResponses) {
            return new ArrayList<>(sResponses);
        }
    }

    /**
     * A remote party's request: persistent, or volatile with a timeout in milliseconds when timeout is not
     * null. Each text is "language:subject|text|accept button|reject button"; an empty button is left out.
     */
    public static void request(String id, String from, String to, Integer timeout, String... texts) throws Exception {
        Object message = message(timeout == null ? "PersistentMessage" : "VolatileMessage", id, from, to, texts);
        Enablers.set(message, "acceptButtons", languageStrings(texts, 2));
        Enablers.set(message, "rejectButtons", languageStrings(texts, 3));
        if (timeout != null) {
            Enablers.set(message, "iTimeout", timeout);
        }
        deliver(timeout == null ? "IMS_SVC_EUC_IND_PERSISTENT_MESSAGE" : "IMS_SVC_EUC_IND_VOLATILE_MESSAGE", message);
    }

    /** A remote party's notification; each text is "language:subject|text|OK button". */
    public static void notification(String id, String from, String to, String... texts) throws Exception {
        Object message = message("NotificationMessage", id, from, to, texts);
        Enablers.set(message, "okButtons", languageStrings(texts, 2));
        deliver("IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE", message);
    }

    /** A remote party's acknowledgement; each text is "language:subject|text". */
    public static void acknowledgement(String id, String from, String to, String... texts) throws Exception {
        deliver("IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE", message("AcknowledgementMessage", id, from, to, texts));
    }

    private static Object message(String type, String id, String from, String to, String[] texts) throws Exception {
        Object message = Enablers.create("EndUserConfirmationInterface$" + type);
        Enablers.set(message, "pId", id);
        Enablers.set(message, "pFromHdr", Enablers.create("XanImsUri", from));
        Enablers.set(message, "pToHdr", Enablers.create("XanImsUri", to));
        Enablers.set(message, "subjects", languageStrings(texts, 0));
        Enablers.set(message, "texts", languageStrings(texts, 1));
        return message;
    }

    private static Object languageStrings(String[] texts, int part) throws Exception {
        Class<?> type = Enablers.type("EndUserConfirmationInterface$ImsLanguageString");
        List<Object> strings = new ArrayList<>();
        for (String text : texts) {
            int colon = text.indexOf(':');
            String[] parts = text.substring(colon + 1).split("\\|", -1);
            if (part < parts.length && !parts[part].isEmpty()) {
                Object string = Enablers.create("EndUserConfirmationInterface$ImsLanguageString");
                Enablers.set(string, "pLang", text.substring(0, colon));
                Enablers.set(string, "pText", parts[part]);
                strings.add(string);
            }
        }
        Object array = Array.newInstance(type, strings.size());
        for (int i = 0; i < strings.size(); i++) {
            Array.set(array, i, strings.get(i));
        }
        return array;
    }

    private static String uri(Object xanImsUri) {
        return xanImsUri == null ? null : (String) Enablers.get(xanImsUri, "uri");
    }

    private static void deliver(String indication, Object message) {
        if (sConnection == null) {
            throw new IllegalStateException("no application is connected to the EUC service");
        }
        answer(indication, sConnection, message);
    }

    private static void answer(final String name, final Object... args) {
        final Object callback = sCallback;
        if (callback == null) {
            return;
        }
        ImsStack.get().answer(() -> ImsStack.callBack(callback, name, args));
    }
}
