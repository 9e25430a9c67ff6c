package com.samsung.rcs.enablers;

import android.util.Base64;

import com.sec.ims.common.internal.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This is Presence specific class. It exposes the native presence interface and the data structures used by it.
 */
public class RcsPresence {
    private static final String TAG = "com.samsung.rcs.enablers.RcsPresence";

    private static PresNotification notifier = null;

    private static final int ICON_DOWNLOAD_TIMEOUT_MS = 30000;

    /**
     * private Constructor. It cannot be instantiated.
     */
    private RcsPresence() {
    }

    /**
     * Sets the receiver of Presence callbacks.
     *
     * @param pNotifier : implementation to be notified
     */
    public static void setNotifier(PresNotification pNotifier) {
        notifier = pNotifier;
    }

    /**
     * this function requests to fetch the presence information of the given presentity.
     *
     * @param appHandle: connection handle
     * @param Uri: the presentity to be requested of presence information
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presFetchPresenceInfo(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String Uri) throws RcsException;

    /**
     * this function requests to fetch the extra presence information of the given presentity.
     *
     * @param appHandle: connection handle
     * @param Uri : the presentity related to the requested extra presence information
     * @return PresExtraInfo
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresExtraInfo
     */
    public static native PresExtraInfo presFetchExtraPresenceInfo(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String Uri) throws RcsException;

    /**
     * this function requests to fetch the watcher list.
     *
     * @param appHandle: connection handle
     * @param watcherList: watcher list element structure.
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presFetchWatcherList(RcsCapEx.ImsSvcEABAppConnHndl appHandle, VAR_PresWatcherListInfoArray watcherList)
            throws RcsException;

    /**
     * Fetches Presence Icon.
     * The icon is downloaded on a separate thread and the result is delivered through presResponseFetchPresIcon of
     * the notifier.
     *
     * @param appHandle: connection handle
     * @param uri: the presentity whose icon is requested
     * @return ImsSvcEABResultCode: always IMS_SVC_EAB_SUCCESS, the download itself is reported through the notifier.
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static ImsSvcEABResultCode presFetchPresIcon(RcsCapEx.ImsSvcEABAppConnHndl appHandle, final String uri) {
        Log.d(TAG, "presFetchPresIcon");
        Log.d(TAG, "URI: " + uri);

        Runnable downloadTask = new Runnable() {
            public void run() {
                String PROTOCOL = "http";
                String AUIP = "foo.example.com:8080";
                String authority = String.format("%s://%s", PROTOCOL, AUIP);

                String uriFormat = "/org.openmobilealliance.pres-content/users/sip:%s/oma_status-icon/rcs_status_icon";
                String sipAddress = uri;
                if (sipAddress.startsWith("sip:")) {
                    sipAddress = sipAddress.substring("sip:".length());
                }

                String fullPath = authority + String.format(uriFormat, sipAddress);
                Log.d(TAG, "Full adress: " + fullPath);

                URL url = null;
                BufferedInputStream stream = null;
                BufferedOutputStream ostream = null;
                ByteArrayOutputStream byteArrayOutput = null;

                try {
                    url = new URL(fullPath);
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(ICON_DOWNLOAD_TIMEOUT_MS);
                    connection.setReadTimeout(ICON_DOWNLOAD_TIMEOUT_MS);
                    stream = new BufferedInputStream(connection.getInputStream());

                    byteArrayOutput = new ByteArrayOutputStream();
                    ostream = new BufferedOutputStream(byteArrayOutput, 1024);

                    Log.d(TAG, "Start reading data...");
                    byte[] bytes = new byte[1024];
                    int count;
                    try {
                        while((count = stream.read(bytes, 0, 1024)) >= 0) {
                            ostream.write(bytes, 0, count);
                        }
                        Log.d(TAG, "Read data completed!");
                    } catch (IOException e) {
                        Log.e(TAG, "Exception during reading data...", e);
                        notifier.presResponseFetchPresIcon(uri, false, null);
                        return;
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, "Wrong address! What sip address you put?", e);
                    notifier.presResponseFetchPresIcon(uri, false, null);
                    return;
                } catch (FileNotFoundException e){
                    Log.d(TAG, "No avatar for this contact or server not support.");
                    notifier.presResponseFetchPresIcon(uri, false, null);
                    return;
                } catch (IOException e) {
                    Log.e(TAG, "Exception during connection creating...", e);
                    notifier.presResponseFetchPresIcon(uri, false, null);
                    return;
                } finally {
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String strContent = byteArrayOutput.toString();
                Log.d(TAG, "Content lenght: " + strContent.length());

                Log.d(TAG, "Finding <data> tags...");
                int startTag = strContent.indexOf("<data>");
                int start = startTag + "<data>".length();
                int end = startTag >= 0 ? strContent.indexOf("</data>", start) : -1;
                Log.d(TAG, "Start: " + start + ", End: " + end);

                if (startTag < 0 || end < 0) {
                    Log.e(TAG, "No <data> element in the response.");
                    notifier.presResponseFetchPresIcon(uri, false, null);
                    return;
                }

                String pureData = strContent.substring(start, end);
                int previewLength = Math.min(10, pureData.length());
                Log.d(TAG, "First chars: " + pureData.substring(0, previewLength));
                Log.d(TAG, "End chars: " + pureData.substring(pureData.length() - previewLength));

                byte[] decoded;
                try {
                    decoded = Base64.decode(pureData, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Icon data is not valid Base64.", e);
                    notifier.presResponseFetchPresIcon(uri, false, null);
                    return;
                }
                notifier.presResponseFetchPresIcon(uri, true, decoded);
            }
        };

        Thread thread = new Thread(downloadTask, "SPRC_com.samsung.rcs.enablers.RcsPresence_fetch_presence_icon");
        thread.start();

        return ImsSvcEABResultCode.IMS_SVC_EAB_SUCCESS;
    }

    /**
     * this function requests to publish presence information.
     *
     * @param appHandle: connection handle
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presPublish(RcsCapEx.ImsSvcEABAppConnHndl appHandle) throws RcsException;

    /**
     * This function requests to stop publish routine.
     *
     * @param appHandle: connection handle
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presStopPublish(RcsCapEx.ImsSvcEABAppConnHndl appHandle) throws RcsException;

    /**
     * Retrieves the "OWN" presence information.
     *
     * @param AppConnHndl : connection handle
     * @param uiStruct : structure to be filled with the own presence information
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresUIInfo
     */
    public static native ImsSvcEABResultCode presGetMyPresence(RcsCapEx.ImsSvcEABAppConnHndl AppConnHndl, PresUIInfo uiStruct) throws
            RcsException;

    /**
     * Sets the HyperAvailability of the "OWN" presence for a limited period.
     *
     * @param appConnHndl : connection handle
     * @param status : availability status
     * @param until : end of the period
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresStatusType
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetHyperAvailability(RcsCapEx.ImsSvcEABAppConnHndl appConnHndl, PresStatusType status,
            long until) throws RcsException;

    /**
     * Sets the Activity of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pActivity : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.ImsSvcEABPresActivity
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetPresActivity(RcsCapEx.ImsSvcEABAppConnHndl appHandle, ImsSvcEABPresActivity pActivity)
            throws RcsException;

    /**
     * Sets the overriding willingness of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pElementActivity : status of overriding open/closed type
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresStatusType
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetPresOverridingWillingness(RcsCapEx.ImsSvcEABAppConnHndl appHandle,
            PresStatusType pElementActivity) throws RcsException;

    /**
     * Sets the mood of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pMood : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresMood
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetPresMood(RcsCapEx.ImsSvcEABAppConnHndl appHandle, PresMood pMood) throws RcsException;

    /**
     * Sets the notes of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pNote : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresNote
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetUserNote(RcsCapEx.ImsSvcEABAppConnHndl appHandle, PresNote[] pNote) throws RcsException;

    /**
     * Sets the icon of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pIcon : icon to be set
     * @return ImsSvcEABResultCode
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresSetIcon
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetIcon(RcsCapEx.ImsSvcEABAppConnHndl appHandle, PresSetIcon pIcon) throws RcsException;

    /**
     * Sets the display name of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pszDisplayName : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetDisplayName(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String pszDisplayName) throws
            RcsException;

    /**
     * Sets the e-mail of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param pEmail : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresPerson
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetEmail(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String pEmail) throws RcsException;

    /**
     * Sets the phone number of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param iPhoneNo : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresPerson
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetPhoneNo(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String iPhoneNo) throws RcsException;

    /**
     * Sets the homepage URI of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param iUri : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresPerson
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetHomepageUri(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String iUri) throws RcsException;

    /**
     * Sets the SNS information of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param snsInfo : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresSnsInfo
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetSnsInfo(RcsCapEx.ImsSvcEABAppConnHndl appHandle, PresSnsInfo snsInfo) throws RcsException;

    /**
     * Sets the birthday of the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param iBirthdayDate : to be set
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresPerson
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetBirthday(RcsCapEx.ImsSvcEABAppConnHndl appHandle, String iBirthdayDate) throws
            RcsException;

    /**
     * Sets the status of a service in the "OWN" presence information.
     *
     * @param appHandle : connection handle
     * @param serviceID : service to be set
     * @param status : status of the service
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresServiceType
     * @see RcsPresence#presGetMyPresence
     */
    public static native ImsSvcEABResultCode presSetPresServiceStatus(RcsCapEx.ImsSvcEABAppConnHndl appHandle, PresServiceType serviceID,
            PresStatusType status) throws RcsException;

    /**
     * Starts the watcher listener.
     *
     * @param appHandle : connection handle
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presStartWatcherListener(RcsCapEx.ImsSvcEABAppConnHndl appHandle) throws RcsException;

    /**
     * Stops the watcher listener.
     *
     * @param appHandle : connection handle
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     */
    public static native ImsSvcEABResultCode presStopWatcherListener(RcsCapEx.ImsSvcEABAppConnHndl appHandle) throws RcsException;

    /**
     * Starts to watch the presence of the given URI.
     *
     * @param appHandle : connection handle
     * @param uri : URI to be watched
     * @param watchType : type of the watch
     * @param permission : permission flag
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresWatchType
     */
    public static native ImsSvcEABResultCode presStartWatch(RcsCapEx.ImsSvcEABAppConnHndl appHandle, XanImsUri uri, PresWatchType watchType,
            boolean permission) throws RcsException;

    /**
     * Stops to watch the presence of the given URI.
     *
     * @param appHandle : connection handle
     * @param uri : URI being watched
     * @param watchType : type of the watch
     * @return ImsSvcEABResultCode
     * @see RcsException
     * @see RcsCapEx.ImsSvcEABAppConnHndl
     * @see RcsPresence.PresWatchType
     */
    public static native ImsSvcEABResultCode presStopWatch(RcsCapEx.ImsSvcEABAppConnHndl appHandle, XanImsUri uri, PresWatchType watchType)
            throws RcsException;

    /**
     * Registers the native part of presence.
     *
     * @see RcsException
     */
    public static native void presRegisterNative() throws RcsException;

    /**
     * This data structure contains the client Info corresponding.
     */
    public static class PresClientInfo extends CommonRcsClientInfo {
        public PresClientInfo(XanImsUri uri) {
            super(uri);
        }
    }

    /**
     * This enum holds Presence Info Filter Group Caps.
     */
    public enum ImsSvcEABPresFilterType {
        /** Invalid Filter . Default */
        IMS_SVC_EAB_FILTER_INVALID,
        /** Presence Information Query Filter */
        IMS_SVC_EAB_FILTER_PRESENCE_INFO,
        /** Watcher Information Query Filter */
        IMS_SVC_EAB_FILTER_WATCHER_INFO,
        /** Max filter Capability */
        IMS_SVC_EAB_FILTER_MAX
    }

    /**
     * This structure holds Watcher attributes.
     */
    public static class ImsSvcEABPresWatcherAttrib {

        /** Presence Partial Information */
        public boolean bPartialInfo;
    }

    /**
     * ImsSvcEABPresFilterAttrib.
     */
    public static class ImsSvcEABPresFilterAttrib {
        public ImsSvcEABPresFilterType efilterType;
        public ImsSvcEABPresCommonAttrib attrib = null;
        public ImsSvcEABPresWatcherAttrib Watcherattrib = null;
    }

    /**
     * ImsSvcEABPresCommonAttrib.
     */
    public static class ImsSvcEABPresCommonAttrib {
        public boolean bActivity;
        public boolean bAddress;
        public boolean bAvailability;
        public boolean bCapability;
        public boolean bCtInfo;
        public boolean bGeoLoc;
        public boolean bMood;
        public boolean bNote;
        public boolean bStatus;
        public boolean bStatusText;
        public boolean bTimeZone;
        public boolean[] bSrvCapabilityDetails;
    }

    /**
     * This enum holds Different Contact State.
     */
    public enum ImsSvcEABPresContactState {
        /** Contact/Resource List Status:None */
        IMS_SVC_EAB_CT_STATUS_NONE,
        /** Contact/Resource List Status:Pending Local */
        IMS_SVC_EAB_CT_STATUS_PENDING_LOCAL,
        /** Contact/Resource List Status:Pending Remote */
        IMS_SVC_EAB_CT_STATUS_PENDING_REMOTE,
        /** Contact/Resource List Status:ACTIVE */
        IMS_SVC_EAB_CT_STATUS_ACTIVE,
        /** Contact/Resource List Status:Blocked */
        IMS_SVC_EAB_CT_STATUS_BLOCKED,
        /** Contact/Resource List Status:Revoked */
        IMS_SVC_EAB_CT_STATUS_REVOKED,
        /** MAX Contact State */
        IMS_SVC_EAB_CT_STATUS_MAX
    }

    /**
     * This enum holds Authorization for Presence Capability
     */
    public enum ImsSvcEABAuthPolActionType {
        IMS_SVC_EAB_AUTH_POL_DEFAULT,
        IMS_SVC_EAB_AUTH_POL_PRES_CONFIRM,
        IMS_SVC_EAB_AUTH_POL_PRES_ALLOW,
        IMS_SVC_EAB_AUTH_POL_PRES_BLOCK,
        IMS_SVC_EAB_AUTH_POL_PRES_POLITE_BLOCK,
        IMS_SVC_EAB_AUTH_POL_MAX
    }

    /**
     * This enum holds Different Contact State Reasons.
     */
    public enum ImsSvcEABPresContactStateReason {
        /** Contact/Resource List Status Reason:Invalid */
        IMS_SVC_EAB_CT_STATUS_REASON_INVALID,
        /** Contact/Resource List Status Reason:TImeout */
        IMS_SVC_EAB_CT_STATUS_REASON_TIMEOUT,
        /** Contact/Resource List Status Reason:Rejected */
        IMS_SVC_EAB_CT_STATUS_REASON_REJECTED,
        /** Contact/Resource List Status Reason:Approved */
        IMS_SVC_EAB_CT_STATUS_REASON_APPROVED,
        /** Contact/Resource List Status Reason:Deactivated */
        IMS_SVC_EAB_CT_STATUS_REASON_DEACTIVATED,
        /** Contact/Resource List Status Reason:Give Up */
        IMS_SVC_EAB_CT_STATUS_REASON_GIVEUP,
        /** Contact/Resource List Status Reason:No Resource */
        IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE,
        /** Contact/Resource List Status Reason:Probation */
        IMS_SVC_EAB_CT_STATUS_REASON_PROBATION,
        /** Contact/Resource List Status Reason:Subscribe */
        IMS_SVC_EAB_CT_STATUS_REASON_SUBSCRIBE
    }

    /**
     * IMSGeoLocationInfo.
     */
    public static class ImsSvcEABPresLocationInfo {

        /** Country Name */
        String country = null;

        /** State Name */
        String state = null;

        /** County Name */
        String county = null;

        /** City District */
        String city_district = null;

        /** Block */
        String block = null;

        /** Street Name */
        String Street = null;

        /** Leading Street Name */
        String Leadingstreet = null;

        /** Trailing Street Name */
        String TrailingStreet = null;

        /** House Number */
        String HouseNum = null;

        /** House Number Information */
        String HouseNumInfo = null;

        /** House Number Suffix */
        String HouseNumSuffix = null;

        /** LandMark */
        String LandMark = null;

        /** Additional Information */
        String AdditionalInfo = null;

        /** Floor Number */
        String floor = null;

        /** Office Name */
        String Nameofoffice = null;

        /** Postal Code */
        String PostalCode = null;
    }

    /**
     * ImsSvcEABPresUsageRules
     */
    public static class ImsSvcEABPresUsageRules {

        /** Note Well Info */
        public PresNote[] notewell = null;

        /** If the Retransmission allowed */
        boolean RetransmissionAllowed;

        /** Retension Expiry period */
        String retentionexpiry = null;

        /** External URI */
        String externalURI = null;
    }

    /**
     * ImsSvcEABPresGeoPriv
     */
    public static class ImsSvcEABPresGeoPriv {
        public ImsSvcEABPresLocationInfo pLocationInfo = null;
        public ImsSvcEABPresUsageRules pUsageRules = null;
    }

    /**
     * ImsSvcEABPresNetwork
     */
    public static class ImsSvcEABPresNetwork {
        public String networkId = null;
        public String networkName = null;
    }

    /**
     * Holds the activity part of the presence information.
     *
     * @see ImsSvcEABPresActivityId
     */
    public static class ImsSvcEABPresActivity {

        /** Activity ID-List */
        public ImsSvcEABPresActivityId[] activitiesID = null;

        /** Other Activities-List */
        public PresNote[] otherActivity = null;

        /** Activity Notes */
        public PresNote[] activityNote = null;

        /** Flag To be set if Activity/Activities unknown */
        public boolean isActivityUnknown;
    }

    /**
     * Holds Presence SNS URIs
     */
    public static class PresSnsInfo {

        /** Cyworld URL */
        public String pCyworldUrl;

        /** Facebook URL */
        public String pFacebookUrl;

        /** Twitter URL */
        public String pTwitterUrl;
    }

    /**
     * Holds a presence note
     */
    public static class PresNote {

        /** Note Priority */
        public int mustunderstand;

        /** Language Code. Ex:ENG, SPA, etc.. */
        public String language = null;

        /** Main Content. */
        public String content = null;
    }

    /**
     * PresService
     */
    public static class PresService {

        /** Service ID */
        public String szServiceID = null;

        /** Service ID Specific Icon */
        public PresIcon serviceIcon = null;

        /** Willingness of the service */
        public boolean willingNess;
    }

    /**
     * ImsSvcEABPresServiceInfo.
     *
     * @see PresService
     */
    public static class PresServiceInfo {

        /** Consolidated Icon */
        public PresIcon serviceIcon = null;

        /** List of services with respective willingness and unique Service IDs */
        public PresService[] stEABPresService = null;

        /** Flag to be set if willingness present */
        public boolean isWillingNessPresent;

        /** Overall willingness */
        public boolean willingNess;
    }

    /**
     * ImsSvcEABPresUIInfo.
     *
     * @see PresPerson
     * @see PresServiceInfo
     */
    public static class PresUIInfo {

        /** ID of the Presence Entity for this UI structure */
        public String entity = null;

        /** Presence source handle */
        public int presSrcHndl;

        /** Person Information */
        public PresPerson personInfo = null;

        /** Service Information along with willingness */
        public PresServiceInfo serviceInfo = null;

        /** Flag to be set if this contact is permanently present. */
        public boolean permPres;
    }

    /**
     * ImsSvcEABPresDeviceConnectivityStatus.
     */
    public enum ImsSvcEABPresDeviceConnectivityStatus {

        /** Device Connectivity Status: UNKNOWN */
        IMS_SVC_EAB_DEVICE_CONNECTIVITY_UNKNOWN,

        /** Device Connectivity Status: ACTIVE */
        IMS_SVC_EAB_DEVICE_CONNECTIVITY_ACTIVE,

        /** Device Connectivity Status: TERMINATED */
        IMS_SVC_EAB_DEVICE_CONNECTIVITY_TERMINATED
    }

    /**
     * PresDevice.
     */
    public static class PresDevice {
        public ImsSvcEABPresDeviceConnectivityStatus deviceConnStatus;
        public boolean isNetworkavailabilitypresent;
        public String id = null;
        public String deviceId = null;
        public ImsSvcEABPresNetwork[] pNetworkAvailability = null;
        public ImsSvcEABPresGeoPriv pImsGeoPriv = null;
    }

    /**
     * PresMoodId.
     */
    public enum PresMoodId {
        /** Invalid Mood */
        IMS_SVC_EAB_MOOD_INVALID,

        /** Mood: Afraid */
        IMS_SVC_EAB_MOOD_AFRAID,

        /** Mood: Amazed */
        IMS_SVC_EAB_MOOD_AMAZED,

        /** Mood: Angry */
        IMS_SVC_EAB_MOOD_ANGRY,

        /** Mood: Annoyed */
        IMS_SVC_EAB_MOOD_ANNOYED,

        /** Mood: Anxious */
        IMS_SVC_EAB_MOOD_ANXIOUS,

        /** Mood: Ashamed */
        IMS_SVC_EAB_MOOD_ASHAMED,

        /** Mood: Bored */
        IMS_SVC_EAB_MOOD_BORED,

        /** Mood: Brave */
        IMS_SVC_EAB_MOOD_BRAVE,

        /** Mood: Calm */
        IMS_SVC_EAB_MOOD_CALM,

        /** Mood: Cold */
        IMS_SVC_EAB_MOOD_COLD,

        /** Mood: Confused */
        IMS_SVC_EAB_MOOD_CONFUSED,

        /** Mood: Contented */
        IMS_SVC_EAB_MOOD_CONTENTED,

        /** Mood: Cranky */
        IMS_SVC_EAB_MOOD_CRANKY,

        /** Mood: Curious */
        IMS_SVC_EAB_MOOD_CURIOUS,

        /** Mood: Depressed */
        IMS_SVC_EAB_MOOD_DEPRESSED,

        /** Mood: Disappointed */
        IMS_SVC_EAB_MOOD_DISAPPOINTED,

        /** Mood: Disgusted */
        IMS_SVC_EAB_MOOD_DISGUSTED,

        /** Mood: Distracted */
        IMS_SVC_EAB_MOOD_DISTRACTED,

        /** Mood: Embarrassed */
        IMS_SVC_EAB_MOOD_EMBARRASSED,

        /** Mood: Excited */
        IMS_SVC_EAB_MOOD_EXCITED,

        /** Mood: Flirtatious */
        IMS_SVC_EAB_MOOD_FLIRTATIOUS,

        /** Mood: Frustrated */
        IMS_SVC_EAB_MOOD_FRUSTRATED,

        /** Mood: Grumpy */
        IMS_SVC_EAB_MOOD_GRUMPY,

        /** Mood: Guilty */
        IMS_SVC_EAB_MOOD_GUILTY,

        /** Mood: Happy */
        IMS_SVC_EAB_MOOD_HAPPY,

        /** Mood: Hot */
        IMS_SVC_EAB_MOOD_HOT,

        /** Mood: Humbled */
        IMS_SVC_EAB_MOOD_HUMBLED,

        /** Mood: Humiliated */
        IMS_SVC_EAB_MOOD_HUMILIATED,

        /** Mood: Hungry */
        IMS_SVC_EAB_MOOD_HUNGRY,

        /** Mood: Hurt */
        IMS_SVC_EAB_MOOD_HURT,

        /** Mood: Impressed */
        IMS_SVC_EAB_MOOD_IMPRESSED,

        /** Mood: In Awe */
        IMS_SVC_EAB_MOOD_IN_AWE,

        /** Mood: In Love */
        IMS_SVC_EAB_MOOD_IN_LOVE,

        /** Mood: Indignant */
        IMS_SVC_EAB_MOOD_INDIGNANT,

        /** Mood: Interested */
        IMS_SVC_EAB_MOOD_INTERESTED,

        /** Mood: Invincible */
        IMS_SVC_EAB_MOOD_INVINCIBLE,

        /** Mood: Jealous */
        IMS_SVC_EAB_MOOD_JEALOUS,

        /** Mood: Lonely */
        IMS_SVC_EAB_MOOD_LONELY,

        /** Mood: Mean */
        IMS_SVC_EAB_MOOD_MEAN,

        /** Mood: Moody */
        IMS_SVC_EAB_MOOD_MOODY,

        /** Mood: Nervous */
        IMS_SVC_EAB_MOOD_NERVOUS,

        /** Mood: Neutral */
        IMS_SVC_EAB_MOOD_NEUTRAL,

        /** Mood: Offended */
        IMS_SVC_EAB_MOOD_OFFENDED,

        /** Mood: Other */
        IMS_SVC_EAB_MOOD_OTHER,

        /** Mood: Playful */
        IMS_SVC_EAB_MOOD_PLAYFUL,

        /** Mood: Proud */
        IMS_SVC_EAB_MOOD_PROUD,

        /** Mood: Relieved */
        IMS_SVC_EAB_MOOD_RELIEVED,

        /** Mood: Remorseful */
        IMS_SVC_EAB_MOOD_REMORSEFUL,

        /** Mood: Restless */
        IMS_SVC_EAB_MOOD_RESTLESS,

        /** Mood: Sad */
        IMS_SVC_EAB_MOOD_SAD,

        /** Mood: Sarcastic */
        IMS_SVC_EAB_MOOD_SARCASTIC,

        /** Mood: Serious */
        IMS_SVC_EAB_MOOD_SERIOUS,

        /** Mood: Shocked */
        IMS_SVC_EAB_MOOD_SHOCKED,

        /** Mood: Shy */
        IMS_SVC_EAB_MOOD_SHY,

        /** Mood: Sick */
        IMS_SVC_EAB_MOOD_SICK,

        /** Mood: Sleepy */
        IMS_SVC_EAB_MOOD_SLEEPY,

        /** Mood: Stressed */
        IMS_SVC_EAB_MOOD_STRESSED,

        /** Mood: Surprised */
        IMS_SVC_EAB_MOOD_SURPRISED,

        /** Mood: Thirsty */
        IMS_SVC_EAB_MOOD_THIRSTY,

        /** Mood: Unknown */
        IMS_SVC_EAB_MOOD_UNKNOWN,

        /** Mood: Worried */
        IMS_SVC_EAB_MOOD_WORRIED,

        /** Number of moods */
        IMS_SVC_EAB_MOOD_TOTAL_MOODS
    }

    /**
     * ImsSvcEABMood.
     */
    public static class PresMood {

        /**
         * Enumeration of the different moods (multiple moods are allowed)
         */
        public PresMoodId[] id = null;

        /**
         * Custom mood text with language.
         */
        public PresNote[] note = null;
    }

    /**
     * ImsSvcEABPresContentDescription.
     */
    public static class ImsSvcEABPresCntDescriptions {
        public String[] pi8ImageDescription = null;
        public int i32NumOfImageDescriptions;
    }

    /**
     * ImsSvcEABSetIcon
     */
    public static class PresSetIcon {
        public ImsSvcEABPresCntDescriptions sImageDescri;
        public String i8ImagePath = null;
        public String i8ImageName = null;
        public String i8ContType = null;
        public String i8ImageResolution = null;
    }

    /**
     * PresIcon
     */
    public static class PresIcon {
        public String pszUri = null;
        public String pszLocalPath = null;
        public String pContType = null;
        public String pEtag = null;
        public String pResolution = null;
        public short i16ContentSize = 0;
    }

    /**
     * ImsSvcEABPresPerson
     */
    public static class PresPerson {
        public boolean bOverridingWillingNess;
        public PresStatusType OverridingWillingNess;
        public boolean bHyperAvailable;
        public long until;
        public ImsSvcEABPresPlaceTypes ePlaceTypes;
        public PresNote[] note = null;
        public ImsSvcEABPresActivity pActivity = null;
        public PresMood mood = null;
        public PresIcon icon = null;
        public PresDevice[] pDevice = null;
        public String homePageUri = null;
        public String pClassName = null;
        public String email = null;
        public String activities = null;
        public String phoneNumber = null;
        public String birthday = null;
        public PresSnsInfo snsInfo = null;
    }

    /**
     * Watcher state.
     */
    public enum PresWatcherState {
        IMS_SVC_EAB_WATCHER_STATE_UNDEFINED, IMS_SVC_EAB_WATCHER_STATE_PENDING, IMS_SVC_EAB_WATCHER_STATE_ACTIVE, IMS_SVC_EAB_WATCHER_STATE_TERMINATED,
        IMS_SVC_EAB_WATCHER_STATE_WAITING,

        IMS_SVC_EAB_WATCHER_MAX_STATES
    }

    /**
     * Presence State event status.
     */
    public enum PresWatcherEvent {
        /**
         * Watcher list event status: subscribe.
         */
        SUBSCRIBE,
        /**
         * Watcher list event status: approved.
         */
        APPROVED,
        /**
         * Watcher list event status: deactivated.
         */
        DEACTIVATED,
        /**
         * Watcher list event status: probation.
         */
        PROBATION,
        /**
         * Watcher list event status: rejected.
         */
        REJECTED,
        /**
         * Watcher list event status: timeout.
         */
        TIMEOUT,
        /**
         * Watcher list event status: give up.
         */
        GIVEUP,
        /**
         * Watcher list event status: no resource.
         */
        NORESOURCE,
        /**
         * Watcher list event status: none.
         */
        NONE
    }

    /**
     * Contact state.
     */
    public enum PresContactState {
        /**
         * Contact state: unknown.
         */
        IMS_SVC_PRES_CONTACT_STATE_UNKNOWN,
        /**
         * Contact state: Unregistered.
         */
        IMS_SVC_PRES_CONTACT_UNREGIST,
        /**
         * Contact state: registering.
         */
        IMS_SVC_PRES_CONTACT_REGISTERING,
        /**
         * Contact state: registration waiting.
         */
        IMS_SVC_PRES_CONTACT_REGIST_WAITING,
        /**
         * Contact state: registration complete.
         */
        IMS_SVC_PRES_CONTACT_REGIST_COMPLETE,
        /**
         * Contact state: removing
         */
        IMS_SVC_PRES_CONTACT_REMOVING,
        /**
         * Contact state: blocking
         */
        IMS_SVC_PRES_CONTACT_BLOCKING
    }

    /**
     * Availability status type.
     */
    public enum PresStatusType {
        /**
         * Availability status : unknown.
         */
        IMS_SVC_EAB_AVAILABILITY_STATUS_UNKNOWN,
        /**
         * Availability status : close.
         */
        IMS_SVC_EAB_AVAILABILITY_STATUS_CLOSED,
        /**
         * Availability status : open.
         */
        IMS_SVC_EAB_AVAILABILITY_STATUS_OPEN
    }

    /**
     * Watch type.
     */
    public enum PresWatchType {
        IMS_SVC_EAB_WATCH_NONE,
        IMS_SVC_EAB_WATCH_PRESENETITY_URI,
        IMS_SVC_EAB_WATCH_PRESENCE_LIST,
        IMS_SVC_EAB_WATCH_MAX
    }

    public enum ImsSvcEABPresActivityId {
        /** Invalid Activity State. Default */
        IMS_SVC_EAB_ACTIVITY_INVALID,
        /** Activity ID: Appointment */
        IMS_SVC_EAB_ACTIVITY_APPOINTMENT,
        /** Activity ID: Away */
        IMS_SVC_EAB_ACTIVITY_AWAY,
        /** Activity ID: Break Fast */
        IMS_SVC_EAB_ACTIVITY_BREAKFAST,
        /** Activity ID: Busy. */
        IMS_SVC_EAB_ACTIVITY_BUSY,
        /** Activity ID: Dinner */
        IMS_SVC_EAB_ACTIVITY_DINNER,
        /** Activity ID: Holiday. */
        IMS_SVC_EAB_ACTIVITY_HOLIDAY,
        /** Activity ID: In Transit. */
        IMS_SVC_EAB_ACTIVITY_IN_TRANSIT,
        /** Activity ID: Looking for work. */
        IMS_SVC_EAB_ACTIVITY_LOOKING_FOR_WORK,
        /** Activity ID: Lunch. */
        IMS_SVC_EAB_ACTIVITY_LUNCH,
        /** Activity ID: Meal. */
        IMS_SVC_EAB_ACTIVITY_MEAL,
        /** Activity ID: Meeting. */
        IMS_SVC_EAB_ACTIVITY_MEETING,
        /** Activity ID: on the phone. */
        IMS_SVC_EAB_ACTIVITY_ON_THE_PHONE,
        /** Activity ID: Other. */
        IMS_SVC_EAB_ACTIVITY_OTHER,
        /** Activity ID: Performance */
        IMS_SVC_EAB_ACTIVITY_PERFORMANCE,
        /** Activity ID: Permanent Absence */
        IMS_SVC_EAB_ACTIVITY_PERMANENT_ABSENCE,
        /** Activity ID: Playing. */
        IMS_SVC_EAB_ACTIVITY_PLAYING,
        /** Activity ID: Presentation. */
        IMS_SVC_EAB_ACTIVITY_PRESENTATION,
        /** Activity ID: Shopping */
        IMS_SVC_EAB_ACTIVITY_SHOPPING,
        /** Activity ID: Sleeping. */
        IMS_SVC_EAB_ACTIVITY_SLEEPING,
        /** Activity ID: Spectator. */
        IMS_SVC_EAB_ACTIVITY_SPECTATOR,
        /** Activity ID: Steering. */
        IMS_SVC_EAB_ACTIVITY_STEERING,
        /** Activity ID: Travel. */
        IMS_SVC_EAB_ACTIVITY_TRAVEL,
        /** Activity ID: TV. */
        IMS_SVC_EAB_ACTIVITY_TV,
        /** Activity ID: Unknown. */
        IMS_SVC_EAB_ACTIVITY_UNKNOWN,
        /** Activity ID: Vacation. */
        IMS_SVC_EAB_ACTIVITY_VACATION,
        /** Activity ID: Working. */
        IMS_SVC_EAB_ACTIVITY_WORKING,
        /** Activity ID: Worship. */
        IMS_SVC_EAB_ACTIVITY_WORSHIP,
        /** Total Activity */
        IMS_SVC_EAB_ACTIVITY_MAX_ACTIVITIES
    }

    /**
     * Service Identifiers.
     */
    public enum PresServiceType {
        IMS_SVC_EAB_SERVICE_ID_INVALID,
        IMS_SVC_EAB_SERVICE_ID_CS_VIDEO_CALL,
        IMS_SVC_EAB_SERVICE_ID_VIDEO_SHARE,
        IMS_SVC_EAB_SERVICE_ID_IMAGE_SHARE,
        IMS_SVC_EAB_SERVICE_ID_SESS_MODE_MESS,
        IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER,
        IMS_SVC_EAB_SERVICE_ID_SOCIAL_PRESENCE,
        IMS_SVC_EAB_SERVICE_ID_DISCOVERY_PRESENCE,
        IMS_SVC_EAB_SERVICE_ID_FILE_TRANSFER_HTTP,
        /** Used for applications not covered above and not listed below */
        IMS_SVC_EAB_SERVICE_ID_OTHER,
        IMS_SVC_EAB_SERVICE_ID_MAX
    }

    /**
     * Service description type of a presence tuple.
     */
    public enum PresServiceDescType {
        IMS_SVC_PRES_SERV_DESC_INVALID,
        IMS_SVC_PRES_SERV_DESC_POC_ALERT,
        IMS_SVC_PRES_SERV_DESC_POC_SESSION,
        IMS_SVC_PRES_SERV_DESC_IM,
        IMS_SVC_PRES_SERV_DESC_IM_SESSION,
        IMS_SVC_PRES_SERV_DESC_VSH,
        IMS_SVC_PRES_SERV_DESC_FSH,
        IMS_SVC_PRES_SERV_DESC_DISCOVERY_PRESENCE,
        IMS_SVC_PRES_SERV_DESC_SOCIAL_PRESENCE,
        IMS_SVC_PRES_SERV_DESC_VOICE,
        IMS_SVC_PRES_SERV_DESC_MAIL,
    }

    /**
     * Valid Place Types
     *
     * @see ImsSvcEABPresGeoPriv
     */
    public enum ImsSvcEABPresPlaceTypes {
        IMS_SVC_EAB_PRES_PLACE_TYPES_INVALID,
        IMS_SVC_EAB_PRES_PLACE_TYPES_AIRCRAFT,
        IMS_SVC_EAB_PRES_PLACE_TYPES_AIRPORT,
        IMS_SVC_EAB_PRES_PLACE_TYPES_ARENA,
        IMS_SVC_EAB_PRES_PLACE_TYPES_AUTOMOBILE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_BANK,
        IMS_SVC_EAB_PRES_PLACE_TYPES_BAR,
        IMS_SVC_EAB_PRES_PLACE_TYPES_BICYCLE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_BUS,
        IMS_SVC_EAB_PRES_PLACE_TYPES_BUS_STATION,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CAFE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CLASSROOM,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CLUB,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CONSTRUCTION,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CONVENTION_CENTER,
        IMS_SVC_EAB_PRES_PLACE_TYPES_CYCLE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_GOVERNMENT,
        IMS_SVC_EAB_PRES_PLACE_TYPES_HOSPITAL,
        IMS_SVC_EAB_PRES_PLACE_TYPES_HOTEL,
        IMS_SVC_EAB_PRES_PLACE_TYPES_INDUSTRIAL,
        IMS_SVC_EAB_PRES_PLACE_TYPES_LIBRARY,
        IMS_SVC_EAB_PRES_PLACE_TYPES_MOTORCYCLE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_OFFICE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_OUTDOORS,
        IMS_SVC_EAB_PRES_PLACE_TYPES_OTHER,
        IMS_SVC_EAB_PRES_PLACE_TYPES_PARKING,
        IMS_SVC_EAB_PRES_PLACE_TYPES_PLACE_OF_WORSHIP,
        IMS_SVC_EAB_PRES_PLACE_TYPES_PRISON,
        IMS_SVC_EAB_PRES_PLACE_TYPES_PUBLIC,
        IMS_SVC_EAB_PRES_PLACE_TYPES_PUBLIC_TRANSPORT,
        IMS_SVC_EAB_PRES_PLACE_TYPES_RESIDENCE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_RESTAURANT,
        IMS_SVC_EAB_PRES_PLACE_TYPES_SCHOOL,
        IMS_SVC_EAB_PRES_PLACE_TYPES_SHOPPING_AREA,
        IMS_SVC_EAB_PRES_PLACE_TYPES_STADIUM,
        IMS_SVC_EAB_PRES_PLACE_TYPES_STORE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_STREET,
        IMS_SVC_EAB_PRES_PLACE_TYPES_THEATER,
        IMS_SVC_EAB_PRES_PLACE_TYPES_TRAIN,
        IMS_SVC_EAB_PRES_PLACE_TYPES_TRAIN_STATION,
        IMS_SVC_EAB_PRES_PLACE_TYPES_TRUCK,
        IMS_SVC_EAB_PRES_PLACE_TYPES_UNDERWAY,
        IMS_SVC_EAB_PRES_PLACE_TYPES_UNKNOWN,
        IMS_SVC_EAB_PRES_PLACE_TYPES_WAREHOUSE,
        IMS_SVC_EAB_PRES_PLACE_TYPES_WATER,
        IMS_SVC_EAB_PRES_PLACE_TYPES_WATERCRAFT,
        /** Total placetypes */
        IMS_SVC_EAB_PRES_PLACE_TYPES_MAX_PT
    }

    /**
     * Presence Watcher Info List
     */
    public static class PresWatcherListInfo {
        public XanImsUri pWatcherUri;
        public String pDurationSubscribed;
        public String pExpiration;
        PresWatcherState enu_ImsWatcherState;
    }

    /**
     * ImsSvcEABPresWatcherInfo.
     */
    public static class PresWatcherInfo {
        public String id;
        public String displayName;
        public String telUri;
        public String sipUri;
        public PresWatcherEvent event;
        public PresWatcherState watcherState;
        public PresInfo presInfo;
    }

    /**
     * ImsSvcEABPresInfo.
     */
    public static class PresInfo {
        public String entity;
        public PresPerson pPerson;
        public PresTuple[] pTuple;
    }

    /**
     * ImsSvcEABPresTuple.
     */
    public static class PresTuple {
        public boolean bAvailability;
        public boolean bWillingNess;
        public String szDevID;
        public String pszCtUri;
        public PresServiceDescType servDescType;
        public String servDescID;
        public String szTupleID;
    }

    /**
     * Extra Info.
     */
    public static class PresExtraInfo {
        public PresContactState inviteStatus;
    }
}
