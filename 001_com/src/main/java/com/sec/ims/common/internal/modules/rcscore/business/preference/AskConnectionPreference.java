/*
 * Connection preference that asks the user. It builds a query with a title, a body chosen by
 * roaming state and three answer labels, sends it through the user communication manager, and maps
 * the chosen label back to a callback. Every shown string comes from IJoynInfo resources, both
 * when the query is built and when a reply is matched, so the comparison uses the same lookup. The
 * controller the manager returns lets the caller abort the pending query.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.platform.JoynResources.Resources;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;

public class AskConnectionPreference implements IConnectionPreference {

    private final static String TAG = AskConnectionPreference.class.getSimpleName();

    private final IUserCommunicationManager mCommunicationManager;
    private final IJoynInfo                 mJoynInfo;
    /**
     * Fixed at construction through assisted injection; it selects the roaming or the home body
     * text.
     */
    private final boolean                   mIsRoaming;

    /**
     * Guice supplies the manager and IJoynInfo, while isRoaming comes from the
     * createAskConnectionPreference factory call; a null dependency fails at once with a
     * NullPointerException naming the argument.
     */
    @Inject
    public AskConnectionPreference(
            @Assisted boolean isRoaming,
            IUserCommunicationManager communicationManager,
            IJoynInfo joynInfo
    ) {
        mIsRoaming            = isRoaming;
        mCommunicationManager = Preconditions.checkNotNull(communicationManager, "communicationManager");
        mJoynInfo             = Preconditions.checkNotNull(joynInfo, "joynInfo");
    }

    @Override
    public IJoynInfo.ConnectionPreferenceType getType() {
        return IJoynInfo.ConnectionPreferenceType.ASK;
    }

    @Override
    public IUserCommunicationController getCurrentPreference(
            final IConnectionPreferenceCallback callback
    ) {
        Log.d(TAG, "getCurrentPreference()");

        // Returns the manager's controller directly, so what abort does is left to the manager.
        return mCommunicationManager.sendQuery(new IUserCommunicationQuery() {

            @Override
            public String getTitle() {
                return resource(Resources.JOYN_CONNECTION_NOTIFICATION_TITLE);
            }

            @Override
            public String getBody() {
                return (mIsRoaming)
                        ? resource(Resources.JOYN_CONNECTION_NOTIFICATION_ROAMING)
                        : resource(Resources.JOYN_CONNECTION_NOTIFICATION_HOME);
            }

            @Override
            public List<String> getPossibleResponses() {
                // The order is Always, No, Once, but onSuccess matches replies by text, not by
                // position.
                return Lists.newArrayList(
                        resource(Resources.JOYN_CONNECTION_NOTIFICATION_ALWAYS),
                        resource(Resources.JOYN_CONNECTION_NOTIFICATION_NO),
                        resource(Resources.JOYN_CONNECTION_NOTIFICATION_ONCE)
                );
            }

            @Override
            public String getSource() {
                return AskConnectionPreference.class.getSimpleName();
            }

        }, new IUserCommunicationCallback() {

            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess(" + response + ")");

                // A null reply counts as declining, so the callback still gets an answer.
                if (response == null) {
                    callback.onResult(false);

                } else if (response.equals(resource(Resources.JOYN_CONNECTION_NOTIFICATION_NO))) {
                    callback.onResult(false);

                } else if (response.equals(resource(Resources.JOYN_CONNECTION_NOTIFICATION_ONCE))) {
                    callback.onResult(true);

                } else if (response.equals(resource(Resources.JOYN_CONNECTION_NOTIFICATION_ALWAYS))) {
                    // Always does not call onResult; it reports a switch to the ALWAYS preference
                    // instead, leaving the caller to act on the new type.
                    callback.onPreferenceChanged(IJoynInfo.ConnectionPreferenceType.ALWAYS);

                } else {
                    // Any text that matches none of the three labels is treated like No.
                    callback.onResult(false);

                }
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "onFailure()");
                // A failed query also yields false, so failure never enables the connection.
                callback.onResult(false);
            }
        });
    }

    /**
     * Looked up on every call, not cached, so building the query and matching the reply each read
     * the current resource text.
     */
    private String resource(Resources name) {
        return mJoynInfo.getStringFromResources(name);
    }

}
