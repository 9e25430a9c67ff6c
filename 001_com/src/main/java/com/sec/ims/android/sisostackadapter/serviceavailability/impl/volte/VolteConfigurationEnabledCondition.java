/*
 * Reports whether VoLTE is switched on in the stack configuration, and turns every configuration
 * update into an enabled-change notification. isEnabled reads the configuration on each call
 * instead of caching it, so the posted event carries no value and receivers call isEnabled again.
 * attach registers this object on the event bus given at construction, which is what lets
 * onConfigurationUpdate be delivered at all, and detach removes it from that same bus.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class VolteConfigurationEnabledCondition implements IEnabledStateCondition {

    private final IEventBus mEventBus;
    private final IStackConfiguration mStackConfiguration;

	/**
	 * Constructor
	 */
    @Inject
    public VolteConfigurationEnabledCondition(IEventBus eventBus, IStackConfiguration stackConfiguration) {
        // Both collaborators are rejected with IllegalArgumentException if null, so the methods
        // below use the fields without further checks.
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");
        Preconditions.checkArgument(stackConfiguration != null, "stackConfiguration can't be NULL");
        mEventBus = eventBus;
        mStackConfiguration = stackConfiguration;
    }

	/**
	* Returns {@code true} if VoLTE Feature is enabled in config
	*
	* @return {@code true} if enabled
	*/
    @Override
    public boolean isEnabled() {
        return mStackConfiguration.getVolteConfiguration().isVolteEnabled();
    }

	/**
	* Attaches Enabled state condition (register EventBus listener)
	*/
    @Override
    public void attach() throws IllegalStateException {
        mEventBus.register(this);
    }

	/**
	* Detaches Enabled state condition (unregister from EventBus listening)
	*/
    @Override
    public void detach() throws IllegalStateException {
        mEventBus.unregister(this);
    }

	/**
	* Listener for configuration update ({@link IStackConfiguration.IConfigurationUpdateEvent}).
	* Transforms Configuration related events to {@link IEnabledStateCondition.IEnabledChangeEvent}
	* events
	*
	* @param event Configuration update event
	*/
    @Subscribe
    public void onConfigurationUpdate(IStackConfiguration.IConfigurationUpdateEvent event) {
        // An event is posted for every configuration update, even one that leaves the VoLTE flag
        // unchanged, so a receiver may be told of a change that did not happen.
        mEventBus.post(new IEnabledStateCondition.IEnabledChangeEvent(){});
    }
}
