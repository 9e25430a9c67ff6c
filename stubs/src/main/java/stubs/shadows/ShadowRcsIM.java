/*
 * Stand-in for the native IMS stack's chat and file transfer part (RcsIM in libSECIMSJni), which talks to the
 * operator's network. It accepts each request of the application, keeps the registered applications and the chat
 * and transfer sessions with their handles, carries messages, typing states, delivery and display notices and a
 * file's bytes between this device and the remote parties, and answers through the ImNotification that the
 * application set, on the stack's thread, as the stack does. A run or a test plays the remote party with the
 * static methods at the end: answering an invitation, sending a message or a typing state, closing a chat,
 * booting this device out of a group chat, offering a file, and moving the bytes of an accepted transfer.
 */
package stubs.shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import stubs.ims.Enablers;
import stubs.ims.ImsStack;

@Implements(className = ShadowRcsIM.CLASS, isInAndroidSdk = false)
public class ShadowRcsIM {
    static final String CLASS = Enablers.PACKAGE + "RcsIM";
    private static final String NONE = "IMS_SVC_IM_ERR_NONE";

    /** A chat between this device and one remote party. */
    private static final class Chat {
        final int app;
        final int handle;
        final String remote;
        final boolean incoming;
        String contributionId;
        /** Invited: by this device's start, or by the remote party's invitation. */
        boolean invited;
        boolean established;
        /** The message that goes with this device's invitation, and its handle. */
        String welcome;
        int welcomeHandle;

        Chat(int app, int handle, String remote, boolean incoming) {
            this.app = app;
            this.handle = handle;
            this.remote = remote;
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

    private static final Map<String, Integer> sApps = new HashMap<>();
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

    @Implementation
    protected static synchronized int IMRegisterApp(@ClassName(CLASS + "$IMRegAppData") Object regAppData) {
        int handle = sNextHandle++;
        sApps.put(Enablers.get(regAppData, "appType").toString(), handle);
        return handle;
    }

    @Implementation
    protected static synchronized int IMSessionCreate(int hApp, @ClassName(Enablers.PACKAGE + "XanImsUri") Object sender,
            @ClassName(Enablers.PACKAGE + "XanImsUriList") Object recipients,
            @ClassName(CLASS + "$IMClientType") Object clientType) {
        if (!sApps.containsValue(hApp) || recipients == null) {
            return -1;
        }
        sChats.add(new Chat(hApp, sNextHandle++, uri(Enablers.get(recipients, "element")), false));
        return sNextHandle - 1;
    }

    /** Invites the remote party; the invitation waits there until the remote party answers. */
    @Implementation
    protected static synchronized boolean IMSessionStart(int hApp, int hSession,
            @ClassName(CLASS + "$IMAppStartSessionParams") Object params) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || chat.incoming || chat.invited) {
            return false;
        }
        Object message = Enablers.get(params, "msgParams");
        if (message != null && Enablers.get(message, "pContent") != null) {
            chat.welcome = (String) Enablers.get(message, "pContent");
            chat.welcomeHandle = sNextHandle++;
            Enablers.set(params, "messageId", chat.welcomeHandle);
        }
        chat.contributionId = (String) Enablers.get(Enablers.get(params, "sessParams"), "pContributionId");
        chat.invited = true;
        return true;
    }

    @Implementation
    protected static synchronized int IMSessionSendMsg(int hApp, int hSession,
            @ClassName(CLASS + "$IMMsgParams") Object params) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.established) {
            return -1;
        }
        int handle = sNextHandle++;
        deliver(chat.remote, (String) Enablers.get(params, "pContent"));
        answer("imSentMessageStatus", hApp, hSession, handle, true, error(NONE));
        return handle;
    }

    @Implementation
    protected static synchronized boolean IMSessionSendMsgComposingStatus(int hApp, int hSession,
            @ClassName(CLASS + "$IMIsComposingData") Object data) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.established) {
            return false;
        }
        sTyping.put(Enablers.party(chat.remote), "IM_ISCOMPOSING_STATE_ACTIVE".equals(Enablers.get(data, "eState").toString()));
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSendIMDNDisplayStatus(int hApp, int hSession, String remoteUri,
            @ClassName(CLASS + "$NotificationType") Object type, @ClassName(CLASS + "$IMIMDNInfo") Object imdnInfo,
            long timeStamp) {
        if (!sApps.containsValue(hApp)) {
            return false;
        }
        String imdnId = (String) Enablers.get(imdnInfo, "pIMDNMsgId");
        sNotices.add(type + " " + imdnId);
        answer("imImdnNotificationStatus", hApp, imdnId, type, true, error(NONE));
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
        answer("imStartSessionStatus", hApp, hSession, true, null, chat.contributionId, error(NONE));
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSessionReject(int hApp, int hSession) {
        Chat chat = chat(hApp, hSession);
        if (chat == null || !chat.incoming || chat.established) {
            return false;
        }
        sChats.remove(chat);
        return true;
    }

    @Implementation
    protected static synchronized boolean IMSessionStop(int hApp, int hSession,
            @ClassName(CLASS + "$IMSessionStopReason") Object reason) {
        Chat chat = chat(hApp, hSession);
        if (chat == null) {
            return false;
        }
        sChats.remove(chat);
        answer("imStopSessionStatus", hApp, hSession, true, error(NONE));
        return true;
    }

    @Implementation
    protected static synchronized int IMFTCreate(int hApp, int hSession, @ClassName(Enablers.PACKAGE + "XanImsUri") Object sender,
            @ClassName(Enablers.PACKAGE + "XanImsUriList") Object recipients,
            @ClassName(CLASS + "$IMUserParams") Object params) throws Exception {
        if (!sApps.containsValue(hApp) || recipients == null) {
            throw failure("file transfer is not registered as " + hApp);
        }
        sTransfers.add(new Transfer(hApp, sNextHandle++, sNextHandle++, uri(Enablers.get(recipients, "element"))));
        return sNextHandle - 2;
    }

    @Implementation
    protected static synchronized int IMFTAttachFile(int hApp, int hSession,
            @ClassName(CLASS + "$IMFileAttrib") Object attrib) throws Exception {
        Transfer transfer = transfer(hApp, hSession);
        File file = new File((String) Enablers.get(attrib, "path"), (String) Enablers.get(attrib, "name"));
        if (!file.isFile()) {
            throw failure("cannot read " + file);
        }
        transfer.source = file;
        return transfer.fileHandle;
    }

    /** Offers the attached file to the remote party, where it waits until the remote party answers. */
    @Implementation
    protected static synchronized void IMFTSendFile(int hApp, int hSession) throws Exception {
        Transfer transfer = transfer(hApp, hSession);
        if (transfer.source == null) {
            throw failure("no file attached to " + hSession);
        }
        transfer.received = new ByteArrayOutputStream();
        transfer.offered = true;
    }

    /** Takes the file the remote party offers into the given file or folder; the remote party then sends its bytes. */
    @Implementation
    protected static synchronized void IMFTAccept(int hApp, int hSession,
            @ClassName(CLASS + "$IMFileAcceptParams") Object params) throws Exception {
        Transfer transfer = transfer(hApp, hSession);
        File file = new File((String) Enablers.get(Enablers.get(params, "list"), "fileNameWithPath"));
        if (file.isDirectory()) {
            // a folder: the file keeps the name it was offered with
            file = new File(file, transfer.source.getName());
        }
        try {
            transfer.target = new FileOutputStream(file);
        } catch (IOException e) {
            throw failure("cannot write " + file);
        }
        transfer.accepted = true;
    }

    @Implementation
    protected static synchronized void IMFTReject(int hApp, int hSession) throws Exception {
        end(transfer(hApp, hSession));
        answer("imftResponseAbortSuccess", hApp, -1, hSession);
    }

    @Implementation
    protected static synchronized void IMFTCancel(int hApp, int hSession) throws Exception {
        end(transfer(hApp, hSession));
        answer("imftResponseAbortSuccess", hApp, -1, hSession);
    }

    // ---- the remote party ----

    /** The remote party accepts or declines this device's chat invitation. */
    public static synchronized void answerChat(String remoteUri, boolean accept) {
        Chat chat = pending(remoteUri, false);
        if (accept) {
            chat.established = true;
            if (chat.welcome != null) {
                deliver(chat.remote, chat.welcome);
            }
            answer("imStartSessionStatus", chat.app, chat.handle, true, null, chat.contributionId, error(NONE));
            if (chat.welcome != null) {
                answer("imSentMessageStatus", chat.app, chat.handle, chat.welcomeHandle, true, error(NONE));
            }
            answer("imSessionEstablished", chat.app, chat.handle, null, chat.contributionId);
        } else {
            sChats.remove(chat);
            Object rejected = error("IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED");
            answer("imStartSessionStatus", chat.app, chat.handle, false, null, chat.contributionId, rejected);
            if (chat.welcome != null) {
                answer("imSentMessageStatus", chat.app, chat.handle, chat.welcomeHandle, false, rejected);
            }
        }
    }

    /**
     * The remote party sends a message: within its established chat with this device, or else as the first
     * message of a new chat invitation. Returns the message's IMDN id.
     */
    public static synchronized String sendMessage(String remoteUri, String body) {
        return sendMessage(remoteUri, body, 1 | 8);
    }

    /** The same, asking for the disposition notifications of that mask (1 delivery, 8 display). */
    public static synchronized String sendMessage(String remoteUri, String body, int dispositions) {
        Chat chat = find(remoteUri, true);
        String imdnId = "imdn" + sNextHandle++;
        Object imdn = Enablers.create("RcsIM$IMIMDNInfo");
        Enablers.set(imdn, "pIMDNMsgId", imdnId);
        Enablers.set(imdn, "eDispType", dispositions);
        Enablers.set(imdn, "pIMDNDateTime", now());
        Object sender = Enablers.create("XanImsUri", remoteUri);
        Object normal = constant("IMSessionType", "IMS_SVC_IM_SESS_TYPE_NORMAL");
        if (chat != null) {
            Object message = Enablers.create("RcsIM$IMMsgParams");
            Enablers.set(message, "eContentType", constant("IMContentType", "IM_CONTENT_TYPE_TEXT_PLAIN"));
            Enablers.set(message, "pContent", body);
            Enablers.set(message, "iContentLen", body.length());
            Object info = Enablers.create("RcsIM$IMMessageInfo");
            Enablers.set(info, "imIMDNInfo", imdn);
            Enablers.set(info, "msgParams", message);
            Enablers.set(info, "msgSender", sender);
            answer("imMessageReceived", chat.app, chat.handle, info, normal);
            return imdnId;
        }
        Chat invited = incoming(remoteUri, "contribution" + sNextHandle);
        Object params = invitation(invited, normal);
        Enablers.set(params, "imIMDNInfo", imdn);
        Enablers.set(params, "welcomeNote", body);
        answer("imChatSessionInvite", invited.app, invited.handle, params);
        return imdnId;
    }

    /**
     * The network offers this device the chat that it stored for the remote party (store and forward): an
     * invitation with no message; the stored messages follow once this device accepts.
     */
    public static synchronized void inviteStored(String remoteUri) {
        Chat invited = incoming(remoteUri, null);
        answer("imChatSessionInvite", invited.app, invited.handle,
                invitation(invited, constant("IMSessionType", "IMS_SVC_IM_SESS_TYPE_DEFERRED_MESSAGE")));
    }

    private static Chat incoming(String remoteUri, String contributionId) {
        Chat chat = new Chat(sApps.get("IM_APP_TYPE_CHAT"), sNextHandle++, remoteUri, true);
        chat.contributionId = contributionId;
        chat.invited = true;
        sChats.add(chat);
        return chat;
    }

    private static Object invitation(Chat chat, Object type) {
        Object sender = Enablers.create("XanImsUri", chat.remote);
        Object params = Enablers.create("RcsIM$IMAppIncomingSessParams");
        Enablers.set(params, "contributionId", chat.contributionId);
        Enablers.set(params, "eSessionType", type);
        Enablers.set(params, "eClientType", constant("IMClientType", "IM_CLIENTTYPE_P2P"));
        Enablers.set(params, "pRmtUri", sender);
        Enablers.set(params, "pRmtUriList", Enablers.create("XanImsUriList", sender, null));
        return params;
    }

    /** The remote party starts or stops typing in its established chat with this device. */
    public static synchronized void sendTyping(String remoteUri, boolean typing) {
        Chat chat = pending(remoteUri, true);
        Object composing = Enablers.create("RcsIM$IMIsComposingData");
        Enablers.set(composing, "eContentType", constant("IMContentType", "IM_CONTENT_TYPE_TEXT_PLAIN"));
        Enablers.set(composing, "eState", constant("IMIsComposingState",
                typing ? "IM_ISCOMPOSING_STATE_ACTIVE" : "IM_ISCOMPOSING_STATE_IDLE"));
        Enablers.set(composing, "stLastActiveTime", now());
        Object data = Enablers.create("RcsIM$IMIsCompNotifyData");
        Enablers.set(data, "isComposingData", composing);
        Enablers.set(data, "remoteParty", Enablers.create("XanImsUri", remoteUri));
        answer("imIsComposingStatus", chat.app, chat.handle, data);
    }

    /** The remote party leaves its established chat with this device. */
    public static synchronized void closeChat(String remoteUri) {
        Chat chat = pending(remoteUri, true);
        sChats.remove(chat);
        answer("imRemotePartyClosedChat", chat.app, chat.handle, error("IMS_SVC_IM_ERR_REMOTE_PARTY_CLOSED"),
                constant("IMSessionType", "IMS_SVC_IM_SESS_TYPE_NORMAL"));
    }

    /**
     * The focus of the established group chat with the remote party (a group chat's first recipient) reports this
     * device (ownUri) booted out of it.
     */
    public static synchronized void bootFromGroupChat(String remoteUri, String ownUri) {
        Chat chat = pending(remoteUri, true);
        Object own = Enablers.create("RcsIM$IMConfUserInfo");
        Enablers.set(own, "pUri", ownUri);
        Enablers.set(own, "bYourOwn", true);
        Enablers.set(own, "eIMConfStatus", constant("IMConfCtStatus", "IM_CONF_USER_STATE_DISCONNECTED"));
        Enablers.set(own, "eIMConfDisConnecStatus",
                constant("IMConfDisConnecStatus", "IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_BOOTED"));
        Object users = Array.newInstance(Enablers.type("RcsIM$IMConfUserInfo"), 1);
        Array.set(users, 0, own);
        Object info = Enablers.create("RcsIM$IMConferenceInfo");
        Enablers.set(info, "nContacts", 1);
        Enablers.set(info, "pIMConfCTInfo", users);
        answer("imConferenceInfoUpdate", chat.app, chat.handle, info);
    }

    /** The messages the remote party has received from this device, in order. */
    public static synchronized List<String> messages(String remoteUri) {
        List<String> messages = sMessages.get(Enablers.party(remoteUri));
        return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
    }

    /** Whether the remote party sees this device typing (null: it never learned either way). */
    public static synchronized Boolean typing(String remoteUri) {
        return sTyping.get(Enablers.party(remoteUri));
    }

    /** The message ids of the notices of the type (DELIVERED, DISPLAYED) this device sent, in order. */
    public static synchronized List<String> notices(String type) {
        List<String> ids = new ArrayList<>();
        for (String notice : sNotices) {
            if (notice.startsWith("IMS_SVC_IM_NOTF_TYPE_" + type + " ")) {
                ids.add(notice.substring(notice.indexOf(' ') + 1));
            }
        }
        return ids;
    }

    /** Whether this device's chat invitation waits at the remote party for an answer. */
    public static synchronized boolean invited(String remoteUri) {
        Chat chat = find(remoteUri, false);
        return chat != null && !chat.incoming;
    }

    /** Whether a chat with the remote party is established. */
    public static synchronized boolean established(String remoteUri) {
        return find(remoteUri, true) != null;
    }

    /** Whether a chat with the remote party is open on the stack, invited or established. */
    public static synchronized boolean inChat(String remoteUri) {
        for (Chat chat : sChats) {
            if (Enablers.party(chat.remote).equals(Enablers.party(remoteUri)) && chat.invited) {
                return true;
            }
        }
        return false;
    }

    /** The remote party takes or declines this device's file offer. */
    public static synchronized void answerFile(String remoteUri, boolean accept) {
        Transfer transfer = pendingTransfer(remoteUri, false);
        if (accept) {
            transfer.accepted = true;
            answer("imftResponseSendSuccess", transfer.app, -1, transfer.handle);
        } else {
            end(transfer);
            answer("imftResponseSendFailure", transfer.app, -1, transfer.handle,
                    error("IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED"));
        }
    }

    /** The remote party offers the file to this device. */
    public static synchronized void offerFile(String remoteUri, File file) {
        Transfer transfer = new Transfer(sApps.get("IM_APP_TYPE_FT"), sNextHandle++, sNextHandle++, remoteUri);
        transfer.source = file;
        sTransfers.add(transfer);
        Object attrib = Enablers.create("RcsIM$IMFileAttrib");
        Enablers.set(attrib, "name", file.getName());
        Enablers.set(attrib, "size", (int) file.length());
        Enablers.set(attrib, "contentType", contentType(file.getName()));
        Object offered = Enablers.create("RcsIM$IMFileAcceptedList");
        Enablers.set(offered, "handleFile", transfer.fileHandle);
        Enablers.set(offered, "fileAttrib", attrib);
        Object params = Enablers.create("RcsIM$IMFileAcceptParams");
        Enablers.set(params, "list", offered);
        answer("imftIndicationTransferRequest", transfer.app, -1, transfer.handle, params,
                Enablers.create("XanImsUri", remoteUri), null);
    }

    /**
     * Moves up to count more bytes of the accepted transfer with the remote party, in either direction, and
     * reports the progress; once every byte is through, the stack ends the transfer as complete.
     */
    public static synchronized void transferFile(String remoteUri, int count) throws IOException {
        Transfer transfer = pendingTransfer(remoteUri, true);
        long size = transfer.source.length();
        byte[] bytes = new byte[(int) Math.min(count, size - transfer.moved)];
        try (RandomAccessFile in = new RandomAccessFile(transfer.source, "r")) {
            in.seek(transfer.moved);
            in.readFully(bytes);
        }
        (transfer.target != null ? transfer.target : transfer.received).write(bytes);
        transfer.moved += bytes.length;
        answer("imftIndicationTransferProgress", transfer.app, -1, transfer.handle, transfer.fileHandle,
                (int) transfer.moved, (int) size);
        if (transfer.moved == size) {
            if (transfer.target != null) {
                transfer.target.close();
            } else {
                String party = Enablers.party(transfer.remote);
                if (!sFiles.containsKey(party)) {
                    sFiles.put(party, new ByteArrayOutputStream());
                }
                transfer.received.writeTo(sFiles.get(party));
            }
            end(transfer);
            answer("imftIndicationTransferComplete", transfer.app, -1, transfer.handle);
        }
    }

    /** The bytes of the files that the remote party has received in full from this device. */
    public static synchronized byte[] receivedFiles(String remoteUri) {
        ByteArrayOutputStream bytes = sFiles.get(Enablers.party(remoteUri));
        return bytes == null ? new byte[0] : bytes.toByteArray();
    }

    /** Whether this device's file offer waits at the remote party (accepted false), or its bytes may move (true). */
    public static synchronized boolean inTransfer(String remoteUri, boolean accepted) {
        for (Transfer transfer : sTransfers) {
            if (Enablers.party(transfer.remote).equals(Enablers.party(remoteUri)) && transfer.accepted == accepted
                    && (accepted || transfer.offered)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a file transfer with the remote party is open on the stack. */
    public static synchronized boolean inTransfer(String remoteUri) {
        for (Transfer transfer : sTransfers) {
            if (Enablers.party(transfer.remote).equals(Enablers.party(remoteUri))) {
                return true;
            }
        }
        return false;
    }

    private static String uri(Object xanImsUri) {
        return (String) Enablers.get(xanImsUri, "uri");
    }

    private static Chat chat(int app, int handle) {
        for (Chat chat : sChats) {
            if (chat.app == app && chat.handle == handle) {
                return chat;
            }
        }
        return null;
    }

    private static Transfer transfer(int app, int handle) throws Exception {
        for (Transfer transfer : sTransfers) {
            if (transfer.app == app && transfer.handle == handle) {
                return transfer;
            }
        }
        throw failure("no file transfer session " + app + "/" + handle);
    }

    private static void end(Transfer transfer) {
        sTransfers.remove(transfer);
    }

    private static void deliver(String remote, String body) {
        String party = Enablers.party(remote);
        if (!sMessages.containsKey(party)) {
            sMessages.put(party, new ArrayList<String>());
        }
        sMessages.get(party).add(body);
    }

    private static Chat find(String remoteUri, boolean established) {
        for (Chat chat : sChats) {
            if (Enablers.party(chat.remote).equals(Enablers.party(remoteUri)) && chat.established == established
                    && chat.invited) {
                return chat;
            }
        }
        return null;
    }

    /** An established chat, or one that this device has invited the remote party to. */
    private static Chat pending(String remoteUri, boolean established) {
        Chat chat = find(remoteUri, established);
        if (chat == null || !established && chat.incoming) {
            throw new IllegalStateException((established ? "no established chat with " : "no chat invitation to ") + remoteUri);
        }
        return chat;
    }

    /** An accepted transfer, or a file that this device offers to the remote party. */
    private static Transfer pendingTransfer(String remoteUri, boolean accepted) {
        for (Transfer transfer : sTransfers) {
            if (Enablers.party(transfer.remote).equals(Enablers.party(remoteUri)) && transfer.accepted == accepted
                    && (accepted || transfer.offered)) {
                return transfer;
            }
        }
        throw new IllegalStateException((accepted ? "no accepted file transfer with " : "no file offer to ") + remoteUri);
    }

    private static Object constant(String type, String name) {
        return ImsStack.constant(CLASS + "$" + type, name);
    }

    private static Object error(String name) {
        return constant("IMErrorCodes", name);
    }

    private static Exception failure(String reason) {
        return (Exception) Enablers.create("RcsException", reason);
    }

    private static Object contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase().replace("JPG", "JPEG");
        for (Object type : Enablers.type("RcsIM$IMContentType").getEnumConstants()) {
            if (type.toString().equals("IM_CONTENT_TYPE_IMAGE_" + extension)) {
                return type;
            }
        }
        return constant("IMContentType", "IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM");
    }

    private static Object now() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Object time = Enablers.create("RcsIM$im_date_time");
        Enablers.set(time, "year", calendar.get(Calendar.YEAR));
        Enablers.set(time, "month", calendar.get(Calendar.MONTH));
        Enablers.set(time, "day", calendar.get(Calendar.DAY_OF_MONTH));
        Enablers.set(time, "hour", calendar.get(Calendar.HOUR_OF_DAY));
        Enablers.set(time, "minute", calendar.get(Calendar.MINUTE));
        Enablers.set(time, "second", calendar.get(Calendar.SECOND));
        return time;
    }

    private static void answer(final String callback, final Object... args) {
        final Object notifier = ImsStack.staticField(CLASS, "notifier");
        ImsStack.get().answer(() -> ImsStack.callBack(notifier, callback, args));
    }
}
