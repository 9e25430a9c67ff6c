/*
 * Exposes the RcsPresence presence operations as instance methods of a Guice singleton, so callers
 * can get them by injection instead of calling the static class. Every method passes its arguments
 * unchanged to the RcsPresence static of the same name and returns that call's result. Any
 * RcsException thrown there reaches the caller untouched. The class keeps no fields, so all state,
 * including the registered notifier, sits behind RcsPresence.
 * PresenceNotificationListenerDispatcher implements PresNotification and can be the notifier
 * passed to setPresenceNotifier.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ImsSvcEABResultCode;
import com.samsung.rcs.enablers.PresNotification;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABAppConnHndl;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsPresence;
import com.samsung.rcs.enablers.RcsPresence.ImsSvcEABPresActivity;
import com.samsung.rcs.enablers.RcsPresence.PresExtraInfo;
import com.samsung.rcs.enablers.RcsPresence.PresMood;
import com.samsung.rcs.enablers.RcsPresence.PresNote;
import com.samsung.rcs.enablers.RcsPresence.PresServiceType;
import com.samsung.rcs.enablers.RcsPresence.PresSetIcon;
import com.samsung.rcs.enablers.RcsPresence.PresSnsInfo;
import com.samsung.rcs.enablers.RcsPresence.PresStatusType;
import com.samsung.rcs.enablers.RcsPresence.PresUIInfo;
import com.samsung.rcs.enablers.RcsPresence.PresWatchType;
import com.samsung.rcs.enablers.VAR_PresWatcherListInfoArray;
import com.samsung.rcs.enablers.XanImsUri;

@Singleton
public class PresenceEnablers {

    /**
     * The registration goes to the RcsPresence static, not to a field here, so it is not tied to
     * this particular instance.
     */
    public void setPresenceNotifier(PresNotification notifier) {
        RcsPresence.setNotifier(notifier);
    }

    /**
     * Takes no connection handle, unlike the other operations. It returns nothing, so a failure
     * shows up only as an RcsException.
     */
    public void presRegisterNative() throws RcsException {
        RcsPresence.presRegisterNative();
    }

    /**
     * Returns the ImsSvcEABResultCode from RcsPresence as is and does not interpret it here.
     * presStopPublish below is its counterpart on the same handle.
     */
    public ImsSvcEABResultCode presPublish(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl) throws RcsException {
        return RcsPresence.presPublish(hImsSvcEABAppConnHndl);
    }

    public ImsSvcEABResultCode presStopPublish(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl) throws RcsException {
        return RcsPresence.presStopPublish(hImsSvcEABAppConnHndl);
    }

    /**
     * Presentity is a XanImsUri here, whereas the fetch methods take a plain String URI.
     * InitialWatcher is forwarded as given and not interpreted in this class.
     */
    public ImsSvcEABResultCode presStartWatch(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                              XanImsUri Presentity, PresWatchType presWatchType,
                                              boolean InitialWatcher) throws RcsException {
        return RcsPresence.presStartWatch(hImsSvcEABAppConnHndl, Presentity, presWatchType, InitialWatcher);
    }

    /**
     * Takes the same Presentity and watch type as presStartWatch, but no InitialWatcher flag.
     */
    public ImsSvcEABResultCode presStopWatch(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                             XanImsUri Presentity, PresWatchType presWatchType) throws RcsException {
        return RcsPresence.presStopWatch(hImsSvcEABAppConnHndl, Presentity, presWatchType);
    }

    /**
     * Pairs with presStopWatcherListener. Neither one checks whether a listener is already
     * running; every call is forwarded.
     */
    public ImsSvcEABResultCode presStartWatcherListener(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl) throws RcsException {
        return RcsPresence.presStartWatcherListener(hImsSvcEABAppConnHndl);
    }

    public ImsSvcEABResultCode presStopWatcherListener(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl) throws RcsException {
        return RcsPresence.presStopWatcherListener(hImsSvcEABAppConnHndl);
    }

    public ImsSvcEABResultCode presSetPresActivity(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                                   ImsSvcEABPresActivity pActivity) throws RcsException {
        return RcsPresence.presSetPresActivity(hImsSvcEABAppConnHndl, pActivity);
    }

    public ImsSvcEABResultCode presSetPresMood(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                               PresMood pMood) throws RcsException {
        return RcsPresence.presSetPresMood(hImsSvcEABAppConnHndl, pMood);
    }

    public ImsSvcEABResultCode presSetPresOverridingWillingness(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                                                PresStatusType presStatusType) throws RcsException {
        return RcsPresence.presSetPresOverridingWillingness(hImsSvcEABAppConnHndl, presStatusType);
    }

    public ImsSvcEABResultCode presSetPresServiceStatus(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                                        PresServiceType presServiceType, PresStatusType presStatusType) throws RcsException {
        return RcsPresence.presSetPresServiceStatus(hImsSvcEABAppConnHndl, presServiceType, presStatusType);
    }

    /**
     * The PresNote array is passed by reference, with no copy and no null or empty check here.
     */
    public ImsSvcEABResultCode presSetUserNote(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl,
                                               PresNote[] pNote) throws RcsException {
        return RcsPresence.presSetUserNote(hImsSvcEABAppConnHndl, pNote);
    }

    public ImsSvcEABResultCode presFetchPresenceInfo(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strUri) throws RcsException {
        return RcsPresence.presFetchPresenceInfo(hImsSvcEABAppConnHndl, strUri);
    }

    /**
     * Unlike the other calls, returns a PresExtraInfo object instead of a result code.
     */
    public PresExtraInfo presFetchExtraPresenceInfo(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strUri) throws RcsException {
        return RcsPresence.presFetchExtraPresenceInfo(hImsSvcEABAppConnHndl, strUri);
    }

    /**
     * The same pWatcherList object is handed on, so anything RcsPresence writes into it is visible
     * to the caller after the call returns.
     */
    public ImsSvcEABResultCode presFetchWatcherList(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, VAR_PresWatcherListInfoArray pWatcherList) throws RcsException {
        return RcsPresence.presFetchWatcherList(hImsSvcEABAppConnHndl, pWatcherList);
    }

    /**
     * presUIInfo is passed by reference like pWatcherList, so any fields RcsPresence fills in are
     * seen by the caller.
     */
    public ImsSvcEABResultCode presGetMyPresence(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, PresUIInfo presUIInfo) throws RcsException {
        return RcsPresence.presGetMyPresence(hImsSvcEABAppConnHndl, presUIInfo);
    }

    public ImsSvcEABResultCode presSetIcon(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, PresSetIcon presSetIcon) throws RcsException {
        return RcsPresence.presSetIcon(hImsSvcEABAppConnHndl, presSetIcon);
    }

    /**
     * This setter and the string setters after it pass their String through without validation or
     * formatting. For example, the birthday string reaches RcsPresence exactly as the caller wrote
     * it.
     */
    public ImsSvcEABResultCode presSetHomepageUri(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strUri) throws RcsException {
        return RcsPresence.presSetHomepageUri(hImsSvcEABAppConnHndl, strUri);
    }

    public ImsSvcEABResultCode presSetEmail(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strEmail) throws RcsException {
        return RcsPresence.presSetEmail(hImsSvcEABAppConnHndl, strEmail);
    }

    public ImsSvcEABResultCode presSetBirthday(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strDay) throws RcsException {
        return RcsPresence.presSetBirthday(hImsSvcEABAppConnHndl, strDay);
    }

    public ImsSvcEABResultCode presSetPhoneNo(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strPhoneNo) throws RcsException {
        return RcsPresence.presSetPhoneNo(hImsSvcEABAppConnHndl, strPhoneNo);
    }

    public ImsSvcEABResultCode presSetSnsInfo(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, PresSnsInfo pSocialInfo) throws RcsException {
        return RcsPresence.presSetSnsInfo(hImsSvcEABAppConnHndl, pSocialInfo);
    }

    public ImsSvcEABResultCode presSetDisplayName(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, String strDisplayName) throws RcsException {
        return RcsPresence.presSetDisplayName(hImsSvcEABAppConnHndl, strDisplayName);
    }

    /**
     * timeout is forwarded as a raw long, with no unit conversion or range check in this class.
     */
    public ImsSvcEABResultCode presSetHyperAvailability(ImsSvcEABAppConnHndl hImsSvcEABAppConnHndl, PresStatusType presStatusType, long timeout) throws RcsException {
        return RcsPresence.presSetHyperAvailability(hImsSvcEABAppConnHndl, presStatusType, timeout);
    }
}
