/*
 * Thin adapter between the engine's enhanced-contacts interface and the native enabler. Engine
 * calls are forwarded to the enabler with their arguments unchanged, and any boolean result is
 * returned as is. Native notifications arrive through onImsEvent, are wrapped whole in one
 * EnContactsEngineEvent and posted to the shared event notifier. No state is kept beyond the two
 * injected collaborators.
 */
package com.sec.ims.android.sisostackadapter.apps.enhanced.contacts;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsEnabler;
import com.sec.ims.android.sisostackadapter.enablers.EnContactsNotificationDispatcher;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.enhanced.contacts.events.EnContactsEngineEvent;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;
import java.util.Map;

@Singleton
public class EnContactsApp implements EnContactsNotificationDispatcher.IEnContactsListener, IEnContactsEngine {
    private final static String LOG_TAG = EnContactsApp.class.getSimpleName();

    private final EnContactsEnabler mEnabler;
    private final IEventNotifier mEventNotifier;

    @Inject
    public EnContactsApp(final EnContactsEnabler enabler, final IEventNotifier eventNotifier) {
        // Both dependencies are required. A null fails construction with IllegalArgumentException.
        Preconditions.checkArgument(enabler != null, "Vzw Enabler enabler can't be null");
        Preconditions.checkArgument(eventNotifier != null, "Event notifier can't be null");

        Log.d(LOG_TAG, "Vzw Eab App constructor");

        mEnabler = enabler;
        mEventNotifier = eventNotifier;
    }

    @Override
    public void onImsEvent(final int subFeatureView, final int eabEvent, final int respCode, final int contactCapInfo,
            final Object infoStr) {
        // All five native values are copied into the event as received, with no filtering or
        // interpretation, so the meaning of the codes is left to event subscribers.
        final EnContactsEngineEvent imsEabEvent = new EnContactsEngineEvent(subFeatureView, eabEvent, respCode,
                contactCapInfo, infoStr);
        postEvent(imsEabEvent);
    }

    private void postEvent(final EnContactsEngineEvent event) {
        mEventNotifier.postEvent(event);
    }

    @Override
    public boolean registerServiceCapabilityAvailabilityTemplate(final String serviceId, final String pidfTemplate) {
        // The enabler's boolean is returned unchanged; this class adds no checks of its own.
        return mEnabler.registerServiceCapabilityAvailabilityTemplate(serviceId, pidfTemplate);
    }

    @Override
    public boolean getRemoteCapabilitiesAndAvailability(final List<String> in_UriList, final String in_Str) {
        return mEnabler.getRemoteCapabilitiesAndAvailability(in_UriList, in_Str);
    }

    @Override
    public boolean publishCapabilitiesAndAvailability(final String in_Str, final Map<String, String> feature_list) {
        return mEnabler.publishCapabilitiesAndAvailability(in_Str, feature_list);
    }

    @Override
    public void contactSvcCallFunction(final int funcType, final int appHandle, final int svcHandle, final String params) {
        // Forwarded to invokeEabSvcAPI with the argument order kept. Nothing is returned to the
        // caller.
        mEnabler.invokeEabSvcAPI(funcType, appHandle, svcHandle, params);
    }
}
