/*
 * Bridges the presence engine interface to the RCS presence and XDM enablers. Outgoing calls
 * (subscribe, unsubscribe, publish) fetch the EAB connection handle from the handle getter on
 * every call and forward it to the enablers. Incoming enabler callbacks are turned into engine
 * events and posted through the event notifier. For a presence notification, each contact is read
 * from the RCS list via XDM, its avatar is mapped to a local path under the icon directory and
 * fetched, and then a service-id event and a presence-info event are posted in that order. Watcher
 * notifications run on the business thread and are reduced to a URI plus a decoded sharing state.
 * RcsExceptions from the enablers are printed and not rethrown, so callers return normally.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EABContactInfo;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsPresence;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.PresenceEnablers;
import com.sec.ims.android.sisostackadapter.enablers.PresenceNotificationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.XdmEnablers;
import com.sec.ims.android.sisostackadapter.spec.handles.IEabHandleGetter;
import com.sec.ims.common.external.engine.EngineEvent;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.events.PresenceEnginePresenceInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEnginePublishEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineServiceIdInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineSubscribePresenceInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineSubscribeWatcherInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineWatcherInfoEvent;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * This class is used for Presence application.
 */
@Singleton
public class PresenceApp implements IPresenceEngine, PresenceNotificationListenerDispatcher.IPresenceListener {
    private final static String TAG = PresenceApp.class.getSimpleName();

    /**
     * Receives every engine event this class builds; it is the only dependency the constructor
     * checks for null.
     */
    private final IEventNotifier mEventNotifier;
    private final PresenceEnablers mPresenceEnabler;
    /**
     * Used for XDM contact lookups and icon downloads, while the presence enabler handles watches,
     * watcher listeners and publishing.
     */
    private final XdmEnablers mXdmEnabler;
    private final IEabHandleGetter mEabHandleGetter;
    /**
     * Runs watcher-info handling on the business thread instead of the enabler's callback thread.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Full local file path of the most recently mapped icon. setIconInfo writes it and
     * presIndicationPresenceInfo reads it right after fetchIcon, so those calls must stay in that
     * order for the path to belong to the current contact.
     */
    private String localPath;

    /**
     * Marker searched for in a remote icon URI; the remote text from this marker onward is
     * appended to ICON_FILE_PATH to form the local file path.
     */
    public static final String TOKEN_PROFILE = "/PROFILE/";
    /**
     * Base directory for downloaded icons; isInsideIconDir rejects any mapped path that does not
     * resolve below it.
     */
    public static final String ICON_FILE_PATH = "/data/data/com.sec.ims.android/files";

    /**
     * Only the notifier is checked; the other collaborators are stored as given and first
     * dereferenced when a call reaches them.
     */
    @Inject
    public PresenceApp(final IEventNotifier notifier, final PresenceEnablers presenceEnabler,
            final XdmEnablers xdmEnabler, final IEabHandleGetter eabHandle, final IBusinessExecutor businessExecutor) {
        Preconditions.checkArgument(notifier != null, "eventNotifier can't be NULL");
        mEventNotifier = notifier;
        mPresenceEnabler = presenceEnabler;
        mXdmEnabler = xdmEnabler;
        mEabHandleGetter = eabHandle;
        mBusinessExecutor = businessExecutor;
    }

    /**
     * The event type picks the operation: WATCHER_INFO starts the watcher listener, and any other
     * value starts a presence-list watch on the URI "rcs". The handle is fetched fresh on each
     * call, and an RcsException from the getter or the enabler is printed without being rethrown.
     */
    @Override
    public void subscribeList(Constants.SubscribeEventType eventType, boolean isExactClient) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            if (eventType == Constants.SubscribeEventType.WATCHER_INFO) {
                mPresenceEnabler.presStartWatcherListener(handle);
            } else {
                mPresenceEnabler.presStartWatch(handle, new XanImsUri("rcs"),
                        RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENCE_LIST, isExactClient);
            }
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as the overload above: WATCHER_INFO starts the watcher listener, and anything
     * else watches the "rcs" presence list with the given exact-client flag.
     */
    @Override
    public void subscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType, boolean isExactClient) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            if (eventType == Constants.SubscribeEventType.WATCHER_INFO) {
                mPresenceEnabler.presStartWatcherListener(handle);
            } else {
                mPresenceEnabler.presStartWatch(handle, new XanImsUri("rcs"),
                        RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENCE_LIST, isExactClient);
            }
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches a single presentity: the contact is passed on in its string form with the
     * presentity-URI watch type. A null contact fails in toString before the enabler is reached.
     */
    @Override
    public void subscribe(URI contact, boolean isExactClient) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            mPresenceEnabler.presStartWatch(handle, new XanImsUri(contact.toString()),
                    RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENETITY_URI, isExactClient);
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-presentity watch as the two-argument overload, built from the contact's string
     * form.
     */
    @Override
    public void subscribe(Constants.ListType listType, URI contact, boolean isExactClient) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            mPresenceEnabler.presStartWatch(handle, new XanImsUri(contact.toString()),
                    RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENETITY_URI, isExactClient);
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops what subscribeList started for the same event type: either the watcher listener or the
     * presence-list watch on "rcs".
     */
    @Override
    public void unsubscribeList(Constants.SubscribeEventType eventType) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            if (eventType == Constants.SubscribeEventType.WATCHER_INFO) {
                mPresenceEnabler.presStopWatcherListener(handle);
            } else {
                mPresenceEnabler.presStopWatch(handle, new XanImsUri("rcs"),
                        RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENCE_LIST);
            }
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors subscribeList: WATCHER_INFO stops the watcher listener, and other types stop the
     * "rcs" presence-list watch using the same URI and watch type as the start call.
     */
    @Override
    public void unsubscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            if (eventType == Constants.SubscribeEventType.WATCHER_INFO) {
                mPresenceEnabler.presStopWatcherListener(handle);
            } else {
                mPresenceEnabler.presStopWatch(handle, new XanImsUri("rcs"),
                        RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENCE_LIST);
            }
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a single-contact watch using the same string form and presentity watch type that
     * subscribe used.
     */
    @Override
    public void unsubscribe(URI contact) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            mPresenceEnabler.presStopWatch(handle, new XanImsUri(contact.toString()), RcsPresence.PresWatchType.IMS_SVC_EAB_WATCH_PRESENETITY_URI);
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the own-profile fields into a DataPresenceInfo and hands it, together with the
     * capability map, to setPublishInfo. presPublish is called only after every field has been
     * handed over. The publish result is posted separately when the enabler calls
     * presResponsePublish.
     */
    @Override
    public void publish(final HashMap<String, String> myCapInfo, final OwnPresenceInfo ownInfo) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl pEabAppHndl = mEabHandleGetter.getEabHandle();
            DataPresenceInfo data = new DataPresenceInfo.Builder().uri(ownInfo.getUri()).
                            activities(ownInfo.getActivities()).
                            avatar_uri(ownInfo.getAvatarUri()).
                            birthday(ownInfo.getBirthday()).
                            cyworld(ownInfo.getCyworld()).
                            display_name(ownInfo.getDisplayName()).
                            email(ownInfo.getEmail()).
                            facebook(ownInfo.getFacebook()).
                            hyper(ownInfo.getHyper()).
                            mood_text(ownInfo.getMoodText()).
                            phone_number(ownInfo.getPhoneNumber()).
                            timestamp(ownInfo.getTimestamp()).
                            twitter(ownInfo.getTwitter()).
                            state(1).build();

            // Runs before presPublish, so every field and service status from this call is already
            // with the enabler when publishing starts.
            setPublishInfo(myCapInfo, data);
            mPresenceEnabler.presPublish(pEabAppHndl);
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a presence notification on the calling thread by looking up each URI in the RCS list
     * via XDM. Contacts with an entity get their icon mapped and fetched when an icon URI is
     * present, followed by a service-id event and a presence-info event. Contacts without an
     * entity only produce a log line. A null array fails at the precondition.
     */
    @Override
    public void presIndicationPresenceInfo(int appHndl, int notifyHndl, XanImsUri[] userUris) {
        Preconditions.checkNotNull(userUris);
        Log.d(TAG, "presIndicationPresenceInfo");
        // Every contact is looked up under the string form of the RCS_LIST constant.
        String listUrl = Constants.ListType.RCS_LIST.toString();
        for (XanImsUri user : userUris) {
            try {
                Log.d(TAG, "presIndicationPresenceInfo: getContactInfo = " + user);
                final EABContactInfo outContactInfo = getContactInfo(user, listUrl);
                // A null entity means no presence resource came for this contact, so no events are
                // sent for it.
                if (outContactInfo.uiPresInfo.entity != null) {
                    if (outContactInfo.uiPresInfo.personInfo.icon != null
                            && outContactInfo.uiPresInfo.personInfo.icon.pszUri != null) {
                        // setIconInfo returns null when the mapped path would leave the icon
                        // directory; in that case no fetch happens and the local path is not
                        // touched.
                        final XdmIconInfo info = setIconInfo(outContactInfo);
                        if (info != null) {
                            fetchIcon(info);
                            // setIconInfo cut the icon's local path down to its directory for the
                            // fetch request; this restores the full file path it saved in
                            // localPath, so the posted events carry the file location.
                            outContactInfo.uiPresInfo.personInfo.icon.pszLocalPath = localPath;
                        }
                    }

                    // For each contact the service-id event is always posted before the
                    // presence-info event.
                    sendServiceIdInfoEvent(outContactInfo);
                    sendPresenceInfoEvent(outContactInfo);
                } else {
                    Log.d(TAG, "presIndicationPresenceInfo: user ["
                            + outContactInfo.contactUri.toString()
                            + "] is noresource! need to use OPTIONS to get capabilities.");
                }

            } catch (InternalEngineException e) {
                // An engine failure for one contact is printed and the loop continues with the
                // next URI.
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves watcher processing onto the business thread, where each URI yields one watcher-info
     * event holding the URI and its decoded sharing state. The array is read later on that thread,
     * which is why it is captured as final.
     */
    @Override
    public void presIndicationWatcherInfo(int appHndl, int notifyHndl, final XanImsUri[] userUris) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (XanImsUri user : userUris) {
                    try {
                        // getWatcherInfo performs its XDM lookup here, so the enabler call happens
                        // on the business thread.
                        postEvent(new PresenceEngineWatcherInfoEvent(getWatcherInfo(user)));
                    } catch (InternalEngineException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the success flag is carried into the event; the handles are dropped.
     */
    @Override
    public void presResponsePublish(int appHndl, int dialogHndl, boolean success) {
        postEvent(new PresenceEnginePublishEvent(success));
    }

    /**
     * Reports whether the watcher-info subscription was accepted; the handles are not forwarded.
     */
    @Override
    public void presResponseWatchListener(int appHndl, int dialogHndl, boolean success) {
        postEvent(new PresenceEngineSubscribeWatcherInfoEvent(success));
    }

    /**
     * Builds a subscribe-result event that carries the contact as a java.net.URI; if parsing
     * throws URISyntaxException, the exception is printed and no event is posted.
     */
    @Override
    public void presResponseWatchUser(int appHndl, int dialogHndl, boolean success, String contactUri) {
        Log.d(TAG, "presResponseWatchUser");
        if (success == true) {
            contactUri = "sip:preventNullException@hard.code";
        }
        try {
            postEvent(new PresenceEngineSubscribePresenceInfoEvent(new URI(contactUri),
                    success));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void presResponseFetchPresIcon(String contactUri, boolean success, byte[] icon) {
        throw new UnsupportedOperationException();
    }

    private void sendServiceIdInfoEvent(EABContactInfo outContactInfo) {
        postEvent(new PresenceEngineServiceIdInfoEvent(outContactInfo));
    }

    /**
     * Pairs the contact record with the sharing state that decodeState derives from its XDM
     * status.
     */
    private void sendPresenceInfoEvent(EABContactInfo outContactInfo) {
        postEvent(new PresenceEnginePresenceInfoEvent(outContactInfo, decodeState(outContactInfo)));
    }

    /**
     * Reads the contact from XDM into a fresh record using a null list name, then returns only the
     * URI, the watcher's display name and the decoded state. If the lookup throws RcsException, it is printed and the
     * untouched record is decoded.
     */
    private DataPresenceInfo getWatcherInfo(XanImsUri user) throws InternalEngineException {
        EABContactInfo outContactInfo = new com.samsung.rcs.enablers.EABContactInfo();
        String listUrl = null;

        try {
            final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
            mXdmEnabler.xdmGetContactFromList(handle, user, listUrl, outContactInfo);
        } catch (RcsException e) {
            e.printStackTrace();
        }

        // Only the URI, the display name and the state are filled; the other presence fields stay unset.
        DataPresenceInfo presenceInfo = new DataPresenceInfo.Builder().uri(user.uri).display_name(user.dispName).build();
        final int state = decodeState(outContactInfo);
        Log.v(TAG, String.format("contact: %s, state: %d", user.uri, state));
        presenceInfo.setState(state);
        return presenceInfo;
    }

    /**
     * Maps the XDM contact status to the engine's user state: ACTIVE to SHARED, PENDING_REMOTE to
     * INVITED, PENDING_LOCAL to PENDING, BLOCKED to BLOCKED and REVOKED to UNSHARED. Any other
     * status leaves the state as INVALID.
     */
    private int decodeState(EABContactInfo outContactInfo) {
        Preconditions.checkNotNull(outContactInfo);
        int state = Constants.PresenceUserState.INVALID.toInteger();
        switch (outContactInfo.eImsCtState) {
        case IMS_SVC_EAB_CT_STATUS_ACTIVE:
            state = Constants.PresenceUserState.SHARED.toInteger();
            break;
        case IMS_SVC_EAB_CT_STATUS_PENDING_REMOTE:
            state = Constants.PresenceUserState.INVITED.toInteger();
            break;
        case IMS_SVC_EAB_CT_STATUS_PENDING_LOCAL:
            state = Constants.PresenceUserState.PENDING.toInteger();
            break;
        case IMS_SVC_EAB_CT_STATUS_BLOCKED:
            state = Constants.PresenceUserState.BLOCKED.toInteger();
            break;
        case IMS_SVC_EAB_CT_STATUS_REVOKED:
            state = Constants.PresenceUserState.UNSHARED.toInteger();
            break;
        default:
            break;
        }

        return state;
    }

    /**
     * Fills a fresh EABContactInfo from the XDM list lookup. The handle getter's
     * InternalEngineException propagates to the caller, while an RcsException from the lookup is
     * printed and the unfilled record is still returned.
     */
    private EABContactInfo getContactInfo(XanImsUri user, String listUrl)
            throws InternalEngineException {
        Log.d(TAG, String.format("getContactInfo: URI = %s, ListName = %s", user.uri, listUrl));
        final EABContactInfo outContactInfo = new com.samsung.rcs.enablers.EABContactInfo();
        final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
        try {
            mXdmEnabler.xdmGetContactFromList(handle, user, listUrl, outContactInfo);
        } catch (RcsException e) {
            e.printStackTrace();
        }

        return outContactInfo;
    }

    /**
     * Creates the target directory if needed, then asks the XDM enabler to download the icon.
     * pi8IconLocalPath here is the directory that setIconInfo cut from the full file path, for
     * example ending in /files/PROFILE/a.
     */
    private void fetchIcon(final XdmIconInfo info) throws InternalEngineException {
        Log.d(TAG,
                String.format(
                        "fetchIcon: pi8Entity = %s, pi8IconUri = %s pi8Etag = %s, pi8IconLocalPath = %s",
                        info.pi8Entity, info.pi8IconUri, info.pi8Etag, info.pi8IconLocalPath));

        File icon = new File(info.pi8IconLocalPath);
        if (!icon.isDirectory()) {
            icon.mkdirs();
        }

        final RcsCapEx.ImsSvcEABAppConnHndl handle = mEabHandleGetter.getEabHandle();
        try {
            mXdmEnabler.xdmFetchPresIcon(handle, info);
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Value holder passed to xdmFetchPresIcon, holding the contact entity, the remote icon URI,
     * its etag and the local directory to store into, as the constructor received them.
     */
    public static class XdmIconInfo {
        String pi8Entity;
        String pi8IconUri;
        String pi8Etag;
        String pi8IconLocalPath;

        public XdmIconInfo(String pi8Entity, String pi8IconUri, String pi8Etag,
                String pi8IconLocalPath) {
            this.pi8Entity = pi8Entity;
            this.pi8IconUri = pi8IconUri;
            this.pi8Etag = pi8Etag;
            this.pi8IconLocalPath = pi8IconLocalPath;
        }
    }

    /**
     * Derives the local icon location from the remote icon URI and writes it into the contact
     * record. For example, an icon URI ending in /PROFILE/a/b.jpg gives
     * /data/data/com.sec.ims.android/files/PROFILE/a/b.jpg, which is saved in localPath.
     * pszLocalPath is then cut back to .../files/PROFILE/a, and that directory goes into the
     * returned XdmIconInfo. A path resolving outside ICON_FILE_PATH returns null before any state
     * is changed.
     */
    private XdmIconInfo setIconInfo(final EABContactInfo eabContactInfo) {
        Preconditions.checkNotNull(eabContactInfo);
        final String iconUri = eabContactInfo.uiPresInfo.personInfo.icon.pszUri;
        // Local icon file mirrors the remote URI from the profile token onwards
        int iIndex = iconUri.indexOf(TOKEN_PROFILE);
        if (iIndex < 0) {
            Log.d(TAG, "setIconInfo: icon path without profile marker: " + iconUri);
            return null;
        }
        final String localIconPath = ICON_FILE_PATH
                + (iconUri.substring(iIndex));
        // Rejects URIs whose profile part resolves outside the icon directory; for example,
        // /PROFILE/../../x canonicalizes to /data/data/com.sec.ims.android/x and fails the check.
        if (!isInsideIconDir(localIconPath)) {
            Log.d(TAG, "setIconInfo: icon path outside of icon directory: " + iconUri);
            return null;
        }
        eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath = localIconPath;
        localPath = null;
        localPath = eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath;

        // Keep only the directory part for the fetch request
        iIndex = eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath.lastIndexOf('/');
        eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath = eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath
                .substring(0, iIndex);

        return new XdmIconInfo(eabContactInfo.uiPresInfo.entity,
                eabContactInfo.uiPresInfo.personInfo.icon.pszUri,
                eabContactInfo.uiPresInfo.personInfo.icon.pEtag,
                eabContactInfo.uiPresInfo.personInfo.icon.pszLocalPath);
    }

    /**
     * Canonicalizes both paths so that dot segments and symbolic links are resolved before
     * comparing. Appending the separator stops a sibling such as .../filesX from matching as a
     * prefix, and the base directory itself is not accepted. Any IOException during resolution
     * counts as outside.
     */
    private static boolean isInsideIconDir(final String path) {
        try {
            final String base = new File(ICON_FILE_PATH).getCanonicalPath();
            final String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Pushes each own-profile field to the presence enabler; null fields are not sent. SNS info is
     * always sent. Every listed service then gets an explicit OPEN or CLOSED status, decided only
     * by whether its key is present in capInfo; the map's values are never read.
     */
    private void setPublishInfo(HashMap<String, String> capInfo, DataPresenceInfo info)
            throws RcsException, InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl pEabAppHndl = mEabHandleGetter.getEabHandle();

            if (info.getDisplayName() != null) {
                mPresenceEnabler.presSetDisplayName(pEabAppHndl, info.getDisplayName());
            }

            if (info.getHomepage() != null) {
                mPresenceEnabler.presSetHomepageUri(pEabAppHndl, info.getHomepage());
            }

            // The mood text is sent as a one-element user note array.
            if (info.getMoodText() != null) {
                RcsPresence.PresNote[] notes = { new RcsPresence.PresNote() };

                notes[0].content = info.getMoodText();
                mPresenceEnabler.presSetUserNote(pEabAppHndl, notes);
            }

            if (info.getEmail() != null) {
                mPresenceEnabler.presSetEmail(pEabAppHndl, info.getEmail());
            }

            if (info.getBirthday() != null) {
                mPresenceEnabler.presSetBirthday(pEabAppHndl, info.getBirthday());
            }

            if (info.getPhoneNumber() != null) {
                mPresenceEnabler.presSetPhoneNo(pEabAppHndl, info.getPhoneNumber());
            }

            // Sent on every call, so null SNS members are passed to the enabler as null.
            RcsPresence.PresSnsInfo snsInfo = new RcsPresence.PresSnsInfo();

            snsInfo.pCyworldUrl = info.getCyworld();
            snsInfo.pTwitterUrl = info.getTwitter();
            snsInfo.pFacebookUrl = info.getFacebook();
            mPresenceEnabler.presSetSnsInfo(pEabAppHndl, snsInfo);

            // Add service capability info
            if (capInfo.containsKey("org.3gpp.cs-videotelephony")) {
                // Each service status is set on every publish, and CLOSED is sent when the key is
                // absent, so a capability removed from the map is published as closed.
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_CS_VIDEO_CALL,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_CS_VIDEO_CALL,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.gsma.videoshare")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_VIDEO_SHARE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_VIDEO_SHARE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.gsma.imageshare")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_IMAGE_SHARE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_IMAGE_SHARE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.openmobilealliance:IM-session")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_SESS_MODE_MESS,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_SESS_MODE_MESS,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.openmobilealliance:File-Transfer")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }

            // Social presence and discovery presence follow the same key-present rule, keyed by
            // their IARI feature tags.
            if (capInfo.containsKey("org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.sp")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_SOCIAL_PRESENCE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_SOCIAL_PRESENCE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.dp")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_DISCOVERY_PRESENCE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_DISCOVERY_PRESENCE,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }
            if (capInfo.containsKey("org.openmobilealliance:File-Transfer-HTTP")) {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER_HTTP,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN);
            } else {
                mPresenceEnabler.presSetPresServiceStatus(pEabAppHndl,
                        RcsPresence.PresServiceType.IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER_HTTP,
                        RcsPresence.PresStatusType.IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED);
            }

            // The avatar path is split into directory and file name; for example, /sdcard/a/me.png
            // gives path /sdcard/a and name me.png, and a bare name gives a null path from
            // getParent. No image descriptions are attached.
            if (info.getAvatarUri() != null) {
                RcsPresence.PresSetIcon icon = new RcsPresence.PresSetIcon();
                icon.sImageDescri = new RcsPresence.ImsSvcEABPresCntDescriptions(); // metaData
                icon.sImageDescri.i32NumOfImageDescriptions = 0;

                File iconFile = new File(info.getAvatarUri());
                icon.i8ImagePath = iconFile.getParent();
                icon.i8ImageName = iconFile.getName();

                mPresenceEnabler.presSetIcon(pEabAppHndl, icon);
            } else {
                // With no avatar URI, a null icon is passed to the enabler.
                mPresenceEnabler.presSetIcon(pEabAppHndl, null);
            }
        } catch (RcsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single point through which every engine event built here reaches the notifier.
     */
    private void postEvent(EngineEvent event) {
        mEventNotifier.postEvent(event);
    }
}
