/*
 * Stand-in for the native stack's image share part (RcsIsh in libSECIMSJni), which talks to the operator's
 * network. It accepts the application's registration and each session request, keeps the sessions with their
 * handles, moves an image's bytes from the sender's file to the receiver, and answers through the
 * IshNotification callbacks that the stack calls, on the stack's thread (stubs.ims.ImsStack). A run or a test
 * plays the remote party: call(...) tells that image share is ready in a call with it, answer(...) takes or
 * declines this device's invitation, offer(...) sends it an image, and transfer(...) moves the bytes of an
 * established share.
 */
package stubs.shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.ImsStack;
import stubs.ims.Enablers;

@Implements(className = ShadowRcsIsh.RCS_ISH, isInAndroidSdk = false)
public class ShadowRcsIsh {
    static final String RCS_ISH = "com.samsung.rcs.enablers.RcsIsh";
    private static final String HANDLE = RCS_ISH + "$IshAssocHandle";
    private static final long WAIT_MS = 10000;

    /** One image on its way between this device and a remote party. */
    private static final class Share {
        int app;
        final int svc;
        final String remote;
        final File source;
        final boolean outgoing;
        OutputStream target;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        long moved;
        boolean established;

        Share(int app, int svc, String remote, File source, boolean outgoing) {
            this.app = app;
            this.svc = svc;
            this.remote = remote;
            this.source = source;
            this.outgoing = outgoing;
        }
    }

    private static int[] sRegistration;
    private static int sNextHandle = 1000;
    private static final List<Share> sShares = new ArrayList<>();
    private static final List<Share> sDelivered = new ArrayList<>();

    @Resetter
    public static synchronized void reset() {
        sRegistration = null;
        sShares.clear();
        sDelivered.clear();
    }

    /** Whether the two URIs name the same party, as the network routes them. */
    private static boolean same(String uri, String other) {
        return Enablers.party(uri).equals(Enablers.party(other));
    }

    private static Object handle(int app, int svc) {
        return Enablers.create("RcsIsh$IshAssocHandle", app, svc);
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
        ImsStack.get().answer(() -> ImsStack.callBack(ImsStack.staticField(RCS_ISH, "notifier"), callback, all));
    }

    private static Exception failure(String reason) {
        return (Exception) Enablers.create("RcsException", reason);
    }

    private static void checkRegistered(Object appHandle) throws Exception {
        if (sRegistration == null || app(appHandle) != sRegistration[0] || svc(appHandle) != sRegistration[1]) {
            throw failure("image share is not registered");
        }
    }

    private static Share find(int app, int svc) throws Exception {
        for (Share share : sShares) {
            if ((app < 0 || share.app == app) && (svc < 0 || share.svc == svc)) {
                return share;
            }
        }
        throw failure("no image share session " + app + "/" + svc);
    }

    private static void end(Share share) {
        sShares.remove(share);
        ShadowRcsIsh.class.notifyAll();
    }

    @Implementation
    protected static synchronized int ishAppRegister(int appHndl, @ClassName(RCS_ISH + "$IshRegParams") Object regParams) {
        sRegistration = new int[] {appHndl, sNextHandle++};
        tell("ishNotificationAppRegSuccess");
        return 0;
    }

    @Implementation
    protected static synchronized int ishAppDeRegister(@ClassName(HANDLE) Object appHandle) throws Exception {
        checkRegistered(appHandle);
        tell("ishNotificationAppDeRegSuccess");
        sRegistration = null;
        return 0;
    }

    /** Invites the remote party to take the file; it rings there until the remote party answers. */
    @Implementation
    protected static synchronized int ishStartSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_ISH + "$IshSessionStartParameters") Object startParams) throws Exception {
        checkRegistered(appHandle);
        File file = new File((String) Enablers.get(startParams, "sFileWithPath"));
        if (!file.isFile()) {
            throw failure("cannot read " + file);
        }
        String remote = (String) Enablers.get(Enablers.get(startParams, "remoteURI"), "uri");
        sShares.add(new Share(app(sessHandle), sNextHandle++, remote, file, true));
        ShadowRcsIsh.class.notifyAll();
        tell("ishNotificationRemoteRinging", handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Takes an offered image into the given file; the remote party then sends its bytes. */
    @Implementation
    protected static synchronized int ishAcceptSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_ISH + "$IshSessionAcceptParameters") Object acceptParams) throws Exception {
        checkRegistered(appHandle);
        Share share = find(-1, svc(sessHandle));
        File file = new File((String) Enablers.get(acceptParams, "sFileWithPath"));
        file.getParentFile().mkdirs();
        try {
            share.target = new FileOutputStream(file);
        } catch (IOException e) {
            throw failure("cannot write " + file);
        }
        share.app = app(sessHandle);
        share.established = true;
        ShadowRcsIsh.class.notifyAll();
        tell("ishNotificationSessEstablished", handle(share.app, share.svc));
        return 0;
    }

    @Implementation
    protected static synchronized int ishRejectSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle, @ClassName(RCS_ISH + "$IshRejectReason") Object reason)
            throws Exception {
        checkRegistered(appHandle);
        end(find(-1, svc(sessHandle)));
        tell("ishNotificationSessRejectSuccess", handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static synchronized int ishCancelSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle) throws Exception {
        checkRegistered(appHandle);
        end(find(app(sessHandle), -1));
        tell("ishNotificationSessCancelSuccess", handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Ends an established share; the bytes not moved yet are not sent. */
    @Implementation
    protected static synchronized int ishStopSession(@ClassName(HANDLE) Object appHandle,
            @ClassName(HANDLE) Object sessHandle) throws Exception {
        checkRegistered(appHandle);
        end(find(app(sessHandle), svc(sessHandle)));
        tell("ishNotificationSessAbortSuccess", handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Whether the application has registered for image share with the stack. */
    public static synchronized boolean registered() {
        return sRegistration != null;
    }

    // ---- the remote party ----

    /**
     * The remote party (a tel or sip URI) is in a call with this device and can take image share or not: the stack
     * tells the application the service's state one way (to the remote party) and both ways.
     */
    public static synchronized void call(String remoteUri, boolean ready) {
        for (String way : new String[] {"", "BD_"}) {
            Object info = Enablers.create("RcsIsh$IshServiceStatusInfo");
            Enablers.set(info, "eStatus", ImsStack.constant(RCS_ISH + "$IshServiceIndication",
                    "ISH_" + way + (ready ? "SERVICE_READY_IND" : "SERVICE_NOT_READY_IND")));
            Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
            tell("ishNotificationServiceStatus", info);
        }
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static synchronized void answer(String remoteUri, boolean accept) throws InterruptedException {
        Share share = await(remoteUri, false);
        if (accept) {
            share.established = true;
            tell("ishNotificationSessEstablished", handle(share.app, share.svc));
        } else {
            end(share);
            tell("ishNotificationSessReqFailed", handle(share.app, share.svc),
                    ImsStack.constant(RCS_ISH + "$IshErrorReason", "ISH_RSN_REJECT"));
        }
    }

    /** The remote party offers the image in its file to this device. */
    public static synchronized void offer(String remoteUri, File image) {
        Share share = new Share(sNextHandle++, sNextHandle++, remoteUri, image, false);
        sShares.add(share);
        String name = image.getName();
        Object file = Enablers.create("RcsIsh$IshInComingFileInfo");
        Enablers.set(file, "iFileSize", image.length());
        Enablers.set(file, "sFileName", name);
        Enablers.set(file, "sFileType", "image/" + name.substring(name.lastIndexOf('.') + 1));
        Object info = Enablers.create("RcsIsh$IshInComingSessInfo");
        Enablers.set(info, "cFileInfo", file);
        Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
        tell("ishNotificationIncomingSessReq", handle(share.app, share.svc), info);
    }

    /**
     * Moves up to count more bytes of the established share with the remote party, in either direction, and
     * reports the progress; once every byte is through, the stack ends the session as complete.
     */
    public static synchronized void transfer(String remoteUri, int count) throws IOException, InterruptedException {
        Share share = await(remoteUri, true);
        byte[] bytes = new byte[(int) Math.min(count, share.source.length() - share.moved)];
        try (RandomAccessFile in = new RandomAccessFile(share.source, "r")) {
            in.seek(share.moved);
            in.readFully(bytes);
        }
        (share.outgoing ? share.received : share.target).write(bytes);
        share.moved += bytes.length;
        Object status = Enablers.create("RcsIsh$IshFileTransStatus");
        Enablers.set(status, "iDataTrans_Rcvd", (int) share.moved);
        Enablers.set(status, "iFileSize", share.source.length());
        tell("ishNotificationTransferStatus", handle(share.app, share.svc), status);
        if (share.moved == share.source.length()) {
            if (share.outgoing) {
                sDelivered.add(share);
            } else {
                share.target.close();
            }
            end(share);
            tell("ishNotificationSessTerminated", handle(share.app, share.svc),
                    ImsStack.constant(RCS_ISH + "$IshErrorReason", "ISH_RSN_TRANSFERCOMPLETE"));
        }
    }

    /** The bytes of the images that the remote party has received in full from this device. */
    public static synchronized byte[] received(String remoteUri) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (Share share : sDelivered) {
            if (same(share.remote, remoteUri)) {
                all.write(share.received.toByteArray(), 0, share.received.size());
            }
        }
        return all.toByteArray();
    }

    /** Whether a session with the remote party is open on the stack. */
    public static synchronized boolean inSession(String remoteUri) {
        for (Share share : sShares) {
            if (same(share.remote, remoteUri)) {
                return true;
            }
        }
        return false;
    }

    private static Share await(String remoteUri, boolean established) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (Share share : sShares) {
                if (same(share.remote, remoteUri) && share.established == established
                        && (established || share.outgoing)) {
                    return share;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new IllegalStateException("no " + (established ? "established" : "invited")
                        + " image share with " + remoteUri);
            }
            ShadowRcsIsh.class.wait(left);
        }
    }
}
