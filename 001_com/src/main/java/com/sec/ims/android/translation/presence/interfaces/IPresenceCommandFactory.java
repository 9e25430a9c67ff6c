/*
 * Declares how the extras Bundle of a presence request is turned into one typed PresenceCommands
 * command per operation, from publishing and subscribing through blocking, list membership,
 * invitations and revocation. Each method reads only the Bundle it is given and returns the
 * matching command type, so a caller that has unpacked an Intent's extras picks the builder that
 * matches the requested operation.
 */
package com.sec.ims.android.translation.presence.interfaces;

import android.os.Bundle;

import com.sec.ims.android.translation.presence.PresenceCommands;

/**
 * One builder per presence operation; the names follow the command classes they return, and the
 * same operations appear as methods of IPresenceTranslation.
 */
public interface IPresenceCommandFactory {
    PresenceCommands.publishMyInformation buildPublishMyInformation(Bundle extras);

    PresenceCommands.subscribeFriend buildSubscribeFriend(Bundle extras);

    PresenceCommands.subscribeFriendList buildSubscribeFriendList(Bundle extras);

    PresenceCommands.subscribeSpecificUser buildSubscribeSpecificUser(Bundle extras);

    PresenceCommands.subscribeSpecificUserList buildSubscribeSpecificUserList(Bundle extras);

    PresenceCommands.putPermanentMyInformation buildPutPermanentMyInformation(Bundle extras);

    PresenceCommands.unsubscribeUser buildUnsubscribeUser(Bundle extras);

    PresenceCommands.unsubscribeFriendList buildUnsubscribeFriendList(Bundle extras);

    PresenceCommands.unsubscribeSpecificUserList buildUnsubscribeSpecificUserList(Bundle extras);

    PresenceCommands.block buildBlock(Bundle extras);

    PresenceCommands.unblock buildUnblock(Bundle extras);

    PresenceCommands.addContactToSpecificUserList buildAddContactToSpecificUserList(Bundle extras);

    PresenceCommands.removeContactFromSpecificUserList buildRemoveContactFromSpecificUserList(Bundle extras);

    PresenceCommands.invite buildInvite(Bundle extras);

    PresenceCommands.respondToInvitation buildRespondToInvitation(Bundle extras);

    PresenceCommands.revoke buildRevoke(Bundle extras);
}
