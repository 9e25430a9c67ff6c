/*
 * Ties the broadcaster to an event bus: attach subscribes this object, which then announces the
 * VoLTE registration state on each engine state change, and detach unsubscribes it and announces
 * an UNREGISTERED VoLTE registration state.
 */
package com.sec.ims.common.internal.modules.voltecore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.voltecore.IVolteRegistrationEvent;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteRegisterBroadCaster;
import com.sec.ims.common.internal.modules.voltecore.business.events.VolteRegistrationEvent;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Listens to engine state events on the event bus and posts the VoLTE registration state they
 * give, and an unregistered VoLTE registration event when detached.
 *
 */
public class VoLTERegistrationBroadCaster implements IVolteRegisterBroadCaster {

    private final IEventBus mEventBus;

    @Inject
    public VoLTERegistrationBroadCaster(IEventBus eventBus) {
        // A null bus fails at construction with NullPointerException.
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    @Override
    public void attach() {
        // Registering makes the @Subscribe method below receive EngineStateChanged events.
        mEventBus.register(this);
    }

    @Override
    public void detach() {
        mEventBus.unregister(this);
        // Posted after unregistering on every detach, so listeners see UNREGISTERED whenever
        // broadcasting stops.
        mEventBus.post(new VolteRegistrationEvent(IVolteRegistrationEvent.VoLTERegistrationState.UNREGISTERED));
    }

    @Subscribe
    public void broadcastRegistrationInfo(EngineStateChanged evt) {
        // VoLTE is registered while the engine reports the VOLTE service registered on a bearer.
        boolean registered = evt.getRegisteredServices().containsKey(CoreService.VOLTE);
        mEventBus.post(new VolteRegistrationEvent(registered
                ? IVolteRegistrationEvent.VoLTERegistrationState.REGISTERED
                : IVolteRegistrationEvent.VoLTERegistrationState.UNREGISTERED));
    }
}
