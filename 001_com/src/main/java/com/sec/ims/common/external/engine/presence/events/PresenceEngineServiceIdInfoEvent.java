/*
 * Extracts from a native EAB contact record the service IDs, the contact URI and the contact state
 * reason, and converts the native reason enum to the IServiceIdCallback one. All the work happens
 * in the constructor, and the getters return what it stored. Some failures there do not throw: an
 * invalid URI or an unknown reason leaves the matching field null.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.samsung.rcs.enablers.EABContactInfo;
import com.samsung.rcs.enablers.RcsPresence;
import com.sec.ims.common.external.business.presence.IServiceIdCallback;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class PresenceEngineServiceIdInfoEvent extends PresenceEngineEvent {

    public static final String TAG = PresenceEngineServiceIdInfoEvent.class.getSimpleName();

    private EABContactInfo              mEabContactInfo = null;
    /**
     * This list is package-visible and mutable, and getServiceId returns this same list.
     */
    List<String> mServiceId = new ArrayList<String>();
    /**
     * Stays null when the entity string is not a valid URI.
     */
    URI mUri;
    /**
     * Stays null when the native reason matches none of the nine constants checked below.
     */
    IServiceIdCallback.ImsSvcEABPresContactStateReason mReason;

    public PresenceEngineServiceIdInfoEvent(EABContactInfo contactInfo) {

        mEabContactInfo = contactInfo;
        // Adds one string per native service, in array order; an empty array gives an empty list,
        // while a null contact info, presence info or service array throws NullPointerException.
        for(RcsPresence.PresService service:mEabContactInfo.uiPresInfo.serviceInfo.stEABPresService) {
            mServiceId.add(service.szServiceID.toString());
        }
        try {
            // A URISyntaxException is caught and its stack trace printed, so construction goes on
            // with mUri left null.
            mUri = new URI(mEabContactInfo.uiPresInfo.entity);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Each branch maps a native constant to the IServiceIdCallback constant of the same name;
        // for example, native REASON_TIMEOUT becomes IServiceIdCallback REASON_TIMEOUT. When no
        // branch matches, only a debug line is logged.
        if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_APPROVED){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_APPROVED;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_DEACTIVATED){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_DEACTIVATED;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_GIVEUP){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_GIVEUP;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_INVALID){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_INVALID;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_PROBATION){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_PROBATION;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_REJECTED){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_REJECTED;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_SUBSCRIBE){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_SUBSCRIBE;
        }
        else if(contactInfo.eImsCtStateReason == RcsPresence.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_TIMEOUT){
            mReason = IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_TIMEOUT;
        }
        else
            Log.d(TAG,"PresenceEngineServiceIdInfoEvent: ServiceID is not matched ! must be checked !");

    }

    public URI getUri() {

        return mUri;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it show up in this
     * event.
     */
    public List<String> getServiceId(){

        return mServiceId;
    }

    public  IServiceIdCallback.ImsSvcEABPresContactStateReason getReason(){
        return mReason;
    }
}
