/*
 * Declares the presence operations a client drives: reading its own and contacts' presence data,
 * publishing its own state, managing contact lists, subscribing and unsubscribing, handling
 * invitations, and blocking or revoking contacts. Only the two getters return data directly, and
 * getInformation delivers its data through a callback. Every other method returns void, so its
 * outcome does not come back as a return value.
 */
package com.sec.ims.common.external.business;

import com.sec.ims.common.external.business.presence.IServiceIdCallback;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.net.URI;
import java.util.HashMap;

public interface IPresence {

    /**
     * Gets own presence information.
     */
    public OwnPresenceInfo getOwnPresenceInfo();

    /**
     * Gets presence information of a contact.
     *
     * @param contact specific number to get DataPresenceInfo
     *
     */
    public DataPresenceInfo getDataPresenceInfo(String contact);

    /**
     * Gets information of friend/specific user by using callback
     *
     * @param contactUri contact to get information for
     * @param callback callback receiving the information
     *
     */
    public void getInformation(URI contactUri, IServiceIdCallback callback) throws NullPointerException, IllegalArgumentException;

    /**
     * Both this and putPermanentPresenceState take an OwnPresenceInfo, so one filled-in object can
     * be passed to either call.
     */
    public void publish(OwnPresenceInfo presenceInfo);

    public void putPermanentPresenceState(OwnPresenceInfo presenceInfo);

    public void addContactToSpecificList(Constants.ListType listType, URI contactUri);

    public void removeContactFromSpecificList(Constants.ListType listType, URI contactUri);

    /**
     * Each list call has an overload without a ListType argument. The subscribe calls carry a gzip
     * flag and the unsubscribe calls do not, so only subscribing chooses compression.
     */
    public void subscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType, boolean isGzipEnabled);

    public void subscribeList(Constants.SubscribeEventType eventType, boolean isGzipEnabled);

    public void subscribe(Constants.ListType listType, URI contactUri, boolean isGzipEnabled);

    public void subscribe(URI contactUri, boolean isGzipEnabled);

    public void unsubscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType);

    public void unsubscribeList(Constants.SubscribeEventType eventType);

    public void unsubscribe(URI contactUri);

    public void invite(URI contactUri);

    public void respondToInvitation(URI contactUri, Constants.InvitationResponse invitationResponse);

    public void block(URI contactUri);

    public void unblock(URI contactUri);

    public void revoke(URI contactUri);

    /**
     * Takes a HashMap from tag name to value and declares both null and invalid-argument failures,
     * so callers must expect either at call time.
     */
    public void setOwnCapabilityTags(HashMap<String, String> capabilityTags) throws NullPointerException, IllegalArgumentException;

}
