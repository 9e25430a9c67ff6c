/*
 * Turns presence requests into engine calls and engine events into module events. Publish,
 * unpublish and capability queries are packed into EnContactsModuleParams and handed to the
 * IEnContactsEngine by numeric function code. The @Subscribe handlers repost engine events on the
 * bus and republish the last cached presence when the radio moves between LTE and a 3G-class
 * network. The engine must be supplied through setVolteEngine before any request or network
 * transition reaches the module, since those paths dereference it without a check. Handlers only
 * receive events between onAuthenticated, which registers this object on the event bus, and
 * onLostAuthentication, which unregisters it.
 */
package com.sec.ims.common.internal.modules.enhanced.contacts;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.common.external.business.enhanced.contacts.IEnContactsModule;
import com.sec.ims.common.external.engine.INetworkTransition;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.enhanced.contacts.events.EnContactsEngineEvent;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EAB Module
 */
@Singleton
public class EnContactsModule implements IEnContactsSetup, IEnContactsModule, IEnContactsLifeCycle {

    private static final String TAG = EnContactsModule.class.getSimpleName();

    private IEnContactsEngine mEnContactsEngine;

    /**
     * Last values passed to Sendpublish, kept so a network transition can republish them. They are
     * static, so every instance shares them, and they stay -1 until the first publish or after
     * an unpublish; a transition while they are -1 republishes nothing.
     */
    private static int mLastHDVTSel = -1;
    private static int mLastHDVoiceSel = -1;
    private static int mLastAvailibility = -1;

    private IEventBus mEventBus;
    private IBusinessExecutor mBusinessExecutor;
    private INetworkState mNetworkState;
    /**
     * Bearer type of the interface named in the latest network-state event; only onNetworkChange
     * writes it.
     */
    private INetworkState.BearerType mConnectedBearerType;

    /**
     * Tracks IMS registration: onServiceOn sets it and onServiceOff clears it.
     */
    boolean isServiceOn = false;

    @Inject
    public EnContactsModule(IEventBus eventBus, IBusinessExecutor businessExecutor, INetworkState networkState) {
        // A null argument fails here with NullPointerException from checkNotNull rather than later
        // inside a handler.
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mNetworkState = Preconditions.checkNotNull(networkState);
    }

    @Override
    public void onAuthenticated() {
        // Registering on the bus is what switches on the @Subscribe handlers below. A failure is
        // only printed, so the module stays unregistered and the caller is not told.
        try {
            startModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigured() {
    }

    @Override
    public void onServiceOn() {
        isServiceOn = true;
    }

    @Override
    public void onServiceOff() {
        isServiceOn = false;
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        try {
            // Unregistering stops all handlers, including the network-transition republish, until
            // the next onAuthenticated.
            stopModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    // EAB service constants
    private final static int appHdl = -1; // default value
    /**
     * Both handles are passed on every engine call and are also written into each parameter set as
     * hAppHndl and hEabSvcHndl.
     */
    private final static int msgSvcHdl = 2;

    public static final int  IMS_SVC_EAB_SERVICE_ID_CS_VIDEO_CALL = 1;
    public static final int  IMS_SVC_EAB_SERVICE_ID_VIDEO_SHARE = 2;

    // EAB service Api call
    public final static int FUNC_CONTACT_PUBLISH_PRESENCE = 59;
    public final static int FUNC_CONTACT_STOP_PUBLISH_PRESENCE = 60;
    public final static int FUNC_EAB_SUBSCRIBE_CONTACT = 89;
    public final static int FUNC_EAB_PUBLISH_AVIALABILITY = 90;
    public final static int FUNC_EAB_SUBSCRIBE_CONTACTLIST = 88;
    public final static int FUNC_CONTACT_SET_SERVICE_STATUS = 56;

    @Override
    public boolean registerServiceCapabilityAvailabilityTemplate(String serviceId, String pidfTemplate) {
        // Delegates directly and throws NullPointerException if setVolteEngine has not yet
        // supplied an engine.
        return mEnContactsEngine.registerServiceCapabilityAvailabilityTemplate(serviceId, pidfTemplate);
    }

    @Override
    public boolean getRemoteCapabilitiesAndAvailability(List<String>userList, String serviceId) {
        int func_type = -1;
        // isListSubscribe is 0 for both single and list requests; only the contact keys and the
        // function code differ between them.
        EnContactsModuleParams input = new EnContactsModuleParams();
        input.set("hAppHndl", appHdl);
        input.set("hEabSvcHndl", msgSvcHdl);
        input.set("isListSubscribe", 0);

        // A null list throws here. An empty list matches neither branch, so func_type stays -1 and
        // the engine is called with -1 and count 0.
        int listSize = userList.size();
        // A single number goes under CNT_URI with the single-contact function. Three numbers
        // instead become CNT0, CNT1 and CNT2 with count 3 and the list function.
        if(listSize == 1) {
            //for single number
            input.set("CNT_URI", userList.get(0));
            func_type = FUNC_EAB_SUBSCRIBE_CONTACT;
        } else if(listSize > 1) {
            //for more than 1 number
            for (int i = 0; i < listSize; i++) {
                String CNT_KEY = "CNT"+i;
                input.set(CNT_KEY, userList.get(i));
            }
            func_type = FUNC_EAB_SUBSCRIBE_CONTACTLIST;
        }
        String uritypestring = "1";
        input.set("uritype", uritypestring);
        input.set("count", listSize);
        // The engine result is not checked, so the method returns true whenever it reaches this
        // point.
        mEnContactsEngine.contactSvcCallFunction(func_type, appHdl, msgSvcHdl, input.flatten());
        return true;
    }

    /**
     * Returns true as soon as any connected interface has an EDGE, UMTS, EHRPD or HSPA bearer. It
     * returns false when none do or nothing is connected, and Sendpublish uses it to skip the
     * current-state step.
     */
    private boolean isOnEHRPD() {
        boolean isonEHRPD = false;
        Set<INetworkState.NetInterfaceType> connectedNwks = mNetworkState.getConnectedInterfaceIdentifiers();
        for (INetworkState.NetInterfaceType nwk : connectedNwks) {

            INetworkState.BearerType bearerType = mNetworkState.getBearerType(nwk);
            Log.d(TAG, "isOnEHRPD()   interfaceType  =" + nwk +  "bearerType :=  " + bearerType);
            if (bearerType == INetworkState.BearerType.EDGE || bearerType == INetworkState.BearerType.UMTS ||
                    bearerType == INetworkState.BearerType.EHRPD || bearerType == INetworkState.BearerType.HSPA) {
               isonEHRPD = true;
               break;
           }
        }
        Log.d(TAG, "isOnEHRPD()  isonEHRPD :=  " + isonEHRPD );
        return isonEHRPD;
    }

    /**
     * Publishes presence in three engine calls whose order matters. The first sends a status with
     * both capability flags 0 and all statuses 1. The second, unless isOnEHRPD, sends the caller's
     * actual audio, video and availability. The third is the publish itself, with an expiry that
     * depends on video. Only an HDVTSel equal to 1 counts as video on.
     */
    private boolean Sendpublish(int HDVoiceSel, int HDVTSel, int Availbility) {
        int Expires = 86400;
        int Disc_HDVoiceSel = 1;
        int Disc_HDVTSel = 1;
        int Disc_Availbility = 1;

        Log.d(TAG, "Sendpublish  HDVoiceSel :=  " + HDVoiceSel + "$ HDVTSel :=  " + HDVTSel + "$ Availbility := " + Availbility);

        // Cached before any engine call so that a later network transition repeats exactly this
        // request.
        mLastHDVTSel = HDVTSel;
        mLastHDVoiceSel = HDVoiceSel;
        mLastAvailibility = Availbility;

        EnContactsModuleParams input = new EnContactsModuleParams();
        // input for disconnected state
        input.set("hAppHndl", appHdl);
        input.set("hEabSvcHndl", msgSvcHdl);
        input.set("CapAudioIsSet", 0);
        input.set("StatusAudio", Disc_HDVoiceSel);
        input.set("CapVideoIsSet", 0);
        input.set("StatusVideo", Disc_HDVTSel);
        input.set("AvailStatus", Disc_Availbility);
        mEnContactsEngine.contactSvcCallFunction(FUNC_CONTACT_SET_SERVICE_STATUS, appHdl, msgSvcHdl, input.flatten());

        // On a 3G-class bearer only the first, all-flags-zero status is sent before publishing.
        if(!isOnEHRPD()) {
            input = new EnContactsModuleParams();
            // input for current state
            input.set("hAppHndl", appHdl);
            input.set("hEabSvcHndl", msgSvcHdl);
            input.set("CapAudioIsSet", 1);
            input.set("StatusAudio", HDVoiceSel);
            // For example, HDVTSel 1 gives CapVideoIsSet 1 and Expires 1200, while HDVTSel 0 gives
            // CapVideoIsSet 2 and Expires 86400.
            if(1 == HDVTSel) {
                input.set("CapVideoIsSet", 1);
                Expires = 1200;
            } else {
                input.set("CapVideoIsSet", 2);
                Expires = 86400;
            }
            input.set("StatusVideo", HDVTSel);
            input.set("AvailStatus", Availbility);
            mEnContactsEngine.contactSvcCallFunction(FUNC_CONTACT_SET_SERVICE_STATUS, appHdl, msgSvcHdl, input.flatten());
        } else {
            Log.d(TAG, " In E-HRPD mode ... Not setting Capability tuple  " );
        }
        // The publish step runs on every path and carries only the handles and Expires, which
        // stays 86400 when the current-state step was skipped.
        input = new EnContactsModuleParams();
        input.set("hAppHndl", appHdl);
        input.set("hEabSvcHndl", msgSvcHdl);
        input.set("Expires", Expires);
        Log.d(TAG, "===========before calling publish with Expires ="+Expires);
        mEnContactsEngine.contactSvcCallFunction(FUNC_CONTACT_PUBLISH_PRESENCE, appHdl, msgSvcHdl, input.flatten());
        return true;
    }

    @Override
    public boolean unpublishCapabilitiesAndAvailability() {
        Log.d(TAG, "unpublishCapabilitiesAndAvailability");
        // Passes null instead of flattened parameters. Cached presence values are reset, so a
        // later network transition does not republish them.
        mEnContactsEngine.contactSvcCallFunction(FUNC_CONTACT_STOP_PUBLISH_PRESENCE, appHdl, msgSvcHdl, null);
        mLastHDVTSel = -1;
        mLastHDVoiceSel = -1;
        mLastAvailibility = -1;
        return true;
    }

    @Override
    public boolean publishCapabilitiesAndAvailability(String serviceId, Map<String, String> keyValuePairs) {

       // A null map or absent keys leave all three at 0. Only the exact strings "true" and "open"
       // turn a value on, and any status other than "open" or "closed" also leaves availability 0.
       // For example, audio "true", video "false" and status "open" give Sendpublish(1, 0, 1).
       int HDVoiceSel = 0;
       int HDVTSel = 0;
       int Availbility = 0;

       if(keyValuePairs != null) {
           String audioValue = keyValuePairs.get("audio");
           if("true".equals(audioValue)) {
               HDVoiceSel = 1;
           } else {
               HDVoiceSel = 0;
           }
           String videoValue =  keyValuePairs.get("video");
           if("true".equals(videoValue)) {
            HDVTSel = 1;
           } else {
               HDVTSel = 0;
           }
           String statusValue = keyValuePairs.get("status");
           if("open".equals(statusValue)) {
              Availbility = 1;
           } else if("closed".equals(statusValue) ) {
              Availbility = 0;
           }
       }
       Sendpublish(HDVoiceSel, HDVTSel, Availbility);
       return true;
    }

    @Override
    public void setVolteEngine(IEnContactsEngine eabEngine) {
        // Must be called before any request method or network transition, since those paths use
        // this field without a null check.
        mEnContactsEngine = eabEngine;
    }

    /**
     * Handles EnContactsEngine event
     *
     * @param event EnContactsEngine incoming event
     */
  @Subscribe
    public void handleImsEvent(EnContactsEngineEvent event) {
        Log.d(TAG,"Handlig IMS event");
        Log.d(TAG,"Handlig IMS event" + event.getAppType());
        Log.d(TAG,"Handlig IMS event" + event.getEventType());
        Log.d(TAG,"Handlig IMS event" + event.getSubEventType());
        Log.d(TAG,"Handlig IMS event" + event.getSessionID());
        // Reposts on the same bus this module is registered on. The constructor takes the session
        // ID before the sub-event type, the reverse of the order logged above.
        mEventBus.post(new IEnContactsModule.EnContactsModuleEvent(
                event.getAppType(),
                event.getEventType(),
                event.getSessionID(),
                event.getSubEventType(),
                event.getEabData()));
    }


    /**
     * Counts eHRPD, 2.5G EDGE and HSDPA as 3G-class; any other type, including null, gives false.
     */
    public boolean isNetworkTypeEHRPD(RcsRatController.XANNetworkInfoType NetworkType) {
        boolean isNetworkTypeEhrpd = false;

        if(NetworkType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_EHRPD ||
                NetworkType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_2_5G_EDGE ||
                NetworkType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_HSDPA)
        {
            isNetworkTypeEhrpd = true;
        }
        Log.d(TAG, "isNetworkTypeEHRPD NetworkType--" + NetworkType + "--isNetworkTypeEhrpd--" + isNetworkTypeEhrpd);

        return isNetworkTypeEhrpd;
    }

    @Subscribe
    public void handleNetworkTransitionEvent(INetworkTransition.INetworkTransitionEvent networkTransitionEvent) {

        RcsRatController.XANNetworkInfoType previousNetworkType = networkTransitionEvent.getPreviousNetworkInfoType();
        RcsRatController.XANNetworkInfoType CurrentNetworkType = networkTransitionEvent.getCurrentNetworkInfoType();

        Log.d(TAG, "handleNetworkTransitionEvent--previousNetworkType--" + previousNetworkType + "--CurrentNetworkType--" + CurrentNetworkType );

        if (mLastHDVoiceSel == -1 || mLastHDVTSel == -1 || mLastAvailibility == -1) {
            Log.d(TAG, "handleNetworkTransitionEvent no presence published, nothing to republish");
            return;
        }

        // Only a move from LTE to a 3G-class network, or back, republishes the cached presence.
        // The republish reruns isOnEHRPD, so the current-state step is sent or skipped according
        // to the bearers connected at that moment.
        if(previousNetworkType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_LTE &&
                isNetworkTypeEHRPD(CurrentNetworkType) ) {
            Log.d(TAG, "handleNetworkTransitionEvent Network Tranisiton From LTE to 3G detected !!! ");
            Sendpublish(mLastHDVoiceSel, mLastHDVTSel, mLastAvailibility);
        } else if(isNetworkTypeEHRPD(previousNetworkType) &&
            CurrentNetworkType == RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_LTE ) {
            Log.d(TAG, "handleNetworkTransitionEvent Network Tranisiton From 3G to LTE detected !!! ");
            Sendpublish(mLastHDVoiceSel, mLastHDVTSel, mLastAvailibility);
        } else {
            Log.d(TAG, "handleNetworkTransitionEvent Invalid Network Tranisiton event detected");
        }
    }

  @Subscribe
    public void onNetworkChange(INetworkState.INetworkStateEvent networkStateEvent) {

        INetworkState.NetInterfaceType networkInterfaceIdentifier = networkStateEvent.getNetworkInterfaceIdentifier();
        boolean isConnected = mNetworkState.getConnected(networkInterfaceIdentifier);

        Log.d(TAG, "onNetworkChange--networkInterfaceIdentifier--" + networkInterfaceIdentifier + "--isServiceOn--" + isServiceOn);
        Log.d(TAG, "onNetworkChange--networkInterfaceIdentifier--" + networkInterfaceIdentifier + "--isConnected--" + isConnected);

        INetworkState.BearerType mBearerType = mNetworkState.getBearerType(networkInterfaceIdentifier);
        Log.d(TAG, "onNetworkChange--mBearerType--" + mBearerType);
        Log.d(TAG, "onNetworkChange--mConnectedBearerType--" + mConnectedBearerType);
        Log.d(TAG, "onNetworkChange--isOnEHRPD--" + isOnEHRPD());

          // Overwritten on every state event, connected or not, so it holds the most recently
          // reported interface's bearer rather than the one in use.
          mConnectedBearerType = mBearerType;
        Log.d(TAG, "onNetworkChange--mConnectedBearerType--" + mConnectedBearerType);
    }

    private void startModule() throws InternalEngineException {
        // Registration starts delivery to handleImsEvent, handleNetworkTransitionEvent and
        // onNetworkChange.
        mEventBus.register(this);
    }

    private void stopModule() throws InternalEngineException {
        mEventBus.unregister(this);
    }
}
