/*
 * Stand-in for the native side of com.samsung.rcs.enablers.SMSIMSSession and SMSStackGenericIf (the IMS
 * stack's SMS over IMS). The SMS application's registration succeeds while the stack is booted, through
 * the app's ISMSSessionRawEventCallBack. Each message the app sends, and each response it sends to a
 * received message, is kept (sent(), responses()). A run or test plays the remote party with incoming:
 * the stack gives the message an id and delivers it through the same callback as the stack does.
 */
package stubs.shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = ShadowSMSIMSSession.CLASS, isInAndroidSdk = false)
public class ShadowSMSIMSSession {
    static final String CLASS = "com.samsung.rcs.enablers.SMSIMSSession";
    private static final int APP_HANDLE = 1;
    /** The event the stack gives an incoming message. */
    public static final int EVENT_INCOMING_MESSAGE = 0;

    /** A message the app sent: destination, content type, data, delivery report asked for, call id. */
    public static final class Message {
        public final String destination;
        public final String contentType;
        public final byte[] data;
        public final boolean deliveryReport;
        public final String callId;

        Message(String destination, String contentType, byte[] data, boolean deliveryReport, String callId) {
            this.destination = destination;
            this.contentType = contentType;
            this.data = data;
            this.deliveryReport = deliveryReport;
            this.callId = callId;
        }
    }

    private static volatile Object sCallback;
    private static final List<Message> sSent = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> sResponses = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger sMessageIds = new AtomicInteger();

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sCallback = null;
        sSent.clear();
        sResponses.clear();
        sMessageIds.set(0);
    }

    private static void callBack(String method, Object... args) {
        ImsStack.get().answer(() -> ImsStack.callBack(sCallback, method, args));
    }

    @Implementation
    protected void nativeInit(@ClassName("com.samsung.rcs.enablers.ISMSSessionRawEventCallBack") Object callBack) {
        ImsStack.get().record("smsInit");
        sCallback = callBack;
    }

    /** SMSStackGenericIf's registration of the SMS application. */
    static void register() {
        ImsStack stack = ImsStack.get();
        stack.record("smsRegApp");
        callBack(stack.booted ? "onSMSAppRegSuccess" : "onSMSAppRegFailure",
                ImsStack.create(CLASS + "$SMSAssocHandle", APP_HANDLE, APP_HANDLE));
    }

    @Implementation
    protected int nativeIMSSendSMS(String destination, byte[] data, int length, String contentType,
            int deliverReport, String callId) {
        ImsStack.get().record("sendSMS(" + destination + ")");
        sSent.add(new Message(destination, contentType, data, deliverReport == 1, callId));
        return sMessageIds.incrementAndGet();
    }

    @Implementation
    protected void nativeSendSMSResponse(int messageId, int responseCode, String responseText) {
        ImsStack.get().record("sendSMSResponse(" + messageId + ")");
        sResponses.add(messageId + " " + responseCode + " " + responseText);
    }

    /** A remote party's message reaches the stack, which delivers it to the app; returns its id. */
    public static int incoming(String from, String contentType, byte[] data, String callId) {
        int id = sMessageIds.incrementAndGet();
        callBack("onSMSImsEvent", APP_HANDLE, EVENT_INCOMING_MESSAGE, id, 0, data, contentType, callId, from);
        return id;
    }

    /** The messages the app sent so far. */
    public static List<Message> sent() {
        synchronized (sSent) {
            return new ArrayList<>(sSent);
        }
    }

    /** The app's responses so far, as "message-id code text". */
    public static List<String> responses() {
        synchronized (sResponses) {
            return new ArrayList<>(sResponses);
        }
    }
}
