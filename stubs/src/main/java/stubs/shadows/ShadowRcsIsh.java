/*
 * Stand-in for the native stack's image share part (RcsIsh in libSECIMSJni), which talks to the operator's
 * network. It accepts the application's registration and each session request, keeps the sessions with their
 * handles (stubs.ims.StackSessions), moves an image's bytes from the sender's file to the receiver, and answers
 * through the IshNotification callbacks that the stack calls, on the stack's thread (stubs.ims.ImsStack). A run or
 * a test plays the remote party: call(...) tells that image share is ready in a call with it, answer(...) takes or
 * declines this device's invitation, offer(...) sends it an image, and transfer(...) moves the bytes of an
 * established share.
 */
package stubs.shadows;

import static stubs.ims.StackSessions.app;
import static stubs.ims.StackSessions.failure;
import static stubs.ims.StackSessions.same;
import static stubs.ims.StackSessions.svc;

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
import stubs.ims.Enablers;
import stubs.ims.ImsStack;
import stubs.ims.StackSessions;

@Implements(className = ShadowRcsIsh.RCS_ISH, isInAndroidSdk = false)
public class ShadowRcsIsh {
    static final String RCS_ISH = "com.samsung.rcs.enablers.RcsIsh";
    private static final String HANDLE = RCS_ISH + "$IshAssocHandle";

    /** One image on its way between this device and a remote party. */
    private static final class Share extends StackSessions.Session {
        final File source;
        OutputStream target;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        long moved;

        Share(int app, int svc, String remote, File source, boolean outgoing) {
            super(app, svc, remote, outgoing);
            this.source = source;
        }
    }

    private static final StackSessions<Share> sShares = new StackSessions<>("RcsIsh", "RcsIsh$IshAssocHandle", 1000);
    private static final List<Share> sDelivered = new ArrayList<>();

    @Resetter
    public static void reset() {
        sShares.reset();
        synchronized (sDelivered) {
            sDelivered.clear();
        }
    }

    private static Object handle(StackSessions.Session share) {
        return sShares.handle(share.app, share.svc);
    }

    private static Object error(String reason) {
        return ImsStack.constant(RCS_ISH + "$IshErrorReason", reason);
    }

    @Implementation
    protected static int ishAppRegister(int appHndl, @ClassName(RCS_ISH + "$IshRegParams") Object regParams) {
        sShares.register(appHndl);
        sShares.tell("ishNotificationAppRegSuccess");
        return 0;
    }

    @Implementation
    protected static int ishAppDeRegister(@ClassName(HANDLE) Object appHandle) throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.tell("ishNotificationAppDeRegSuccess");
        sShares.unregister();
        return 0;
    }

    /** Invites the remote party to take the file; it rings there until the remote party answers. */
    @Implementation
    protected static int ishStartSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_ISH + "$IshSessionStartParameters") Object startParams) throws Exception {
        sShares.checkRegistered(appHandle);
        File file = new File((String) Enablers.get(startParams, "sFileWithPath"));
        if (!file.isFile()) {
            throw failure("cannot read " + file);
        }
        String remote = (String) Enablers.get(Enablers.get(startParams, "remoteURI"), "uri");
        sShares.add(new Share(app(sessHandle), sShares.nextHandle(), remote, file, true));
        sShares.tell("ishNotificationRemoteRinging", sShares.handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Takes an offered image into the given file; the remote party then sends its bytes. */
    @Implementation
    protected static int ishAcceptSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_ISH + "$IshSessionAcceptParameters") Object acceptParams) throws Exception {
        sShares.checkRegistered(appHandle);
        Share share = sShares.find(-1, svc(sessHandle));
        File file = new File((String) Enablers.get(acceptParams, "sFileWithPath"));
        file.getParentFile().mkdirs();
        try {
            share.target = new FileOutputStream(file);
        } catch (IOException e) {
            throw failure("cannot write " + file);
        }
        share.app = app(sessHandle);
        share.established = true;
        sShares.changed();
        sShares.tell("ishNotificationSessEstablished", handle(share));
        return 0;
    }

    @Implementation
    protected static int ishRejectSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle,
            @ClassName(RCS_ISH + "$IshRejectReason") Object reason) throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.end(sShares.find(-1, svc(sessHandle)));
        sShares.tell("ishNotificationSessRejectSuccess", sShares.handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static int ishCancelSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle)
            throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.end(sShares.find(app(sessHandle), -1));
        sShares.tell("ishNotificationSessCancelSuccess", sShares.handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Ends an established share; the bytes not moved yet are not sent. */
    @Implementation
    protected static int ishStopSession(@ClassName(HANDLE) Object appHandle, @ClassName(HANDLE) Object sessHandle)
            throws Exception {
        sShares.checkRegistered(appHandle);
        sShares.end(sShares.find(app(sessHandle), svc(sessHandle)));
        sShares.tell("ishNotificationSessAbortSuccess", sShares.handle(app(sessHandle), svc(sessHandle)));
        return 0;
    }

    /** Whether the application has registered for image share with the stack. */
    public static boolean registered() {
        return sShares.registered();
    }

    /** Whether a session with the remote party is open on the stack. */
    public static boolean inSession(String remoteUri) {
        return sShares.inSession(remoteUri);
    }

    // ---- the remote party ----

    /**
     * The remote party (a tel or sip URI) is in a call with this device and can take image share or not: the stack
     * tells the application the service's state one way (to the remote party) and both ways.
     */
    public static void call(String remoteUri, boolean ready) {
        for (String way : new String[] {"", "BD_"}) {
            Object info = Enablers.create("RcsIsh$IshServiceStatusInfo");
            Enablers.set(info, "eStatus", ImsStack.constant(RCS_ISH + "$IshServiceIndication",
                    "ISH_" + way + (ready ? "SERVICE_READY_IND" : "SERVICE_NOT_READY_IND")));
            Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
            sShares.tell("ishNotificationServiceStatus", info);
        }
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static void answer(String remoteUri, boolean accept) throws InterruptedException {
        Share share = sShares.await(s -> same(s.remote, remoteUri) && s.outgoing && !s.established,
                "image share invitation to " + remoteUri);
        if (accept) {
            share.established = true;
            sShares.changed();
            sShares.tell("ishNotificationSessEstablished", handle(share));
        } else {
            sShares.end(share);
            sShares.tell("ishNotificationSessReqFailed", handle(share), error("ISH_RSN_REJECT"));
        }
    }

    /** The remote party offers the image in its file to this device. */
    public static void offer(String remoteUri, File image) {
        Share share = new Share(sShares.nextHandle(), sShares.nextHandle(), remoteUri, image, false);
        sShares.add(share);
        String name = image.getName();
        Object file = Enablers.create("RcsIsh$IshInComingFileInfo");
        Enablers.set(file, "iFileSize", image.length());
        Enablers.set(file, "sFileName", name);
        Enablers.set(file, "sFileType", "image/" + name.substring(name.lastIndexOf('.') + 1));
        Object info = Enablers.create("RcsIsh$IshInComingSessInfo");
        Enablers.set(info, "cFileInfo", file);
        Enablers.set(info, "sRmtUri", Enablers.create("XanImsUri", remoteUri));
        sShares.tell("ishNotificationIncomingSessReq", handle(share), info);
    }

    /**
     * Moves up to count more bytes of the established share with the remote party, in either direction, and
     * reports the progress; once every byte is through, the stack ends the session as complete.
     */
    public static void transfer(String remoteUri, int count) throws IOException, InterruptedException {
        Share share = sShares.await(s -> same(s.remote, remoteUri) && s.established,
                "established image share with " + remoteUri);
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
        sShares.tell("ishNotificationTransferStatus", handle(share), status);
        if (share.moved == share.source.length()) {
            if (share.outgoing) {
                synchronized (sDelivered) {
                    sDelivered.add(share);
                }
            } else {
                share.target.close();
            }
            sShares.end(share);
            sShares.tell("ishNotificationSessTerminated", handle(share), error("ISH_RSN_TRANSFERCOMPLETE"));
        }
    }

    /** The bytes of the images that the remote party has received in full from this device. */
    public static byte[] received(String remoteUri) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        synchronized (sDelivered) {
            for (Share share : sDelivered) {
                if (same(share.remote, remoteUri)) {
                    all.write(share.received.toByteArray(), 0, share.received.size());
                }
            }
        }
        return all.toByteArray();
    }
}
