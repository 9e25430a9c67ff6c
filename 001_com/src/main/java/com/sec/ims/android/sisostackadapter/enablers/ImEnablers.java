/*
 * Wraps the RcsIM instant-messaging and file-transfer calls. Each method logs its arguments
 * through Log.df and then passes them unchanged to an RcsIM method, returning that call's result.
 * The class holds no state of its own. The int handle arguments are never checked here, and
 * neither are the int or boolean results, so their meaning and validity rest entirely with RcsIM.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ImNotification;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.common.internal.utils.Log;

/** @brief IM Enablers.
 */
@Singleton
public class ImEnablers {

    /**
     * The log tag is the simple class name, so every line below is logged under ImEnablers.
     */
    private static final String LOG_TAG = ImEnablers.class.getSimpleName();

    /**
     * The int from RcsIM is returned without translation, so callers must read failure values
     * themselves.
     */
    public int IMRegisterApp(final RcsIM.IMRegAppData pAppData) {
        Log.df(LOG_TAG, "IMRegisterApp(%s)", pAppData);
        return RcsIM.IMRegisterApp(pAppData);
    }

    /**
     * The argument objects are logged through their toString via %s before being forwarded, so
     * each send also formats a string of pSndMsgParams.
     */
    public int IMSessionSendMsg(final int hInstance, final int hSession,
            final RcsIM.IMMsgParams pSndMsgParams) {
        Log.df(LOG_TAG, "IMSessionSendMsg(%d, %d, %s)", hInstance, hSession, pSndMsgParams);
        return RcsIM.IMSessionSendMsg(hInstance, hSession, pSndMsgParams);
    }

    /**
     * The boolean from RcsIM is returned as it is; the composing state travels only inside
     * pComposingData.
     */
    public boolean IMSessionSendMsgComposingStatus(final int hInstance, final int hSession,
            final RcsIM.IMIsComposingData pComposingData) {
        Log.df(LOG_TAG, "IMSessionSendMsgComposingStatus(%d, %d, %s)", hInstance, hSession,
                pComposingData);
        return RcsIM.IMSessionSendMsgComposingStatus(hInstance, hSession, pComposingData);
    }

    public boolean IMSessionAccept(final int hInstance, final int hSession) {
        Log.df(LOG_TAG, "IMSessionAccept(%d, %d)", hInstance, hSession);
        return RcsIM.IMSessionAccept(hInstance, hSession);
    }

    public boolean IMSessionReject(final int hInstance, final int hSession) {
        Log.df(LOG_TAG, "IMSessionReject(%d, %d)", hInstance, hSession);
        return RcsIM.IMSessionReject(hInstance, hSession);
    }

    /**
     * All six values are forwarded in the same order they arrive; time is a long, and the %d
     * specifier in the format accepts it.
     */
    public boolean IMSendIMDNDisplayStatus(final int handleInstance, final int handleSession,
            final String remoteUri, final RcsIM.NotificationType type, final RcsIM.IMIMDNInfo imdnInfo,
            final long time) {

        Log.df(LOG_TAG, "IMSendIMDNDisplayStatus(%d, %d, %s, %s, %s, %d)", handleInstance,
                handleSession, remoteUri, type, imdnInfo, time);
        return RcsIM.IMSendIMDNDisplayStatus(handleInstance, handleSession, remoteUri, type,
                imdnInfo, time);
    }

    /**
     * Both the participant list and the extra parameters go to RcsIM, and its boolean result is
     * returned.
     */
    public boolean IMSessionAddParticipants(final int hInstance, final int hSession,
            final XanImsUriList pParticipantslist,
            final RcsIM.IMAddParticipantsParams addParticipantParams) {
        Log.df(LOG_TAG, "IMSessionAddParticipants(%d, %d, %s, %s)", hInstance, hSession,
                pParticipantslist, addParticipantParams);
        return RcsIM.IMSessionAddParticipants(hInstance, hSession, pParticipantslist,
                addParticipantParams);
    }

    /**
     * Forwards the whole list to RcsIM.IMSessionRemoveParticipant and returns an int, while adding
     * participants returns a boolean, so callers check these results differently.
     */
    public int IMSessionRemoveParticipants(final int hInstance, final int hSession,
            final XanImsUriList pParticipantslist) {
        Log.df(LOG_TAG, "IMSessionRemoveParticipants(%d, %d, %s)", hInstance, hSession,
                pParticipantslist);
        return RcsIM.IMSessionRemoveParticipant(hInstance, hSession, pParticipantslist);
    }

    /**
     * The only method that logs nothing; the notifier, including null, goes straight to RcsIM.
     */
    public void setImNotifier(final ImNotification n) {
        RcsIM.setImNotifier(n);
    }

    /**
     * The int returned here is what callers later pass as hSession to the session methods of this
     * class.
     */
    public int IMSessionCreate(final int hInstance, final XanImsUri pSender,
            final XanImsUriList pParticipants, final RcsIM.IMClientType eClientType) {
        Log.df(LOG_TAG, "IMSessionCreate(%d, %s, %s, %s)", hInstance, pSender, pParticipants,
                eClientType);
        return RcsIM.IMSessionCreate(hInstance, pSender, pParticipants, eClientType);
    }

    public boolean IMSessionStart(final int hInstance, final int hSession,
            final RcsIM.IMAppStartSessionParams pAppSessParams) {
        Log.df(LOG_TAG, "IMSessionStart(%d, %d, %s)", hInstance, hSession, pAppSessParams);
        return RcsIM.IMSessionStart(hInstance, hSession, pAppSessParams);
    }

    /**
     * The stop reason enum is forwarded untouched and the boolean from RcsIM is returned.
     */
    public boolean IMSessionStop(final int hInstance, final int hSession,
            final RcsIM.IMSessionStopReason reason) {
        Log.df(LOG_TAG, "IMSessionStop(%d, %d, %s)", hInstance, hSession, reason);
        return RcsIM.IMSessionStop(hInstance, hSession, reason);
    }

    /**
     * The file-transfer methods declare RcsException. Nothing is caught in this class, so any
     * RcsException raised by RcsIM propagates to the caller after the log line has already been
     * written.
     */
    public int IMFTCreate(final int handleInstance, final int handleIM, final XanImsUri sender,
            final XanImsUriList recipients, final RcsIM.IMUserParams params) throws RcsException {
        Log.df(LOG_TAG, "IMFTCreate(%d, %d, %s, %s, %s)", handleInstance, handleIM, sender,
                recipients, params);
        return RcsIM.IMFTCreate(handleInstance, handleIM, sender, recipients, params);
    }

    /**
     * Returns nothing, so a caller learns of failure only through an RcsException.
     */
    public void IMFTAccept(final int handleInstance, final int handleFT,
            final RcsIM.IMFileAcceptParams fileList) throws RcsException {
        Log.df(LOG_TAG, "IMFTAccept(%d, %d, %s)", handleInstance, handleFT, fileList);
        RcsIM.IMFTAccept(handleInstance, handleFT, fileList);
    }

    /**
     * Attaches a file description to the transfer handle and returns RcsIM's int result.
     */
    public int IMFTAttachFile(final int handleInstance, final int handleFT,
            final RcsIM.IMFileAttrib attrib) throws RcsException {
        Log.df(LOG_TAG, "IMFTAttachFile(%d, %d, %s)", handleInstance, handleFT, attrib);
        return RcsIM.IMFTAttachFile(handleInstance, handleFT, attrib);
    }

    /**
     * Like accept, this returns void, so a rejection that fails is reported only by an exception.
     */
    public void IMFTReject(final int handleInstance, final int handleFT) throws RcsException {
        Log.df(LOG_TAG, "IMFTReject(%d, %d)", handleInstance, handleFT);
        RcsIM.IMFTReject(handleInstance, handleFT);
    }

    public void IMFTSendFile(final int handleInstance, final int handleFT) throws RcsException {
        Log.df(LOG_TAG, "IMFTSendFile(%d, %d)", handleInstance, handleFT);
        RcsIM.IMFTSendFile(handleInstance, handleFT);
    }

    /**
     * Uses the same handle pair as IMFTSendFile; the call order is left to RcsIM.
     */
    public void IMFTCancel(final int handleInstance, final int handleFT) throws RcsException {
        Log.df(LOG_TAG, "IMFTCancel(%d, %d)", handleInstance, handleFT);
        RcsIM.IMFTCancel(handleInstance, handleFT);
    }
}
