/*
 * Reports RCS as enabled directly from the stack configuration. While attached to the event bus,
 * it turns each configuration update into an enabled-change event, so subscribers learn the value
 * may have changed.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class RcsConfigurationEnabledCondition implements IEnabledStateCondition {
    private final IEventBus mEventBus;
    private final IStackConfiguration mStackConfiguration;

    @Inject
    public RcsConfigurationEnabledCondition(IEventBus eventBus, IStackConfiguration stackConfiguration) {
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");
        Preconditions.checkArgument(stackConfiguration != null, "stackConfiguration can't be NULL");
        mEventBus = eventBus;
        mStackConfiguration = stackConfiguration;
    }

    @Override
    public boolean isEnabled() {
        // Read live on every call with nothing cached, so the result stays current even when
        // detached.
        return mStackConfiguration.getRcsConfiguration().isRcsEnabled();
    }

    @Override
    public void attach() throws IllegalStateException {
        mEventBus.register(this);
    }

    @Override
    public void detach() throws IllegalStateException {
        mEventBus.unregister(this);
    }

    @Subscribe
    public void onConfigurationUpdate(IStackConfiguration.IConfigurationUpdateEvent event) {
        // Posts an anonymous IEnabledChangeEvent on every update, whether or not the RCS flag
        // changed. Subscribers must call isEnabled to get the actual value.
        mEventBus.post(new IEnabledChangeEvent() {});
    }
}
