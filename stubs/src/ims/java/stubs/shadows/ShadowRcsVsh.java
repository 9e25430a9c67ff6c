/*
 * Stand-in for the device's native video share stack behind com.samsung.rcs.enablers.RcsVsh (libSECIMSJni and
 * the video engine), which streams the camera to the operator's network. It accepts each request of the app,
 * keeps the registration, the sessions with their handles, the surface shown for each view, the camera in use
 * and the phone's orientation, and answers through the VshNotification callbacks that the real stack calls.
 * No video is encoded or drawn. A run or test plays the remote party with the static methods at the end: a
 * call in which video share is ready, answering an invitation, offering its video, and hanging up.
 */
package stubs.shadows;

import android.view.Surface;

import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsVsh;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.VshNotification;
import com.samsung.rcs.enablers.XanImsUri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = RcsVsh.class, isInAndroidSdk = false)
public class ShadowRcsVsh {
    private static final long WAIT_MS = 10000;
    /** The resolution the stand-in's camera and codec offer. */
    private static final RcsVsh.VshVideoResolutionType RESOLUTION = RcsVsh.VshVideoResolutionType.VSH_VIDEO_RESOL_QVGA;

    /** One video stream between this device and a remote party. */
    private static final class Share {
        final VshAssocHandle handle;
        final String remote;
        final boolean outgoing;
        boolean established;

        Share(VshAssocHandle handle, String remote, boolean outgoing) {
            this.handle = handle;
            this.remote = remote;
            this.outgoing = outgoing;
        }
    }

    private static VshAssocHandle sRegistration;
    private static int sNextHandle = 2000;
    private static final List<Share> sShares = new ArrayList<>();
    private static final Map<Integer, Surface> sDisplays = new HashMap<>();
    private static String sCamera;
    private static int sPhoneOrientation;

    @Resetter
    public static synchronized void reset() {
        sRegistration = null;
        sShares.clear();
        sDisplays.clear();
        sCamera = null;
        sPhoneOrientation = 0;
    }

    private static VshNotification app() {
        return ReflectionHelpers.getStaticField(RcsVsh.class, "notifier");
    }

    private static VshAssocHandle registration() {
        return new VshAssocHandle(sRegistration);
    }

    private static void checkRegistered(VshAssocHandle appHandle) throws RcsException {
        if (sRegistration == null || !sRegistration.equals(appHandle)) {
            throw new RcsException("video share is not registered as " + appHandle);
        }
    }

    private static Share find(int appHndl, int svcHndl) throws RcsException {
        for (Share share : sShares) {
            if ((appHndl < 0 || share.handle.appHndl == appHndl) && (svcHndl < 0 || share.handle.svcHndl == svcHndl)) {
                return share;
            }
        }
        throw new RcsException("no video share session " + appHndl + "/" + svcHndl);
    }

    private static void end(Share share) {
        sShares.remove(share);
        ShadowRcsVsh.class.notifyAll();
    }

    @Implementation
    protected static synchronized int vshAppRegister(int appHndl, RcsVsh.VshRegParams regParams) {
        sRegistration = new VshAssocHandle(appHndl, sNextHandle++);
        app().vshNotificationAppRegSuccess(registration());
        return RcsVsh.VSH_SUCCESS;
    }

    @Implementation
    protected static synchronized int vshAppDeRegister(VshAssocHandle appHandle) {
        sRegistration = null;
        app().vshNotificationAppDeRegSuccess(new VshAssocHandle(appHandle));
        return RcsVsh.VSH_SUCCESS;
    }

    /** Invites the remote party to watch this device's camera; it rings there until the remote party answers. */
    @Implementation
    protected static synchronized int vshStartSession(VshAssocHandle appHandle, VshAssocHandle sessHandle,
            RcsVsh.VshSessionStartParameters startParams) throws RcsException {
        checkRegistered(appHandle);
        sShares.add(new Share(new VshAssocHandle(sessHandle.appHndl, sNextHandle++), startParams.remoteURI.uri, true));
        ShadowRcsVsh.class.notifyAll();
        app().vshNotificationRemoteRinging(registration(), new VshAssocHandle(sessHandle));
        return RcsVsh.VSH_SUCCESS;
    }

    /** Takes the remote party's offered video. */
    @Implementation
    protected static synchronized int vshAcceptSession(VshAssocHandle appHandle, VshAssocHandle sessHandle)
            throws RcsException {
        checkRegistered(appHandle);
        Share share = find(-1, sessHandle.svcHndl);
        share.handle.appHndl = sessHandle.appHndl;
        share.established = true;
        ShadowRcsVsh.class.notifyAll();
        app().vshNotificationSessEstablished(registration(), new VshAssocHandle(share.handle), RESOLUTION);
        return RcsVsh.VSH_SUCCESS;
    }

    @Implementation
    protected static synchronized int vshRejectSession(VshAssocHandle appHandle, VshAssocHandle sessHandle,
            RcsVsh.VshRejectReason rejectReason) throws RcsException {
        checkRegistered(appHandle);
        Share share = find(-1, sessHandle.svcHndl);
        end(share);
        app().vshNotificationSessTerminated(registration(), new VshAssocHandle(share.handle),
                RcsVsh.VshErrorReason.VSH_RELRSN_USERDECLINE);
        return RcsVsh.VSH_SUCCESS;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static synchronized int vshCancelSession(VshAssocHandle appHandle, VshAssocHandle sessHandle)
            throws RcsException {
        checkRegistered(appHandle);
        end(find(sessHandle.appHndl, -1));
        app().vshNotificationSessCancelSuccess(registration(), new VshAssocHandle(sessHandle));
        return RcsVsh.VSH_SUCCESS;
    }

    /** Ends an established stream. */
    @Implementation
    protected static synchronized int vshStopSession(VshAssocHandle appHandle, VshAssocHandle sessHandle)
            throws RcsException {
        checkRegistered(appHandle);
        end(find(sessHandle.appHndl, sessHandle.svcHndl));
        app().vshNotificationSessStopSuccess(registration(), new VshAssocHandle(sessHandle));
        return RcsVsh.VSH_SUCCESS;
    }

    /** Shows a view (local camera or remote video) on the surface. */
    @Implementation
    protected static synchronized int vshSetVideoDisplay(int displayType, Surface surface, int x, int y, int width,
            int height, int orientation) {
        if (surface == null || width < 0 || height < 0) {
            return RcsVsh.VSH_FAILURE;
        }
        sDisplays.put(displayType, surface);
        return RcsVsh.VSH_SUCCESS;
    }

    @Implementation
    protected static synchronized int vshResetVideoDisplay(int displayType) {
        sDisplays.remove(displayType);
        return RcsVsh.VSH_SUCCESS;
    }

    /** Streams from the other camera; the current one must be the camera in use, if one was chosen. */
    @Implementation
    protected static synchronized int vshSwitchCamera(String camera, String option) {
        if (sCamera != null && !sCamera.equals(camera)) {
            return RcsVsh.VSH_FAILURE;
        }
        sCamera = option;
        return RcsVsh.VSH_SUCCESS;
    }

    @Implementation
    protected static synchronized int vshSetPhoneOrientation(int orientation) {
        sPhoneOrientation = orientation;
        return RcsVsh.VSH_SUCCESS;
    }

    // ---- what the stack holds, for a run or test to show ----

    /** The surface that shows the view of the given display type, or null. */
    public static synchronized Surface display(int displayType) {
        return sDisplays.get(displayType);
    }

    /** The camera the stream comes from, once the app switched cameras. */
    public static synchronized String camera() {
        return sCamera;
    }

    public static synchronized int phoneOrientation() {
        return sPhoneOrientation;
    }

    /** Whether a stream with the remote party is open on the stack. */
    public static synchronized boolean inSession(String remoteUri) {
        for (Share share : sShares) {
            if (share.remote.equals(remoteUri)) {
                return true;
            }
        }
        return false;
    }

    // ---- the remote party ----

    /** The remote party (a tel or sip URI) is in a call with this device, with video share ready or not. */
    public static synchronized void call(String remoteUri, boolean ready) {
        RcsVsh.VshServiceInfo info = new RcsVsh.VshServiceInfo();
        info.eVshServiceInd = ready ? RcsVsh.VshServiceIndication.VSH_SERVICE_READY_IND
                : RcsVsh.VshServiceIndication.VSH_SERVICE_NOT_READY_IND;
        info.sRmtUri = new XanImsUri(remoteUri);
        app().vshNotificationServiceStatus(registration(), info);
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static synchronized void answer(String remoteUri, boolean accept) throws InterruptedException {
        Share share = await(remoteUri, true, false);
        if (accept) {
            share.established = true;
            app().vshNotificationSessEstablished(registration(), new VshAssocHandle(share.handle), RESOLUTION);
        } else {
            end(share);
            app().vshNotificationSessReqFailed(registration(), new VshAssocHandle(share.handle),
                    RcsVsh.VshErrorReason.VSH_RELRSN_USERDECLINE);
        }
    }

    /** The remote party offers its live video to this device. */
    public static synchronized void offer(String remoteUri) {
        Share share = new Share(new VshAssocHandle(sNextHandle++, sNextHandle++), remoteUri, false);
        sShares.add(share);
        RcsVsh.VshIncomingSessInfo info = new RcsVsh.VshIncomingSessInfo();
        info.eVshType = RcsVsh.VshMediaType.VSH_MEDIATYPE_LIVE;
        info.eResolutionType = RESOLUTION;
        info.sRmtUri = new XanImsUri(remoteUri);
        app().vshNotificationIncomingSessReq(registration(), new VshAssocHandle(share.handle), info);
    }

    /** The remote party ends its established stream with this device. */
    public static synchronized void hangUp(String remoteUri) throws InterruptedException {
        Share share = null;
        for (Share candidate : sShares) {
            if (candidate.remote.equals(remoteUri) && candidate.established) {
                share = candidate;
            }
        }
        if (share == null) {
            throw new IllegalStateException("no established video share with " + remoteUri);
        }
        end(share);
        app().vshNotificationSessTerminated(registration(), new VshAssocHandle(share.handle),
                RcsVsh.VshErrorReason.VSH_RELRSN_NORMAL);
    }

    private static Share await(String remoteUri, boolean outgoing, boolean established) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (Share share : sShares) {
                if (share.remote.equals(remoteUri) && share.outgoing == outgoing && share.established == established) {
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
