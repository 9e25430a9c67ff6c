/*
 * Stand-in for the native side of com.samsung.rcs.enablers.VolteMediaSession (the IMS stack's MMTel calls
 * and their media). A call request (function 2 or 20, with RmtDialNum and CallType in its key=value data)
 * gets a session id from the stack, which then reports the remote party ringing (event 202 with the number)
 * through the app's IVolteSessionRawEventCallBack. A run or test plays the remote party: remoteAnswers
 * (event 208, the call is connected) and remoteEnds (the event that ends the session: 207 when the remote
 * party hangs up, others for failures). The camera, video and audio requests are kept as the media's state
 * (which camera runs, front being camera 1) and recorded in stubs.ims.ImsStack's calls.
 */
package stubs.shadows;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.ims.ImsStack;

@Implements(className = ShadowVolteMediaSession.CLASS, isInAndroidSdk = false)
public class ShadowVolteMediaSession {
    static final String CLASS = "com.samsung.rcs.enablers.VolteMediaSession";
    public static final int EVENT_RINGING = 202;
    public static final int EVENT_CONNECTED = 208;
    public static final int EVENT_REMOTE_HANG_UP = 207;
    private static final int FRONT_CAMERA = 1;

    /** A call the stack keeps: its app handle, remote number and call type. */
    private static final class Call {
        final int app;
        final String number;
        final int type;

        Call(int app, String number, int type) {
            this.app = app;
            this.number = number;
            this.type = type;
        }
    }

    static volatile Object sCallback;
    private static final Map<Integer, Call> sCalls = new ConcurrentHashMap<>();
    private static final AtomicInteger sSessions = new AtomicInteger();
    private static volatile int sCamera = -1;

    /** Forgets the state for the next run (the host calls it: Robolectric resets its own shadows only). */
    public static void reset() {
        sCallback = null;
        sCalls.clear();
        sSessions.set(0);
        sCamera = -1;
    }

    static void callBack(String method, Object... args) {
        ImsStack.get().answer(() -> ImsStack.callBack(sCallback, method, args));
    }

    @Implementation
    protected void nativeInit(@ClassName("com.samsung.rcs.enablers.IVolteSessionRawEventCallBack") Object callBack) {
        ImsStack.get().record("volteMediaInit");
        sCallback = callBack;
    }

    @Implementation
    protected int nativeMMTelSvcAPI(int funcId, int appHandle, int sessionId, String data) {
        ImsStack.get().record("mmTelSvcAPI(" + funcId + ", " + data + ")");
        if (funcId != 2 && funcId != 20) {
            return sCalls.containsKey(sessionId) ? 0 : -1;
        }
        String number = value(data, "RmtDialNum");
        String type = value(data, "CallType");
        if (number == null || number.isEmpty()) {
            return -1;
        }
        int session = sSessions.incrementAndGet();
        Call call = new Call(appHandle, number, type == null ? 0 : Integer.parseInt(type));
        sCalls.put(session, call);
        callBack("onImsEvent", appHandle, EVENT_RINGING, session, call.type, "RmtDialNum=" + number);
        return session;
    }

    private static String value(String data, String key) {
        if (data != null) {
            for (String pair : data.split(";")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).equals(key)) {
                    return pair.substring(equals + 1);
                }
            }
        }
        return null;
    }

    /** The remote party of a ringing call answers. */
    public static void remoteAnswers(int session) {
        Call call = sCalls.get(session);
        if (call == null) {
            throw new IllegalStateException("no call " + session);
        }
        callBack("onImsEvent", call.app, EVENT_CONNECTED, session, call.type, null);
    }

    /** The call ends from the network's side with that event (EVENT_REMOTE_HANG_UP, or a failure). */
    public static void remoteEnds(int session, int event) {
        Call call = sCalls.remove(session);
        if (call == null) {
            throw new IllegalStateException("no call " + session);
        }
        callBack("onImsEvent", call.app, event, session, call.type, null);
    }

    /** The remote number of a call the stack keeps, or null. */
    public static String remoteNumber(int session) {
        Call call = sCalls.get(session);
        return call == null ? null : call.number;
    }

    @Implementation
    protected int nativeStartCamera(Object surface, int width, int height, int cameraId, boolean isCallEstablished,
            boolean isConferenceCall, String frameSize) {
        ImsStack.get().record("startCamera(" + cameraId + ", " + width + "x" + height + ", " + frameSize + ")");
        sCamera = cameraId;
        return 0;
    }

    @Implementation
    protected int nativeStopCamera() {
        ImsStack.get().record("stopCamera");
        sCamera = -1;
        return 0;
    }

    @Implementation
    protected void nativeSwitchCamera() {
        ImsStack.get().record("switchCamera");
        if (sCamera != -1) {
            sCamera = sCamera == FRONT_CAMERA ? 0 : FRONT_CAMERA;
        }
    }

    @Implementation
    protected int nativeIsFrontCameraInUse() {
        return sCamera == FRONT_CAMERA ? 1 : 0;
    }

    @Implementation
    protected int nativeStartVideoRenderer(Object surface, int width, int height) {
        ImsStack.get().record("startVideoRenderer(" + width + "x" + height + ")");
        return 0;
    }

    @Implementation
    protected int nativeStartVideo() {
        ImsStack.get().record("startVideo");
        return 0;
    }

    @Implementation
    protected int nativeStopVideo() {
        ImsStack.get().record("stopVideo");
        return 0;
    }

    @Implementation
    protected int nativeStartAudio() {
        ImsStack.get().record("startAudio");
        return 0;
    }
}
