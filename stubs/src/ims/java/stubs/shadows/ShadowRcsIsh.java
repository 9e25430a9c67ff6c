/*
 * Stand-in for the device's native image share stack behind com.samsung.rcs.enablers.RcsIsh (libSECIMSJni),
 * which talks to the operator's network. It accepts each request of the app, keeps the registration and the
 * sessions with their handles, moves an image's bytes from the sender's file to the receiver and answers
 * through the IshNotification callbacks that the real stack calls. A run or test plays the remote party with
 * the static methods at the end: a call in which image share is ready, answering an invitation, offering an
 * image, and moving the bytes of an established share.
 */
package stubs.shadows;

import com.samsung.rcs.enablers.IshNotification;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsIsh.IshAssocHandle;
import com.samsung.rcs.enablers.XanImsUri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@Implements(value = RcsIsh.class, isInAndroidSdk = false)
public class ShadowRcsIsh {
    private static final long WAIT_MS = 10000;

    /** One image on its way between this device and a remote party. */
    private static final class Share {
        final IshAssocHandle handle;
        final String remote;
        final File source;
        OutputStream target;
        ByteArrayOutputStream received;
        long moved;
        boolean established;

        Share(IshAssocHandle handle, String remote, File source) {
            this.handle = handle;
            this.remote = remote;
            this.source = source;
        }
    }

    private static IshAssocHandle sRegistration;
    private static int sNextHandle = 1000;
    private static final List<Share> sShares = new ArrayList<>();
    private static final List<Share> sDelivered = new ArrayList<>();

    @Resetter
    public static synchronized void reset() {
        sRegistration = null;
        sShares.clear();
        sDelivered.clear();
    }

    private static IshNotification app() {
        return ReflectionHelpers.getStaticField(RcsIsh.class, "notifier");
    }

    private static IshAssocHandle registration() {
        return new IshAssocHandle(sRegistration);
    }

    private static void checkRegistered(IshAssocHandle appHandle) throws RcsException {
        if (sRegistration == null || !sRegistration.equals(appHandle)) {
            throw new RcsException("image share is not registered as " + appHandle);
        }
    }

    private static Share find(int appHndl, int svcHndl) throws RcsException {
        for (Share share : sShares) {
            if ((appHndl < 0 || share.handle.appHndl == appHndl) && (svcHndl < 0 || share.handle.svcHndl == svcHndl)) {
                return share;
            }
        }
        throw new RcsException("no image share session " + appHndl + "/" + svcHndl);
    }

    private static void end(Share share) {
        sShares.remove(share);
        ShadowRcsIsh.class.notifyAll();
    }

    @Implementation
    protected static synchronized int ishAppRegister(int appHndl, RcsIsh.IshRegParams regParams) {
        sRegistration = new IshAssocHandle(appHndl, sNextHandle++);
        app().ishNotificationAppRegSuccess(registration());
        return 0;
    }

    @Implementation
    protected static synchronized int ishAppDeRegister(IshAssocHandle appHandle) throws RcsException {
        checkRegistered(appHandle);
        sRegistration = null;
        app().ishNotificationAppDeRegSuccess(new IshAssocHandle(appHandle));
        return 0;
    }

    /** Invites the remote party to take the file; it rings there until the remote party answers. */
    @Implementation
    protected static synchronized int ishStartSession(IshAssocHandle appHandle, IshAssocHandle sessHandle,
            RcsIsh.IshSessionStartParameters startParams) throws RcsException {
        checkRegistered(appHandle);
        File file = new File(startParams.sFileWithPath);
        if (!file.isFile()) {
            throw new RcsException("cannot read " + file);
        }
        Share share = new Share(new IshAssocHandle(sessHandle.appHndl, sNextHandle++), startParams.remoteURI.uri, file);
        share.received = new ByteArrayOutputStream();
        sShares.add(share);
        ShadowRcsIsh.class.notifyAll();
        app().ishNotificationRemoteRinging(registration(), new IshAssocHandle(sessHandle));
        return 0;
    }

    /** Takes an offered image into the given file; the remote party then sends its bytes. */
    @Implementation
    protected static synchronized int ishAcceptSession(IshAssocHandle appHandle, IshAssocHandle sessHandle,
            RcsIsh.IshSessionAcceptParameters acceptParams) throws RcsException {
        checkRegistered(appHandle);
        Share share = find(-1, sessHandle.svcHndl);
        File file = new File(acceptParams.sFileWithPath);
        file.getParentFile().mkdirs();
        try {
            share.target = new FileOutputStream(file);
        } catch (IOException e) {
            throw new RcsException("cannot write " + file);
        }
        share.handle.appHndl = sessHandle.appHndl;
        share.established = true;
        ShadowRcsIsh.class.notifyAll();
        app().ishNotificationSessEstablished(registration(), new IshAssocHandle(share.handle));
        return 0;
    }

    @Implementation
    protected static synchronized int ishRejectSession(IshAssocHandle appHandle, IshAssocHandle sessHandle,
            RcsIsh.IshRejectReason rejectReason) throws RcsException {
        checkRegistered(appHandle);
        end(find(-1, sessHandle.svcHndl));
        app().ishNotificationSessRejectSuccess(registration(), new IshAssocHandle(sessHandle));
        return 0;
    }

    /** Withdraws an invitation that the remote party has not answered yet. */
    @Implementation
    protected static synchronized int ishCancelSession(IshAssocHandle appHandle, IshAssocHandle sessHandle)
            throws RcsException {
        checkRegistered(appHandle);
        end(find(sessHandle.appHndl, -1));
        app().ishNotificationSessCancelSuccess(registration(), new IshAssocHandle(sessHandle));
        return 0;
    }

    /** Ends an established share; the bytes not moved yet are not sent. */
    @Implementation
    protected static synchronized int ishStopSession(IshAssocHandle appHandle, IshAssocHandle sessHandle)
            throws RcsException {
        checkRegistered(appHandle);
        end(find(sessHandle.appHndl, sessHandle.svcHndl));
        app().ishNotificationSessAbortSuccess(registration(), new IshAssocHandle(sessHandle));
        return 0;
    }

    // ---- the remote party ----

    /** The remote party (a tel or sip URI) is in a call with this device, with image share ready or not. */
    public static synchronized void call(String remoteUri, boolean ready) {
        RcsIsh.IshServiceStatusInfo info = new RcsIsh.IshServiceStatusInfo();
        info.eStatus = ready ? RcsIsh.IshServiceIndication.ISH_SERVICE_READY_IND
                : RcsIsh.IshServiceIndication.ISH_SERVICE_NOT_READY_IND;
        info.sRmtUri = new XanImsUri(remoteUri);
        app().ishNotificationServiceStatus(registration(), info);
    }

    /** Waits for this device's invitation to the remote party and accepts or declines it. */
    public static synchronized void answer(String remoteUri, boolean accept) throws InterruptedException {
        Share share = await(remoteUri, false);
        if (accept) {
            share.established = true;
            app().ishNotificationSessEstablished(registration(), new IshAssocHandle(share.handle));
        } else {
            end(share);
            app().ishNotificationSessReqFailed(registration(), new IshAssocHandle(share.handle),
                    RcsIsh.IshErrorReason.ISH_RSN_REJECT);
        }
    }

    /** The remote party offers the image in its file to this device. */
    public static synchronized void offer(String remoteUri, File image) {
        Share share = new Share(new IshAssocHandle(sNextHandle++, sNextHandle++), remoteUri, image);
        sShares.add(share);
        RcsIsh.IshInComingSessInfo info = new RcsIsh.IshInComingSessInfo();
        info.cFileInfo = new RcsIsh.IshInComingFileInfo();
        info.cFileInfo.iFileSize = image.length();
        info.cFileInfo.sFileName = image.getName();
        info.cFileInfo.sFileType = "image/" + image.getName().substring(image.getName().lastIndexOf('.') + 1);
        info.sRmtUri = new XanImsUri(remoteUri);
        app().ishNotificationIncomingSessReq(registration(), new IshAssocHandle(share.handle), info);
    }

    /**
     * Moves up to count more bytes of the established share with the remote party, in either direction,
     * and reports the progress; once every byte is through, the stack ends the session as complete.
     */
    public static synchronized void transfer(String remoteUri, int count) throws IOException, InterruptedException {
        Share share = await(remoteUri, true);
        byte[] bytes = new byte[(int) Math.min(count, share.source.length() - share.moved)];
        try (RandomAccessFile in = new RandomAccessFile(share.source, "r")) {
            in.seek(share.moved);
            in.readFully(bytes);
        }
        (share.target != null ? share.target : share.received).write(bytes);
        share.moved += bytes.length;
        RcsIsh.IshFileTransStatus status = new RcsIsh.IshFileTransStatus();
        status.iDataTrans_Rcvd = (int) share.moved;
        status.iFileSize = share.source.length();
        app().ishNotificationTransferStatus(registration(), new IshAssocHandle(share.handle), status);
        if (share.moved == share.source.length()) {
            if (share.target != null) {
                share.target.close();
            } else {
                sDelivered.add(share);
            }
            end(share);
            app().ishNotificationSessTerminated(registration(), new IshAssocHandle(share.handle),
                    RcsIsh.IshErrorReason.ISH_RSN_TRANSFERCOMPLETE);
        }
    }

    /** The bytes of the images that the remote party has received in full from this device. */
    public static synchronized byte[] received(String remoteUri) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (Share share : sDelivered) {
            if (share.remote.equals(remoteUri)) {
                all.write(share.received.toByteArray(), 0, share.received.size());
            }
        }
        return all.toByteArray();
    }

    /** Whether a session with the remote party is open on the stack. */
    public static synchronized boolean inSession(String remoteUri) {
        for (Share share : sShares) {
            if (share.remote.equals(remoteUri)) {
                return true;
            }
        }
        return false;
    }

    private static Share await(String remoteUri, boolean established) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (Share share : sShares) {
                if (share.remote.equals(remoteUri) && share.established == established
                        && (established || share.received != null)) {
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
