/*
 * Turns Bundle-encoded presence requests into calls on IPresence. Each nested class is a Runnable
 * built by assisted injection from a caller-supplied Bundle and an injected IPresence. Its run()
 * reads fixed keys from the Bundle, maps integer codes onto the ListType, SubscribeEventType or
 * InvitationResponse enums, and converts contact URIs with PresenceTools.convertToOracleUri. It
 * then makes one IPresence call, except where an unknown code makes it log and stop. Commands
 * share no state, and the Bundle is read only inside run(), so changes made to it after
 * construction are still seen.
 */
package com.sec.ims.android.translation.presence;

import static com.google.common.base.Preconditions.checkNotNull;

import android.net.Uri;
import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.presence.utils.PresenceTools;
import com.sec.ims.client.presence.IPresenceConstants.PresenceConstant;
import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.internal.modules.presence.Constants.InvitationResponse;
import com.sec.ims.common.internal.modules.presence.Constants.ListType;
import com.sec.ims.common.internal.modules.presence.Constants.SubscribeEventType;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.Log;

public interface PresenceCommands {
    /**
     * Every nested class logs under this single tag, so log lines do not show which command
     * produced them.
     */
    public static final String TAG = PresenceCommands.class.getSimpleName();

    /**
     * Subscribes to the whole list for the event type coded in "subscribe_event_type", optionally
     * as an anonymous fetch.
     */
    public static class subscribeFriendList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public subscribeFriendList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            // Bundle.getInt returns 0 for a missing key, so an absent "subscribe_event_type"
            // selects WATCHER_INFO. A value of 1 selects PRESENCE_INFO, and any other value, e.g.
            // 2, leaves this null.
            SubscribeEventType subscribeEventType = null;
            if (mExtraData.getInt("subscribe_event_type") == PresenceConstant.WATCHER_INFO) {
                subscribeEventType = SubscribeEventType.WATCHER_INFO;
            } else if (PresenceConstant.PRESENCE_INFO == mExtraData.getInt("subscribe_event_type")) {
                subscribeEventType = SubscribeEventType.PRESENCE_INFO;
            }
            // getBoolean returns false for a missing key, so the fetch is non-anonymous unless the
            // caller sets the flag.
            boolean isAnonymousFetch = mExtraData.getBoolean("is_anonymous_fetch");
            // A null event type means the code was not 0 or 1. In that case the command only logs
            // an error and makes no IPresence call.
            if (subscribeEventType != null) {
                Log.d(TAG, "subscribeFriendList: subscribeEventType = " + subscribeEventType.toString()
                        + " isAnonymousFetch = " + isAnonymousFetch);
                mPresence.subscribeList(subscribeEventType, isAnonymousFetch);
            } else {
                Log.e(TAG, "subscribeFriendList: there is no proper subscribeFriendList check me!");
            }
        }
    }

    /**
     * Like subscribeFriendList, but limited to one list chosen by the "list_type" code.
     */
    public static class subscribeSpecificUserList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public subscribeSpecificUserList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            ListType listType = null;
            // Codes 0 to 5 map in declaration order, e.g. 3 gives RCS_POLL_BASIC_SPI_ONLY_LIST. A
            // missing key reads as 0 and gives RCS_LIST. Any other value, e.g. 6 or -1, leaves
            // listType null.
            switch (mExtraData.getInt("list_type")) {
                case PresenceConstant.RCS_LIST:
                    listType = ListType.RCS_LIST;
                    break;
                case PresenceConstant.RCS_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_POLL_LIST:
                    listType = ListType.RCS_POLL_LIST;
                    break;
                case PresenceConstant.RCS_POLL_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_REVOKEDCONTACTS_LIST:
                    listType = ListType.RCS_REVOKEDCONTACTS_LIST;
                    break;
                case PresenceConstant.RCS_BLOCKEDCONTACTS_LIST:
                    listType = ListType.RCS_BLOCKEDCONTACTS_LIST;
                    break;
            }

            SubscribeEventType subscribeEventType = null;
            if (mExtraData.getInt("subscribe_event_type") == PresenceConstant.WATCHER_INFO) {
                subscribeEventType = SubscribeEventType.WATCHER_INFO;
            } else if (PresenceConstant.PRESENCE_INFO == mExtraData.getInt("subscribe_event_type")) {
                subscribeEventType = SubscribeEventType.PRESENCE_INFO;
            }

            boolean isAnonymousFetch = mExtraData.getBoolean("is_anonymous_fetch");
            // Both decoded values must be known. If either is null, the command logs and
            // subscribeList is not called.
            if (listType != null && subscribeEventType != null) {
                Log.d(TAG, "subscribeSpecificUserList: listType = " + listType.toString()
                        + " subscribeEventType = " + subscribeEventType.toString()
                        + " isAnonymousFetch = " + isAnonymousFetch);
                mPresence.subscribeList(listType, subscribeEventType, isAnonymousFetch);
            } else {
                Log.e(TAG, "subscribeSpecificUserList: there is no proper listType or eventType. plz check me!");
            }
        }
    }

    /**
     * Subscribes to a single contact given as a Uri in "contact_uri".
     */
    public static class subscribeFriend implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public subscribeFriend(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            // getParcelable returns null for a missing key, and the log line below calls
            // uri.toString(). The Bundle must therefore carry "contact_uri", or run() throws
            // NullPointerException.
            Uri uri = mExtraData.getParcelable("contact_uri");
            boolean isAnonymousFetch = mExtraData.getBoolean("is_anonymous_fetch");
            Log.d(TAG, "subscribeFriend: uri = " + uri.toString() + " isAnonymousFetch = " + isAnonymousFetch);
            // Every contact command here passes the Uri through PresenceTools.convertToOracleUri
            // before it reaches IPresence.
            mPresence.subscribe(PresenceTools.convertToOracleUri(uri), isAnonymousFetch);
        }
    }

    /**
     * Subscribes to one contact within the list chosen by "list_type".
     */
    public static class subscribeSpecificUser implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public subscribeSpecificUser(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            ListType listType = null;
            // This is the same list mapping as subscribeSpecificUserList, but there is no null
            // check afterwards. An unknown code reaches IPresence.subscribe with a null listType.
            switch (mExtraData.getInt("list_type")) {
                case PresenceConstant.RCS_LIST:
                    listType = ListType.RCS_LIST;
                    break;
                case PresenceConstant.RCS_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_POLL_LIST:
                    listType = ListType.RCS_POLL_LIST;
                    break;
                case PresenceConstant.RCS_POLL_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_REVOKEDCONTACTS_LIST:
                    listType = ListType.RCS_REVOKEDCONTACTS_LIST;
                    break;
                case PresenceConstant.RCS_BLOCKEDCONTACTS_LIST:
                    listType = ListType.RCS_BLOCKEDCONTACTS_LIST;
                    break;
            }

            // Nothing in this class dereferences uri itself. It goes straight to the conversion
            // call.
            Uri uri = mExtraData.getParcelable("contact_uri");
            boolean isAnonymousFetch = mExtraData.getBoolean("is_anonymous_fetch");

            mPresence.subscribe(listType, PresenceTools.convertToOracleUri(uri), isAnonymousFetch);
        }
    }

    /**
     * Ends the whole-list subscription for the event type coded in "subscribe_event_type".
     */
    public static class unsubscribeFriendList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public unsubscribeFriendList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            SubscribeEventType subscribeEventType = null;
            if (mExtraData.getInt("subscribe_event_type") == PresenceConstant.WATCHER_INFO) {
                subscribeEventType = SubscribeEventType.WATCHER_INFO;
            } else if (PresenceConstant.PRESENCE_INFO == mExtraData.getInt("subscribe_event_type")) {
                subscribeEventType = SubscribeEventType.PRESENCE_INFO;
            }
            // This call is not guarded. A code other than 0 or 1 calls unsubscribeList with null.
            mPresence.unsubscribeList(subscribeEventType);
        }
    }

    /**
     * Ends the subscription for one list and event type. It uses the same two decodings as
     * subscribeSpecificUserList.
     */
    public static class unsubscribeSpecificUserList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public unsubscribeSpecificUserList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            ListType listType = null;
            switch (mExtraData.getInt("list_type")) {
                case PresenceConstant.RCS_LIST:
                    listType = ListType.RCS_LIST;
                    break;
                case PresenceConstant.RCS_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_POLL_LIST:
                    listType = ListType.RCS_POLL_LIST;
                    break;
                case PresenceConstant.RCS_POLL_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_REVOKEDCONTACTS_LIST:
                    listType = ListType.RCS_REVOKEDCONTACTS_LIST;
                    break;
                case PresenceConstant.RCS_BLOCKEDCONTACTS_LIST:
                    listType = ListType.RCS_BLOCKEDCONTACTS_LIST;
                    break;
            }

            SubscribeEventType subscribeEventType = null;
            if (mExtraData.getInt("subscribe_event_type") == PresenceConstant.WATCHER_INFO) {
                subscribeEventType = SubscribeEventType.WATCHER_INFO;
            } else if (PresenceConstant.PRESENCE_INFO == mExtraData.getInt("subscribe_event_type")) {
                subscribeEventType = SubscribeEventType.PRESENCE_INFO;
            }
            // Both values are passed exactly as decoded, including null for unknown codes.
            mPresence.unsubscribeList(listType, subscribeEventType);
        }
    }

    /**
     * Ends the subscription for the single contact in "contact_uri".
     */
    public static class unsubscribeUser implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public unsubscribeUser(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            mPresence.unsubscribe(PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Builds an OwnPresenceInfo from string extras and publishes it.
     */
    public static class publishMyInformation implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public publishMyInformation(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            // A new object is built on each run, so no field carries over from an earlier run.
            OwnPresenceInfo ownPresenceInfo = new OwnPresenceInfo();
            // Most keys are Own column names. getString returns null for a missing key, which
            // leaves that field null in the published info.
            ownPresenceInfo.setActivities(mExtraData.getString(Own.ACTIVITIES));
            // The avatar and homepage come from the keys "avatar_local_uri" and "favourite_link",
            // not from Own constants. Callers must use exactly these names.
            ownPresenceInfo.setAvatarUri(mExtraData.getString("avatar_local_uri"));
            ownPresenceInfo.setBirthday(mExtraData.getString(Own.BIRTHDAY));
            ownPresenceInfo.setCyworld(mExtraData.getString(Own.CYWORLD));
            ownPresenceInfo.setDisplayName(mExtraData.getString(Own.DISPLAY_NAME));
            ownPresenceInfo.setEmail(mExtraData.getString(Own.EMAIL));
            ownPresenceInfo.setFacebook(mExtraData.getString(Own.FACEBOOK));
            ownPresenceInfo.setHomepage(mExtraData.getString("favourite_link"));
            ownPresenceInfo.setTwitter(mExtraData.getString(Own.TWITTER));
            // HYPER, MOOD_TEXT and TIMESTAMP are not read, so this command never fills them from
            // the Bundle.
            ownPresenceInfo.setPhoneNumber(mExtraData.getString(Own.PHONE_NUMBER));

            mPresence.publish(ownPresenceInfo);
        }
    }

    /**
     * Uses the same Bundle-to-OwnPresenceInfo mapping as publishMyInformation but hands the result
     * to putPermanentPresenceState. When a field is added, the two lists must be kept in step.
     */
    public static class putPermanentMyInformation implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public putPermanentMyInformation(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            OwnPresenceInfo ownPresenceInfo = new OwnPresenceInfo();
            ownPresenceInfo.setActivities(mExtraData.getString(Own.ACTIVITIES));
            ownPresenceInfo.setAvatarUri(mExtraData.getString("avatar_local_uri"));
            ownPresenceInfo.setBirthday(mExtraData.getString(Own.BIRTHDAY));
            ownPresenceInfo.setCyworld(mExtraData.getString(Own.CYWORLD));
            ownPresenceInfo.setDisplayName(mExtraData.getString(Own.DISPLAY_NAME));
            ownPresenceInfo.setEmail(mExtraData.getString(Own.EMAIL));
            ownPresenceInfo.setFacebook(mExtraData.getString(Own.FACEBOOK));
            ownPresenceInfo.setHomepage(mExtraData.getString("favourite_link"));
            ownPresenceInfo.setTwitter(mExtraData.getString(Own.TWITTER));
            ownPresenceInfo.setPhoneNumber(mExtraData.getString(Own.PHONE_NUMBER));

            mPresence.putPermanentPresenceState(ownPresenceInfo);
        }
    }

    /**
     * Adds the contact in "contact_uri" to the list coded in "list_type".
     */
    public static class addContactToSpecificUserList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public addContactToSpecificUserList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            ListType listType = null;
            // An unknown list code reaches addContactToSpecificList as null, because there is no
            // check between the decode and the call.
            switch (mExtraData.getInt("list_type")) {
                case PresenceConstant.RCS_LIST:
                    listType = ListType.RCS_LIST;
                    break;
                case PresenceConstant.RCS_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_POLL_LIST:
                    listType = ListType.RCS_POLL_LIST;
                    break;
                case PresenceConstant.RCS_POLL_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_REVOKEDCONTACTS_LIST:
                    listType = ListType.RCS_REVOKEDCONTACTS_LIST;
                    break;
                case PresenceConstant.RCS_BLOCKEDCONTACTS_LIST:
                    listType = ListType.RCS_BLOCKEDCONTACTS_LIST;
                    break;
            }

            Uri uri = mExtraData.getParcelable("contact_uri");

            mPresence.addContactToSpecificList(listType, PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Removes the contact in "contact_uri" from the list coded in "list_type", using the same list
     * mapping.
     */
    public static class removeContactFromSpecificUserList implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public removeContactFromSpecificUserList(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            ListType listType = null;
            switch (mExtraData.getInt("list_type")) {
                case PresenceConstant.RCS_LIST:
                    listType = ListType.RCS_LIST;
                    break;
                case PresenceConstant.RCS_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_POLL_LIST:
                    listType = ListType.RCS_POLL_LIST;
                    break;
                case PresenceConstant.RCS_POLL_BASIC_SPI_ONLY_LIST:
                    listType = ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
                    break;
                case PresenceConstant.RCS_REVOKEDCONTACTS_LIST:
                    listType = ListType.RCS_REVOKEDCONTACTS_LIST;
                    break;
                case PresenceConstant.RCS_BLOCKEDCONTACTS_LIST:
                    listType = ListType.RCS_BLOCKEDCONTACTS_LIST;
                    break;
            }

            Uri uri = mExtraData.getParcelable("contact_uri");

            mPresence.removeContactFromSpecificList(listType, PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Sends a presence invitation to the contact in "contact_uri".
     */
    public static class invite implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public invite(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            mPresence.invite(PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Revokes the contact in "contact_uri". Like invite, block and unblock, it reads only that one
     * key.
     */
    public static class revoke implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public revoke(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            mPresence.revoke(PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Blocks the contact in "contact_uri".
     */
    public static class block implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public block(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            mPresence.block(PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Unblocks the contact in "contact_uri".
     */
    public static class unblock implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public unblock(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            mPresence.unblock(PresenceTools.convertToOracleUri(uri));
        }
    }

    /**
     * Answers a presence invitation from the contact in "contact_uri" with the response coded in
     * "response_type".
     */
    public static class respondToInvitation implements Runnable {
        private final IPresence mPresence;
        private final Bundle    mExtraData;

        @Inject
        public respondToInvitation(@Assisted Bundle extra, IPresence presence) {
            Log.d(TAG, "subscribeFriendList instance created.");
            mPresence = checkNotNull(presence);
            mExtraData = checkNotNull(extra);
        }

        @Override
        public void run() {
            Uri uri = mExtraData.getParcelable("contact_uri");
            InvitationResponse invitationResponse = null;
            // Code 0 gives BLOCK, 1 REJECT, 2 IGNORE and 3 ACCEPT. A missing "response_type" reads
            // as 0 and so becomes BLOCK. Any other code passes null.
            switch (mExtraData.getInt("response_type")) {
                case PresenceConstant.BLOCK:
                    invitationResponse = InvitationResponse.BLOCK;
                    break;
                case PresenceConstant.REJECT:
                    invitationResponse = InvitationResponse.REJECT;
                    break;
                case PresenceConstant.IGNORE:
                    invitationResponse = InvitationResponse.IGNORE;
                    break;
                case PresenceConstant.ACCEPT:
                    invitationResponse = InvitationResponse.ACCEPT;
                    break;
            }
            mPresence.respondToInvitation(PresenceTools.convertToOracleUri(uri), invitationResponse);
        }
    }

}
