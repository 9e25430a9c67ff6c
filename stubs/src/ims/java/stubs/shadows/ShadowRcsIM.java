/*
 * Stand-in for the device's native chat and file transfer stack behind com.samsung.rcs.enablers.RcsIM
 * (libSECIMSJni), which talks to the operator's network. It accepts each request of the app, keeps the
 * registered applications and the chat and transfer sessions with their handles, carries messages, typing
 * states, display notices and a file's bytes between this device and the remote parties, and answers through
 * the ImNotification callbacks that the real stack calls. A run or test plays the remote party with the static
 * methods at the end: answering an invitation, sending a message or a typing state, closing a chat, offering a
 * file, and moving the bytes of an accepted transfer.
 */
package stubs.shadows;

import com.samsung.rcs.enablers.ImNotification;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@Implements(value = RcsIM.class, isInAndroidSdk = false)
public class ShadowRcsIM {
    private static final long WAIT_MS = 10000;
    private static final RcsIM.IMErrorCodes NONE = RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NONE;

    /** A chat between this device and one remote party. */
    private static final class Chat {
        final int app;
        final int handle;
        final String remote;
        String contributionId;
        final boolean incoming;
        boolean established;
        /** The message that goes with this device's invitation, and its handle. */
        String welcome;
        int welcomeHandle;

        Chat(int app, int handle, String remote, String contributionId, boolean incoming) {
            this.app = app;
            this.handle = handle;
            this.remote = remote;
            this.contributionId = contributionId;
            this.incoming = incoming;
        }
    }

    /** A file on its way between this device and a remote party. */
    private static final class Transfer {
        final int app;
        final int handle;
        final int fileHandle;
        final String remote;
        File source;
        long size;
        boolean offered;
        boolean accepted;
        OutputStream target;
        ByteArrayOutputStream received;
        long moved;

        Transfer(int app, int handle, int fileHandle, String remote) {
            this.app = app;
            this.handle = handle;
            this.fileHandle = fileHandle;
            this.remote = remote;
        }
    }

    private static final Map<RcsIM.IMAppType, Integer> sApps = new HashMap<>();
    private static int sNextHandle = 1;
    private static final List<Chat> sChats = new ArrayList<>();
    private static final List<Transfer> sTransfers = new ArrayList<>();
    /** What each remote party has received: message bodies, and the bytes of the files it took in full. */
    private static final Map<String, List<String>> sMessages = new HashMap<>();
    private static final Map<String, ByteArrayOutputStream> sFiles = new HashMap<>();
    private static final Map<String, Boolean> sTyping = new HashMap<>();
    /** The delivery and display notices this device sent: type and message id. */
    private static final List<String> sNotices = new ArrayList<>();

    @Resetter
    public static synchronized void reset() {
        sApps.clear();
        sChats.clear();
        sTransfers.clear();
        sMessages.clear();
        sFiles.clear();
        sTyping.clear();
        sNotices.clear();
    }

    private static ImNotification app() {
        return ReflectionHelpers.getStaticField(RcsIM.class, "notifier");
    }

    private static void changed() {
        ShadowRcsIM.class.notifyAll();
    }

    private static Chat chat(int app, int handle) {
        for (Chat chat : sChats) {
            if (chat.app == app && chat.handle == handle) {
                return chat;
            }
        }
        return null;
    }

    private static Transfer transfer(int app, int handle) throws RcsException {
        for (Transfer transfer : sTransfers) {
            if (transfer.app == app && transfer.handle == handle) {
                return transfer;
            }
        }
        throw new RcsException("no file transfer session " + app + "/" + handle);
    }

    private static void deliver(String remote, String body) {
        List<String> messages = sMessages.get(remote);
        if (messages == null) {
            messages = new ArrayList<>();
            sMessages.put(remote, messages);
        }
        messages.add(body);
        changed();
    }

    @Implementation
    protected static synchronized int IMRegisterApp(RcsIM.IMRegAppData regAppData) {
        int handle = sNextHandle++;
        sApps.put(regAppData.appType, handle);
        return handle;
    }

    @Implementation
    protected static synchronized int IMSessionCreate(int hApp, XanImsUri sender, XanImsUriList recipients,
            RcsIM.IMClientType clientType) {
        if (!sApps.containsValue(hApp) || recipients == null) {
            return RcsIM.INVALID_SESSION_HANDLE;
        }
        sChats.add(new Chat(hApp, sNextHandle++, recipients.element.uri, null, false));
        return sNextHandle - 1;
    }

    /** Invites the remote party; the invitation waits there until the remote party answers. */
    @Implementation
    protected static synchronized boolean IMSessionStart(int hApp, int hSession, RcsIM.IMAppStartSessionParams params) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || chat.incoming) {
            return false;
        }
        if (params.msgParams != null && params.msgParams.pContent != null) {
            chat.welcome = params.msgParams.pContent;
            chat.welcomeHandle = sNextHandle++;
            params.messageId = chat.welcomeHandle;
        }
        chat.contributionId = params.sessParams.pContributionId;
        changed();
        return true;
    }

    @Implementation
    protected static synchronized int IMSessionSendMsg(int hApp, int hSession, RcsIM.IMMsgParams params) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.established) {
            return -1;
        }
        int handle = sNextHandle++;
        deliver(chat.remote, params.pContent);
        app().imSentMessageStatus(hApp, hSession, handle, true, NONE);
        return handle;
    }

    @Implementation
    protected static synchronized boolean IMSessionSendMsgComposingStatus(int hApp, int hSession,
            RcsIM.IMIsComposingData data) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.established) {
            return false;
        }
        sTyping.put(chat.remote, data.eState == RcsIM.IMIsComposingState.IM_ISCOMPOSING_STATE_ACTIVE);
        changed();
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSendIMDNDisplayStatus(int hApp, int hSession, String remoteUri,
            RcsIM.NotificationType type, RcsIM.IMIMDNInfo imdnInfo, long timeStamp) {
        if (!sApps.containsValue(hApp)) {
            return false;
        }
        sNotices.add(type + " " + imdnInfo.pIMDNMsgId);
        changed();
        app().imImdnNotificationStatus(hApp, imdnInfo.pIMDNMsgId, type, true, NONE);
        return true;
    }

    /** Takes the remote party's invitation. */
    @Implementation
    protected static synchronized boolean IMSessionAccept(int hApp, int hSession) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.incoming || chat.established) {
            return false;
        }
        chat.established = true;
        changed();
        app().imStartSessionStatus(hApp, hSession, true, null, null, NONE);
        app().imSessionEstablished(hApp, hSession, null, chat.contributionId);
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSessionReject(int hApp, int hSession) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.incoming || chat.established) {
            return false;
        }
        sChats.remove(chat);
        changed();
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSessionStop(int hApp, int hSession, RcsIM.IMSessionStopReason reason) {
        Chat chat = chat(hApp, hSession);
        if (chat == null) {
            return false;
        }
        sChats.remove(chat);
        changed();
        app().imStopSessionStatus(hApp, hSession, true, NONE);
        return true;
    }

    @Implementation
    protected static synchronized int IMFTCreate(int hApp, int hSession, XanImsUri sender, XanImsUriList recipients,
            RcsIM.IMUserParams params) throws RcsException {
        if (!sApps.containsValue(hApp) || recipients == null) {
            throw new RcsException("file transfer is not registered as " + hApp);
        }
        sTransfers.add(new Transfer(hApp, sNextHandle++, sNextHandle++, recipients.element.uri));
        return sNextHandle - 2;
    }

    @Implementation
    protected static synchronized int IMFTAttachFile(int hApp, int hSession, RcsIM.IMFileAttrib attrib)
            throws RcsException {
        Transfer transfer = transfer(hApp, hSession);
        transfer.source = new File(attrib.path);
        if (!transfer.source.isFile()) {
            throw new RcsException("cannot read " + attrib.path);
        }
        transfer.size = transfer.source.length();
        return transfer.fileHandle;
    }

    /** Offers the attached file to the remote party, where it waits until the remote party answers. */
    @Implementation
    protected static synchronized void IMFTSendFile(int hApp, int hSession) throws RcsException {
        Transfer transfer = transfer(hApp, hSession);
        if (transfer.source == null) {
            throw new RcsException("no file attached to " + hSession);
        }
        transfer.received = new ByteArrayOutputStream();
        transfer.offered = true;
        changed();
    }

    /** Takes the file that the remote party offers into the given path; the remote party then sends its bytes. */
    @Implementation
    protected static synchronized void IMFTAccept(int hApp, int hSession, RcsIM.IMFileAcceptParams params)
            throws RcsException {
        Transfer transfer = transfer(hApp, hSession);
        File file = new File(params.list.fileNameWithPath);
        file.getParentFile().mkdirs();
        try {
            transfer.target = new FileOutputStream(file);
        } catch (IOException e) {
            throw new RcsException("cannot write " + file);
        }
        transfer.accepted = true;
        changed();
    }

    @Implementation
    protected static synchronized void IMFTReject(int hApp, int hSession) throws RcsException {
        end(transfer(hApp, hSession));
        app().imftResponseAbortSuccess(hApp, -1, hSession);
    }

    @Implementation
    protected static synchronized void IMFTCancel(int hApp, int hSession) throws RcsException {
        end(transfer(hApp, hSession));
        app().imftResponseAbortSuccess(hApp, -1, hSession);
    }

    private static void end(Transfer transfer) {
        sTransfers.remove(transfer);
        changed();
    }

    private static RcsIM.im_date_time now() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        RcsIM.im_date_time time = new RcsIM.im_date_time();
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH);
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.minute = calendar.get(Calendar.MINUTE);
        time.second = calendar.get(Calendar.SECOND);
        return time;
    }

    // ---- the remote party ----

    /** Waits for this device's chat invitation to the remote party and accepts or declines it. */
    public static synchronized void answerChat(String remoteUri, boolean accept) throws InterruptedException {
        Chat chat = awaitChat(remoteUri, false);
        if (accept) {
            chat.established = true;
            if (chat.welcome != null) {
                deliver(remoteUri, chat.welcome);
            }
            app().imStartSessionStatus(chat.app, chat.handle, true, null, null, NONE);
            if (chat.welcome != null) {
                app().imSentMessageStatus(chat.app, chat.handle, chat.welcomeHandle, true, NONE);
            }
            app().imSessionEstablished(chat.app, chat.handle, null, chat.contributionId);
        } else {
            sChats.remove(chat);
            RcsIM.IMErrorCodes rejected = RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED;
            app().imStartSessionStatus(chat.app, chat.handle, false, null, null, rejected);
            if (chat.welcome != null) {
                app().imSentMessageStatus(chat.app, chat.handle, chat.welcomeHandle, false, rejected);
            }
        }
        changed();
    }

    /**
     * The remote party sends a message: within its established chat with this device, or else as the first
     * message of a new chat invitation.
     */
    public static synchronized void sendMessage(String remoteUri, String body) {
        Chat chat = find(remoteUri, true);
        RcsIM.IMIMDNInfo imdn = new RcsIM.IMIMDNInfo();
        imdn.pIMDNMsgId = "imdn" + sNextHandle++;
        imdn.eDispType = RcsIM.NotificationTypeMask.POSITIVE_DELIVERY | RcsIM.NotificationTypeMask.DISPLAY;
        imdn.pIMDNDateTime = now();
        XanImsUri sender = new XanImsUri(remoteUri);
        if (chat != null) {
            RcsIM.IMMessageInfo info = new RcsIM.IMMessageInfo();
            info.imIMDNInfo = imdn;
            info.msgParams = new RcsIM.IMMsgParams();
            info.msgParams.eContentType = RcsIM.IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN;
            info.msgParams.pContent = body;
            info.msgParams.iContentLen = body.length();
            info.msgSender = sender;
            app().imMessageReceived(chat.app, chat.handle, info, RcsIM.IMSessionType.IMS_SVC_IM_SESS_TYPE_NORMAL);
            return;
        }
        chat = new Chat(sApps.get(RcsIM.IMAppType.IM_APP_TYPE_CHAT), sNextHandle++, remoteUri,
                "contribution" + sNextHandle, true);
        sChats.add(chat);
        RcsIM.IMAppIncomingSessParams params = new RcsIM.IMAppIncomingSessParams();
        params.contributionId = chat.contributionId;
        params.eSessionType = RcsIM.IMSessionType.IMS_SVC_IM_SESS_TYPE_NORMAL;
        params.eClientType = RcsIM.IMClientType.IM_CLIENTTYPE_P2P;
        params.pRmtUri = sender;
        params.pRmtUriList = new XanImsUriList(sender, null);
        params.imIMDNInfo = imdn;
        params.welcomeNote = body;
        changed();
        app().imChatSessionInvite(chat.app, chat.handle, params);
    }

    /** The remote party starts or stops typing in its established chat with this device. */
    public static synchronized void sendTyping(String remoteUri, boolean typing) throws InterruptedException {
        Chat chat = awaitChat(remoteUri, true);
        RcsIM.IMIsCompNotifyData data = new RcsIM.IMIsCompNotifyData();
        data.remoteParty = new XanImsUri(remoteUri);
        data.isComposingData = new RcsIM.IMIsComposingData();
        data.isComposingData.eContentType = RcsIM.IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN;
        data.isComposingData.eState = typing ? RcsIM.IMIsComposingState.IM_ISCOMPOSING_STATE_ACTIVE
                : RcsIM.IMIsComposingState.IM_ISCOMPOSING_STATE_IDLE;
        data.isComposingData.stLastActiveTime = now();
        app().imIsComposingStatus(chat.app, chat.handle, data);
    }

    /** The remote party leaves its established chat with this device. */
    public static synchronized void closeChat(String remoteUri) throws InterruptedException {
        Chat chat = awaitChat(remoteUri, true);
        sChats.remove(chat);
        changed();
        app().imRemotePartyClosedChat(chat.app, chat.handle, RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_CLOSED,
                RcsIM.IMSessionType.IMS_SVC_IM_SESS_TYPE_NORMAL);
    }

    /** Waits until the remote party has received count messages from this device, and returns them all. */
    public static synchronized List<String> awaitMessages(String remoteUri, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (sMessages.get(remoteUri) == null || sMessages.get(remoteUri).size() < count) {
            waitUntil(end, count + " messages to " + remoteUri);
        }
        return new ArrayList<>(sMessages.get(remoteUri));
    }

    /** Waits until the remote party sees this device typing, or not typing. */
    public static synchronized void awaitTyping(String remoteUri, boolean typing) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!Boolean.valueOf(typing).equals(sTyping.get(remoteUri))) {
            waitUntil(end, "typing " + typing + " to " + remoteUri);
        }
    }

    /** Waits until this device has sent a notice of the type (DELIVERED, DISPLAYED) for the message id. */
    public static synchronized void awaitNotice(String type, String imdnId) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!sNotices.contains("IMS_SVC_IM_NOTF_TYPE_" + type + " " + imdnId)) {
            waitUntil(end, type + " notice for " + imdnId);
        }
    }

    /** Whether a chat with the remote party is open on the stack, invited or established. */
    public static synchronized boolean inChat(String remoteUri) {
        return find(remoteUri, true) != null || find(remoteUri, false) != null;
    }

    /** Waits for this device's file offer to the remote party and takes or declines it. */
    public static synchronized void answerFile(String remoteUri, boolean accept) throws InterruptedException {
        Transfer transfer = awaitTransfer(remoteUri, false);
        if (accept) {
            transfer.accepted = true;
            app().imftResponseSendSuccess(transfer.app, -1, transfer.handle);
        } else {
            end(transfer);
            app().imftResponseSendFailure(transfer.app, -1, transfer.handle,
                    RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED);
        }
        changed();
    }

    /** The remote party offers the file to this device. */
    public static synchronized void offerFile(String remoteUri, File file) {
        Transfer transfer = new Transfer(sApps.get(RcsIM.IMAppType.IM_APP_TYPE_FT), sNextHandle++, sNextHandle++,
                remoteUri);
        transfer.source = file;
        transfer.size = file.length();
        sTransfers.add(transfer);
        RcsIM.IMFileAcceptParams params = new RcsIM.IMFileAcceptParams();
        params.list = new RcsIM.IMFileAcceptedList();
        params.list.handleFile = transfer.fileHandle;
        params.list.fileAttrib = new RcsIM.IMFileAttrib();
        params.list.fileAttrib.name = file.getName();
        params.list.fileAttrib.size = (int) file.length();
        params.list.fileAttrib.contentType = contentType(file.getName());
        changed();
        app().imftIndicationTransferRequest(transfer.app, -1, transfer.handle, params, new XanImsUri(remoteUri), null);
    }

    private static RcsIM.IMContentType contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
        for (RcsIM.IMContentType type : RcsIM.IMContentType.values()) {
            if (type.name().equals("IM_CONTENT_TYPE_IMAGE_" + extension.replace("JPG", "JPEG"))) {
                return type;
            }
        }
        return RcsIM.IMContentType.IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM;
    }

    /**
     * Moves up to count more bytes of the accepted transfer with the remote party, in either direction, and
     * reports the progress; once every byte is through, the stack ends the transfer as complete.
     */
    public static synchronized void transferFile(String remoteUri, int count) throws IOException, InterruptedException {
        Transfer transfer = awaitTransfer(remoteUri, true);
        byte[] bytes = new byte[(int) Math.min(count, transfer.size - transfer.moved)];
        try (RandomAccessFile in = new RandomAccessFile(transfer.source, "r")) {
            in.seek(transfer.moved);
            in.readFully(bytes);
        }
        (transfer.target != null ? transfer.target : transfer.received).write(bytes);
        transfer.moved += bytes.length;
        app().imftIndicationTransferProgress(transfer.app, -1, transfer.handle, transfer.fileHandle,
                (int) transfer.moved, (int) transfer.size);
        if (transfer.moved == transfer.size) {
            if (transfer.target != null) {
                transfer.target.close();
            } else {
                if (!sFiles.containsKey(remoteUri)) {
                    sFiles.put(remoteUri, new ByteArrayOutputStream());
                }
                transfer.received.writeTo(sFiles.get(remoteUri));
            }
            end(transfer);
            app().imftIndicationTransferComplete(transfer.app, -1, transfer.handle);
        }
    }

    /** The bytes of the files that the remote party has received in full from this device. */
    public static synchronized byte[] receivedFiles(String remoteUri) {
        return sFiles.containsKey(remoteUri) ? sFiles.get(remoteUri).toByteArray() : new byte[0];
    }

    /** Whether a file transfer with the remote party is open on the stack. */
    public static synchronized boolean inTransfer(String remoteUri) {
        for (Transfer transfer : sTransfers) {
            if (transfer.remote.equals(remoteUri)) {
                return true;
            }
        }
        return false;
    }

    private static Chat find(String remoteUri, boolean established) {
        for (Chat chat : sChats) {
            if (chat.remote.equals(remoteUri) && chat.established == established
                    && (established || chat.contributionId != null)) {
                return chat;
            }
        }
        return null;
    }

    /** An established chat, or one that this device has invited the remote party to. */
    private static Chat awaitChat(String remoteUri, boolean established) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            Chat chat = find(remoteUri, established);
            if (chat != null && (established || !chat.incoming)) {
                return chat;
            }
            waitUntil(end, (established ? "established chat with " : "chat invitation to ") + remoteUri);
        }
    }

    /** An accepted transfer, or a file that this device offers to the remote party. */
    private static Transfer awaitTransfer(String remoteUri, boolean accepted) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            for (Transfer transfer : sTransfers) {
                if (transfer.remote.equals(remoteUri) && transfer.accepted == accepted
                        && (accepted || transfer.offered)) {
                    return transfer;
                }
            }
            waitUntil(end, (accepted ? "accepted file transfer with " : "file offer to ") + remoteUri);
        }
    }

    private static void waitUntil(long end, String what) throws InterruptedException {
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            throw new IllegalStateException("no " + what);
        }
        ShadowRcsIM.class.wait(left);
    }
}
