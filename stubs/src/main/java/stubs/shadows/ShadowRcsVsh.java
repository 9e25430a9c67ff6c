/*
 * Stand-in for the native stack's video share part (RcsVsh in libSECIMSJni and the video engine), which streams
 * the camera to the operator's network. It accepts the application's registration and each session request,
 * keeps the sessions with their handles, the surface that shows each view, the camera in use and the phone's
 * orientation, and answers through the VshNotification callbacks that the stack calls, on the stack's thread
 * (stubs.ims.ImsStack). No video is encoded or drawn. A run or a test plays the remote party: call(...) tells
 * that video share is ready in a call with it, answer(...) takes or declines this device's invitation,
 * offer(...) offers it its own video, and hangUp(...) ends an established stream.
 */
package stubs.shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.ImsStack;
import stubs.ims.Enablers;

@Implements(className = ShadowRcsVsh.RCS_VSH, isInAndroidSdk = false)
public class ShadowRcsVsh {
    static final String RCS_VSH = "com.samsung.rcs.enablers.RcsVsh";
    private static final String HANDLE = RCS_VSH + "$VshAssocHandle";
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final long WAIT_MS = 10000;
    /** The resolution that the stand-in's camera and codec offer. */
    private static final String RESOLUTION = "VSH_VIDEO_RESOL_QVGA";

    /** One video stream between this device and a remote party. */
    private static final class Share {
        int app;
        final int svc;
        final String remote;
        final boolean outgoing;
        boolean established;

        Share(int app, int svc, String remote, boolean outgoing) {
            this.app = app;
            this.svc = svc;
            this.remote = remote;
            this.outgoing = outgoing;
        }
    }

    private static int[] sRegistration;
    private static int sNextHandle = 2000;
    private static final List<Share> sShares = new ArrayList<>();
    private static final Map<Integer, Object> sDisplays = new HashMap<>();
    private static final Map<Integer, Integer> sDisplayOrientations = new HashMap<>();
    private static String sCamera;
    private static int sPhoneOrientation;

    @Resetter
    public static synchronized void reset() {
        sRegistration = null;
        sShares.clear();
        sDisplays.clear();
        sDisplayOrientations.clear();
        sCamera = null;
        sPhoneOrientation = 0;
    }

    /** Whether the two URIs name the same party, as the network routes them. */
    private static boolean same(String uri, String other) {
        return Enablers.party(uri).equals(Enablers.party(other));
    }

    private static Object handle(int app, int svc) {
        return Enablers.create("RcsVsh$VshAssocHandle", app, svc);
    }

    private static int app(Object handle) {
        return (Integer) Enablers.get(handle, "appHndl");
    }

    private static int svc(Object handle) {
        return (Integer) Enablers.get(handle, "svcHndl");
    }

    /** Calls the application's notifier on the stack's thread, with the registration handle first. */
    private static void tell(String callback, Object... args) {
        final Object[] all = new Object[args.length + 1];
        all[0] = handle(sRegistration[0], sRegistration[1]);
        System.arraycopy(args, 0, all, 1, args.length);
        ImsStack.get().answer(() -> ImsStack.callBack(ImsStack.staticField(RCS_VSH, "notifier"), callback, all));
    }

    private static Object resolution() {
        return ImsStack.constant(RCS_VSH + "$VshVideoResolutionType", RESOLUTION);
    }

    private static Exception failure(String reason) {
        return (Exception) Enablers.create("RcsException", reason);
    }

    private static void checkRegistered(Object appHandle) throws Exception {
        if (sRegistration == null || app(appHandle) != sRegistration[0] || svc(appHandle) != sRegistration[1]) {
            throw failure("video share is not registered");
        }
    }

    private static Share find(int app, int svc) throws Exception {
        for (Share share : sShares) {
            if ((app < 0 || share.app == app) && (svc < 0 || share.svc == svc)) {
                return share;
            }
        }
        throw failure("no video share session " + app + "/" + svc);
    }

    private static void end(Share share) {
        sShares.remove(share);
        ShadowRcsVsh.class.notifyAll();
    }

    @Implementation
    protected static synchronized int vshAppRegister(int appHndl, @ClassName(RCS_VSH + "$VshRegParams") Object regParams) {
        sRegistration = new int[] {appHndl, sNextHandle++};
        tell("vshNotificationAppRegSuccess");
        return SUCCESS;
    }

    @Implementation
    protected static synchronized int vshAppDeRegister(@ClassName(HANDLE) Object appHandle) {
        if (sRegistration == null) {
            return FAILURE;
        }
        tell("vshNotificationAppDeRegSuccess");
        sRegistration = null;
        return SUCCESS;
    }

    /** Invites the remote party to watch this device's camera; it rings there until the remote party answers. */
    @Implementation
    protected static synchronized int vshStartSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_VSH + "$VshSessionStartParameters") Object startParams) throws Exception {
        checkRegistered(appHandle);
        String remote = (String) Enablers.get(Enablers.get(startParams, "remoteURI"), "uri");
        sShares.add(new Share(app(sessHandle), sNextHandle++, remote, true));
        ShadowRcsVsh.class.notifyAll();
        tell("vshNotificationRemoteRinging", handle(app(sessHandle), svc(sessHandle)));
        return SUCCESS;
    }

    /** Takes the remote party's offered video. */
    @Implementation
    protected static synchronized int vshAcceptSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle) throws Exception {
        checkRegistered(appHandle);
        Share share = find(-1, svc(sessHandle));
        share.app = app(sessHandle);
        share.established = true;
        ShadowRcsVsh.class.notifyAll();
        tell("vshNotificationSessEstablished", handle(share.app, share.svc), resolution());
        return SUCCESS;
    }

    @Implementation
    protected static synchronized int vshRejectSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle, @ClassName(RCS_VSH + "$VshRejectReason") Object reason)
            throws Exception {
        checkRegistered(appHandle);
        Share share = find(-1, svc(sessHandle));
        end(share);
        tell("vshNotificationSessTerminated", handle(share.app, share.svc),
                ImsStack.constant(RCS_VSH + "$VshErrorReason", "VSH_RELRSN_USERDECLINE"));
        return SUCCESS;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static synchronized int vshCancelSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle) throws Exception {
        checkRegistered(appHandle);
        end(find(app(sessHandle), -1));
        tell("vshNotificationSessCancelSuccess", handle(app(sessHandle), svc(sessHandle)));
        return SUCCESS;
    }

    /** Ends an established stream. */
    @Implementation
    protected static synchronized int vshStopSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle) throws Exception {
        checkRegistered(appHandle);
        end(find(app(sessHandle), svc(sessHandle)));
        tell("vshNotificationSessStopSuccess", handle(app(sessHandle), svc(sessHandle)));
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

    /** Streams from the other camera; the current one must be the camera in use, once one was chosen. */
    @Implementation
    protected static synchronized int vshSwitchCamera(String camera, String option) {
        if (sCamera != null && !sCamera.equals(camera)) {
            return FAILURE;
        }
        sCamera = option;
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
    public static synchronized boolean inSession(String remoteUri) {
        for (Share share : sShares) {
            if (same(share.remote, remoteUri)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the application has registered for video share with the stack. */
    public static synchronized boolean registered() {
        return sRegistration != null;
    }

    // ---- the remote party ----

    /**
     * The remote party (a tel or sip URI) is in a call with this device and can take video share or not: the stack
     * tells the application the service's state one way (to the remote party) and both ways.
     */
    public static synchronized void call(String remoteUri, boolean ready) {
        for (String way : new String[] {"", "BD_"}) {
            Object info = Enablers.create("RcsVsh$VshServiceInfo");
            Enablers.set(info, "eVshServiceInd", ImsStack.constant(RCS_VSH + "$VshServiceIndication",
                    "VSH_" + way + (ready ? "SERVICE_READY_IND" : "SERVICE_NOT_READY_IND")));
            Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
            tell("vshNotificationServiceStatus", info);
        }
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static synchronized void answer(String remoteUri, boolean accept) throws InterruptedException {
        Share share = await(remoteUri);
        if (accept) {
            share.established = true;
            tell("vshNotificationSessEstablished", handle(share.app, share.svc), resolution());
        } else {
            end(share);
            tell("vshNotificationSessReqFailed", handle(share.app, share.svc),
                    ImsStack.constant(RCS_VSH + "$VshErrorReason", "VSH_RELRSN_USERDECLINE"));
        }
    }

    /** The remote party offers its live video to this device. */
    public static synchronized void offer(String remoteUri) {
        Share share = new Share(sNextHandle++, sNextHandle++, remoteUri, false);
        sShares.add(share);
        Object info = Enablers.create("RcsVsh$VshIncomingSessInfo");
        Enablers.set(info, "eVshType", ImsStack.constant(RCS_VSH + "$VshMediaType", "VSH_MEDIATYPE_LIVE"));
        Enablers.set(info, "eResolutionType", resolution());
        Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
        tell("vshNotificationIncomingSessReq", handle(share.app, share.svc), info);
    }

    /** The remote party ends its established stream with this device. */
    public static synchronized void hangUp(String remoteUri) {
        for (Share share : sShares) {
            if (same(share.remote, remoteUri) && share.established) {
                end(share);
                tell("vshNotificationSessTerminated", handle(share.app, share.svc),
                        ImsStack.constant(RCS_VSH + "$VshErrorReason", "VSH_RELRSN_NORMAL"));
                return;
            }
        }
        throw new IllegalStateException("no established video share with " + remoteUri);
    }

    private static Share await(String remoteUri) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (Share share : sShares) {
                if (same(share.remote, remoteUri) && share.outgoing && !share.established) {
                    return share;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new IllegalStateException("no video share invitation to " + remoteUri);
            }
            ShadowRcsVsh.class.wait(left);
        }
    }
}
