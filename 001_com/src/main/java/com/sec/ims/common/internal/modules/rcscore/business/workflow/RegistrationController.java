/*
 * Tracks whether any RCS service is registered by watching EngineStateChanged events on the event
 * bus. It posts an empty IRcsRegistrationStatusChangedEvent whenever that state flips or the
 * controller detaches, and subscribers read the new state through isRcsRegistered.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsRegistrationStatusChangedEvent;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.internal.modules.rcscore.business.IRegistrationController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class RegistrationController implements IRegistrationController {

    private static final String LOG_TAG = RegistrationController.class.getSimpleName();

    private boolean mIsRegistered = false;

    private final IEventBus mEventBus;

    @Inject
    public RegistrationController(final IEventBus eventBus) {

        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    @Override
    public void attach() {

        Log.d(LOG_TAG, "attach()");

        mEventBus.register(this);
    }

    @Override
    public void detach() {

        Log.d(LOG_TAG, "detach()");

        // Reset before posting so that subscribers asking isRcsRegistered see false.
        mIsRegistered = false;
        mEventBus.unregister(this);
        mEventBus.post(new IRcsRegistrationStatusChangedEvent() {
        });
    }

    @Subscribe
    public void broadcastRegistrationInfo(final EngineStateChanged evt) {

        // The keys are copied so that retainAll filters the copy and leaves the event's map
        // intact; registered is true when at least one RCS service remains.
        final Set<CoreService> registeredRcsServices =
                new HashSet<CoreService>(evt.getRegisteredServices().keySet());
        registeredRcsServices.retainAll(CoreService.RCS_SERVICES);
        final boolean registered = !registeredRcsServices.isEmpty();

        Log.d(LOG_TAG, "broadcastRegistrationInfo() " + registered);

        // An event is posted only on a change, so repeated engine updates with the same result
        // stay silent.
        if (registered != mIsRegistered) {
            mIsRegistered = registered;
            mEventBus.post(new IRcsRegistrationStatusChangedEvent() {
            });
        }
    }

    @Override
    public boolean isRcsRegistered() {

        return mIsRegistered;
    }
}
