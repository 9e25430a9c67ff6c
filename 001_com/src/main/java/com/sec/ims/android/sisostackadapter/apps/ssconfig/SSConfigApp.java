/*
 * Connects the SS configuration engine interface to an SSConfigEnabler and relays its
 * notifications back as engine events. Outgoing calls, the registration app id and the service API
 * command, go straight to the enabler, and the enabler's result comes back to the caller
 * unchanged. Incoming onImsEvent callbacks are wrapped in an SSConfigEngineEvent and posted
 * through the IEventNotifier. Both collaborators are injected once and kept for the object's whole
 * lifetime.
 */
package com.sec.ims.android.sisostackadapter.apps.ssconfig;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigEnabler;
import com.sec.ims.android.sisostackadapter.enablers.SSConfigNotificationDispatcher;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.ssconfig.events.SSConfigEngineEvent;
import com.sec.ims.common.internal.utils.Log;

/**
 * Guice singleton scope, so every injection point shares this one instance and therefore the same
 * enabler and notifier.
 */
@Singleton
public class SSConfigApp implements SSConfigNotificationDispatcher.ISSConfigListener,ISSConfigEngine {

    private final SSConfigEnabler mSSConfigEnabler;
    private static final String LOG_TAG = SSConfigApp.class.getSimpleName();
    private final IEventNotifier mEventNotifier;

    /**
     * Constructs object
     *
     * @param sSConfigEnabler {@link SSConfigEnabler}
     * @param eventNotifier {@link IEventNotifier}
     */
    @Inject
    public SSConfigApp(SSConfigEnabler sSConfigEnabler, IEventNotifier eventNotifier) {

        // Both dependencies are checked before anything is stored, so a null argument fails
        // construction with IllegalArgumentException rather than causing a NullPointerException on
        // the first forwarded call or posted event.
        Preconditions.checkArgument(sSConfigEnabler != null, "SSCibfug Enabler enabler can't be null");
        Preconditions.checkArgument(eventNotifier != null, "Event notifier can't be null");

        Log.d(LOG_TAG, "SSConfig  App constructor");
        this.mSSConfigEnabler = sSConfigEnabler;
        this.mEventNotifier = eventNotifier;

    }

    /**
     * Wraps the received event into an {@link SSConfigEngineEvent} and posts it
     * through the event notifier.
     */
    @Override
    public void onImsEvent(int evnt_id, int subId, int errCode, Object AddonData) {

        // All four values are copied into the event as received, with no filtering or translation.
        // AddonData is passed by reference and may be null.
        final SSConfigEngineEvent event = new SSConfigEngineEvent(evnt_id, subId, errCode, AddonData);
        Log.d(LOG_TAG, "ssconfig......reverse");
        postEvent(event);
    }

    private void postEvent(SSConfigEngineEvent event) {

        mEventNotifier.postEvent(event);
    }

    /**
     * Forwards the registration data to the {@link SSConfigEnabler}.
     */
    @Override
    public void setSSConfigRegApp(String appid) {

       Log.d(LOG_TAG, "inside SSConfigApp ...setSSConfigRegApp function ");
       // There is no validation here, so a null or empty appid reaches the enabler as given.
       mSSConfigEnabler.setSSConfigRegApp(appid);

    }

    /**
     * Forwards the service call to the {@link SSConfigEnabler}.
     * return the enabler's result
     */
    @Override
    public int mmSS_Svc_Api(int command_id,
                            int command_param,
		                    int calbck,
		                    String rcs_image,
		                    String image) {

       Log.d(LOG_TAG, "inside SSConfigApp ...mmSS_Svc_Api function ");
       // Arguments pass through untouched, and the enabler's int status is returned without being
       // interpreted.
       return  mSSConfigEnabler.mmSS_Svc_Api(command_id, command_param, calbck, rcs_image, image);

    }

}
