/*
 * A started service that routes presence intents to the translation layer. onCreate binds
 * IPresenceTranslation to PresenceTranslation and builds a factory for IPresenceCommandFactory.
 * onStart gets the translation from the injector and initializes it. onIntent then forwards each
 * intent whole to the method matching its action and ignores unknown actions. Binding is not
 * supported.
 */
package com.sec.ims.android.translation.presence;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.presence.interfaces.IPresenceCommandFactory;
import com.sec.ims.android.translation.presence.interfaces.IPresenceTranslation;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public class PresenceService extends TranslationService {

    public static final String TAG = PresenceService.class.getSimpleName();
    /**
     * Null until onStart, and onIntent refuses to run while it is null.
     */
    private IPresenceTranslation mTranslation;
    @Override
    public void onCreate(IInternalBinder binder) {
        binder.bind(IPresenceTranslation.class).to(PresenceTranslation.class);
        binder.bindFactory().build(IPresenceCommandFactory.class);
    }

    @Override
    protected void onIntent(Intent intent, int flags, int startId) {
        // Fails fast with a NullPointerException if an intent arrives before onStart or if the
        // intent is null.
        Preconditions.checkNotNull(mTranslation, "Translation layer is not instantiated.");
        Preconditions.checkNotNull(intent, "Passed intent was null.");

        // TextUtils.equals treats a null action as unequal to every string, so an intent without
        // an action passes through every branch and does nothing.
        if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.ADD_CONTACT_TO_SPECIFIC_USER_LIST")) {
            mTranslation.addContactToSpecificUserList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.BLOCK")) {
            mTranslation.block(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.INVITE")) {
            mTranslation.invite(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.PUBLISH_MY_INFORMATION")) {
            mTranslation.publishMyInformation(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.PUT_PERMANENT_MY_INFORMATION")) {
            mTranslation.putPermanentMyInformation(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.REMOVE_CONTACT_FROM_SPECIFIC_USER_LIST")) {
            mTranslation.removeContactFromSpecificUserList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.RESPOND_TO_INVITATION")) {
            mTranslation.respondToInvitation(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.REVOKE")) {
            mTranslation.revoke(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.SUBSCRIBE_FRIEND")) {
            mTranslation.subscribeFriend(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.SUBSCRIBE_FRIEND_LIST")) {
            mTranslation.subscribeFriendList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.SUBSCRIBE_SPECIFIC_USER_LIST")) {
            mTranslation.subscribeSpecificUserList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.SUBSCRIBE_SPECIFIC_USER")) {
            mTranslation.subscribeSpecificUser(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.UNBLOCK")) {
            mTranslation.unblock(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.UNSUBSCRIBE_FRIEND_LIST")) {
            mTranslation.unsubscribeFriendList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.UNSUBSCRIBE_SPECIFIC_USER_LIST")) {
            mTranslation.unsubscribeSpecificUserList(intent);
        } else if (TextUtils.equals(intent.getAction(), "com.sec.rcs.presence.action.UNSUBSCRIBE_USER")) {
            mTranslation.unsubscribeUser(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(IInjector injector) {
        mTranslation = injector.getInstance(IPresenceTranslation.class);
        mTranslation.init();
    }

    @Override
    public void onStop() {
    }

}
