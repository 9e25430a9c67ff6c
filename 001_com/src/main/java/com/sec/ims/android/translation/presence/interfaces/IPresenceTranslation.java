/*
 * Declares the entry points that take a presence request as an Android Intent, one method per
 * operation, plus an init() hook. Each operation may reject its Intent with
 * IllegalArgumentException, the same exception PresenceTools raises for missing or invalid
 * arguments.
 */
package com.sec.ims.android.translation.presence.interfaces;

import android.content.Intent;

public interface IPresenceTranslation {
    /**
     * Takes no arguments and returns nothing, so any setup lives in the implementation.
     */
    void init();

    /**
     * IllegalArgumentException is unchecked; it is declared on every operation to show that a
     * malformed Intent is rejected by throwing rather than by a return value.
     */
    void publishMyInformation(Intent intent) throws IllegalArgumentException;

    void subscribeFriend(Intent intent) throws IllegalArgumentException;

    void subscribeFriendList(Intent intent) throws IllegalArgumentException;

    void subscribeSpecificUser(Intent intent) throws IllegalArgumentException;

    void subscribeSpecificUserList(Intent intent) throws IllegalArgumentException;

    void putPermanentMyInformation(Intent intent) throws IllegalArgumentException;

    void unsubscribeUser(Intent intent) throws IllegalArgumentException;

    void unsubscribeFriendList(Intent intent) throws IllegalArgumentException;

    void unsubscribeSpecificUserList(Intent intent) throws IllegalArgumentException;

    void block(Intent intent) throws IllegalArgumentException;

    void unblock(Intent intent) throws IllegalArgumentException;

    void addContactToSpecificUserList(Intent intent) throws IllegalArgumentException;

    void removeContactFromSpecificUserList(Intent intent) throws IllegalArgumentException;

    void invite(Intent intent) throws IllegalArgumentException;

    void respondToInvitation(Intent intent) throws IllegalArgumentException;

    void revoke(Intent intent) throws IllegalArgumentException;
}
