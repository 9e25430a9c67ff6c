/*
 * Stand-in for the native stack's video share part (RcsVsh in libSECIMSJni and the video engine), which streams
 * the camera to the operator's network. It accepts the application's registration and each session request,
 * keeps the sessions with their handles (stubs.ims.StackSessions), the surface that shows each view, the camera in
 * use and the phone's orientation, and answers through the VshNotification callbacks that the stack calls, on the
 * stack's thread (stubs.ims.ImsStack). No video is encoded or drawn. A run or a test plays the remote party:
 * call(...) tells that video share is ready in a call with it, answer(...) takes or declines this device's
 * invitation, offer(...) offers it its own video, and hangUp(...) ends an established stream.
 */
package stubs.shadows;

import static stubs.ims.StackSessions.app;
import static stubs.ims.StackSessions.same;
import static stubs.ims.StackSessions.svc;

import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.Enablers;
import stubs.ims.ImsStack;
import stubs.ims.StackSessions;

@Implements(className = ShadowRcsVsh.RCS_VSH, isInAndroidSdk = false)
public class ShadowRcsVsh {
    static final String RCS_VSH = "com.samsung.rcs.enablers.RcsVsh";
    private static final String HANDLE = RCS_VSH + "$VshAssocHandle";
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    /** The resolution that the stand-in's camera and codec offer. */
    private static final String RESOLUTION = "VSH_VIDEO_RESOL_QVGA";

    private static final StackSessions<StackSessions.Session> sShares =
            new StackSessions<>("RcsVsh", "RcsVsh$VshAssocHandle", 2000);
    private static final Map<Integer, Object> sDisplays = new HashMap<>();
    private static final Map<Integer, Integer> sDisplayOrientations = new HashMap<>();
    private static String sCamera;
    private static int sPhoneOrientation;

    @Resetter
    public static synchronized void reset() {
        sShares.reset();
        sDisplays.clear();
        sDisplayOrientations.clear();
        sCamera = null;
        sPhoneOrientation = 0;
    }

    private static Object handle(StackSessions.Session share) {
        return sShares.handle(share.app, share.svc);
    }

    private static Object resolution() {
        return ImsStack.constant(RCS_VSH + "$VshVideoResolutionType", RESOLUTION);
    }

    private static Object error(String reason) {
        return ImsStack.constant(RCS_VSH + "$VshErrorReason", reason);
    }

    @Implementation
    protected static int vshAppRegister(int appHndl, @ClassName(RCS_VSH + "$VshRegParams") Object regParams) {
        sShares.register(appHndl);
        sShares.tell("vshNotificationAppRegSuccess");
        return SUCCESS;
    }

    @Implementation
    protected static int vshAppDeRegister(@ClassName(HANDLE) Object appHandle) {
        if (!sShares.registered()) {
            return FAILURE;
        }
        sShares.tell("vshNotificationAppDeRegSuccess");
        sShares.unregister();
        return SUCCESS;
    }

    /** Invites the remote party to watch this device's camera; it rings there until the remote party answers. */
    @Implementation
    protected static int vshStartSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_VSH + "$VshSessionStartParameters") Object startParams) throws Exception {
        sShares.checkRegistered(appHandle);
        String remote = (String) Enablers.get(Enablers.get(startParams, "remoteURI"), "uri");
        sShares.add(new StackSessions.Session(app(sessHandle), sShares.nextHandle(), remote, true));
        sShares.tell("vshNotificationRemoteRinging", sShares.handle(app(sessHandle), svc(sessHandle)));
        return SUCCESS;
    }

    /** Takes the remote party's offered video. */
    @Implementation
    protected static int vshAcceptSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle)
            throws Exception {
        sShares.checkRegistered(appHandle);
        StackSessions.Session share = sShares.find(-1, svc(sessHandle));
        share.app = app(sessHandle);
        share.established = true;
        sShares.changed();
        sShares.tell("vshNotificationSessEstablished", handle(share), resolution());
        return SUCCESS;
    }

    @Implementation
    protected static int vshRejectSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_VSH + "$VshRejectReason") Object reason) throws Exception {
        sShares.checkRegistered(appHandle);
        StackSessions.Session share = sShares.find(-1, svc(sessHandle));
        sShares.end(share);
        sShares.tell("vshNotificationSessTerminated", handle(share), error("VSH_RELRSN_USERDECLINE"));
        return SUCCESS;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static int vshCancelSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle)
            throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.end(sShares.find(app(sessHandle), -1));
        sShares.tell("vshNotificationSessCancelSuccess", sShares.handle(app(sessHandle), svc(sessHandle)));
        return SUCCESS;
    }

    /** Ends an established stream. */
    @Implementation
    protected static int vshStopSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle)
            throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.end(sShares.find(app(sessHandle), svc(sessHandle)));
        sShares.tell("vshNotificationSessStopSuccess", sShares.handle(app(sessHandle), svc(sessHandle)));
        return SUCCESS;
    }

    /** Shows a view (this device's camera or the remote video) on the surface. */
    @Implementation
    protected static synchronized int vshSetVideoDisplay(int displayType, @ClassName("android.view.Surface") Object surface,
            int x, int y, int width, int height, int orientation) {
        if (surface == null || width < 0 || height < 0) {
            return FAILURE;
        }
        sDisplays.put(displayType, surface);
        sDisplayOrientations.put(displayType, orientation);
        return SUCCESS;
    }

    @Implementation
    protected static synchronized int vshResetVideoDisplay(int displayType) {
        sDisplays.remove(displayType);
        sDisplayOrientations.remove(displayType);
        return SUCCESS;
    }

    /**
     * Streams from the other of the two cameras named: the second at first, then whichever of the two is not in
     * use, so that each switch goes back and forth. A switch that does not name the camera in use is refused.
     */
    @Implementation
    protected static synchronized int vshSwitchCamera(String camera, String option) {
        if (sCamera != null && !sCamera.equals(camera) && !sCamera.equals(option)) {
            return FAILURE;
        }
        sCamera = option.equals(sCamera) ? camera : option;
        return SUCCESS;
    }

    @Implementation
    protected static synchronized int vshSetPhoneOrientation(int orientation) {
        sPhoneOrientation = orientation;
        return SUCCESS;
    }

    // ---- what the stack holds, for a run or test to show ----

    /** The surface that shows the view of the given display type, or null. */
    public static synchronized Object display(int displayType) {
        return sDisplays.get(displayType);
    }

    /** The orientation (degrees) in which the view of the given display type is shown, or null. */
    public static synchronized Integer displayOrientation(int displayType) {
        return sDisplayOrientations.get(displayType);
    }

    /** The camera that the stream comes from, once the application switched cameras. */
    public static synchronized String camera() {
        return sCamera;
    }

    public static synchronized int phoneOrientation() {
        return sPhoneOrientation;
    }

    /** Whether a stream with the remote party is open on the stack. */
    public static boolean inSession(String remoteUri) {
        return sShares.inSession(remoteUri);
    }

    /** Whether the application has registered for video share with the stack. */
    public static boolean registered() {
        return sShares.registered();
    }

    // ---- the remote party ----

    /**
     * The remote party (a tel or sip URI) is in a call with this device and can take video share or not: the stack
     * tells the application the service's state one way (to the remote party) and both ways.
     */
    public static void call(String remoteUri, boolean ready) {
        for (String way : new String[] {"", "BD_"}) {
            Object info = Enablers.create("RcsVsh$VshServiceInfo");
            Enablers.set(info, "eVshServiceInd", ImsStack.constant(RCS_VSH + "$VshServiceIndication",
                    "VSH_" + way + (ready ? "SERVICE_READY_IND" : "SERVICE_NOT_READY_IND")));
            Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
            sShares.tell("vshNotificationServiceStatus", info);
        }
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static void answer(String remoteUri, boolean accept) throws InterruptedException {
        StackSessions.Session share = sShares.await(s -> same(s.remote, remoteUri) && s.outgoing && !s.established,
                "video share invitation to " + remoteUri);
        if (accept) {
            share.established = true;
            sShares.changed();
            sShares.tell("vshNotificationSessEstablished", handle(share), resolution());
        } else {
            sShares.end(share);
            sShares.tell("vshNotificationSessReqFailed", handle(share), error("VSH_RELRSN_USERDECLINE"));
        }
    }

    /** The remote party offers its live video to this device. */
    public static void offer(String remoteUri) {
        StackSessions.Session share = new StackSessions.Session(sShares.nextHandle(), sShares.nextHandle(), remoteUri, false);
        sShares.add(share);
        Object info = Enablers.create("RcsVsh$VshIncomingSessInfo");
        Enablers.set(info, "eVshType", ImsStack.constant(RCS_VSH + "$VshMediaType", "VSH_MEDIATYPE_LIVE"));
        Enablers.set(info, "eResolutionType", resolution());
        Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
        sShares.tell("vshNotificationIncomingSessReq", handle(share), info);
    }

    /** The remote party ends its established stream with this device. */
    public static void hangUp(String remoteUri) {
        StackSessions.Session share = sShares.first(s -> same(s.remote, remoteUri) && s.established);
        if (share == null) {
            throw new IllegalStateException("no established video share with " + remoteUri);
        }
        sShares.end(share);
        sShares.tell("vshNotificationSessTerminated", handle(share), error("VSH_RELRSN_NORMAL"));
    }
}
