/*
 * Listens for registration failures. When an authentication failure involves any RCS service, it
 * pushes a configuration with version and validity set to zero straight to IValidConfigHandler,
 * bypassing the update queue and validation. register() and unregister() must alternate, starting
 * with register(), to subscribe this object to the event bus.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.workflow;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.RegistrationFailure;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.IMoTreeBuilder;
import com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler.IValidConfigHandler;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Set;

public class DoubleSip401HandlerImpl implements IDoubleSip401Handler
{
    private static final String VERS_VALIDITY = "/vers/validity";
    private static final String VERS_VERSION = "/vers/version";
    private static final String VALUE_ZERO = "0";

    private final IEventBus mEventBus;
    private final IValidConfigHandler mValidConfigHandler;
    private final Provider<IMoTreeBuilder> mMoTreeBuilderProvider;
    /**
     * Tracks the subscription, so a repeated register or unregister throws instead of reaching the
     * bus.
     */
    private boolean mRegistered = false;

    @Inject
    public DoubleSip401HandlerImpl(IEventBus eventBus,
        IValidConfigHandler validConfigHandler, Provider<IMoTreeBuilder> moTreeBuilderProvider)
    {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mValidConfigHandler = Preconditions.checkNotNull(validConfigHandler);
        mMoTreeBuilderProvider = Preconditions.checkNotNull(moTreeBuilderProvider);
        // Repeats the field initializer; the handler starts unsubscribed.
        mRegistered = false;
    }

    @Override
    public void register()
    {
        if (mRegistered)
        {
            throw new IllegalStateException("Registered event registration.");

        } else
        {
            mEventBus.register(this);
            mRegistered = true;
        }
    }

    @Override
    public void unregister()
    {
        if (!mRegistered)
        {
            throw new IllegalStateException("Unregistered event unregistration.");

        } else
        {
            mEventBus.unregister(this);
            mRegistered = false;
        }
    }

    @Subscribe
    public void deleteConfiguration(RegistrationFailure failure)
    {
        Preconditions.checkNotNull(failure);
        // Both conditions must hold: the reason is REG_AUTH_FAILURE and at least one failed
        // service is in CoreService.RCS_SERVICES. All other failures are ignored.
        if (failure.getReason() == RegistrationFailure.Reason.REG_AUTH_FAILURE
            && isThereRcsService(failure.getFailedServices().keySet()))
        {
            IMoTreeBuilder builder = mMoTreeBuilderProvider.get();
            builder.setParameter(VERS_VALIDITY, VALUE_ZERO);
            builder.setParameter(VERS_VERSION, VALUE_ZERO);
            try
            {
                // Goes straight to the handler, so this tree is broadcast, deployed or parked, and
                // stored like any validated config.
                mValidConfigHandler.setNewValidConfig(builder.build());

            }
            catch (IMoTreeBuilder.MoTreeBuildException e)
            {
                // A failure to build this fixed tree escapes the event handler unchecked.
                throw new RuntimeException("Exception while building \"validity=0\" config", e);
            }
        }
    }

    /**
     * Returns true at the first RCS service found; an empty set gives false.
     */
    private boolean isThereRcsService(Set<CoreService> services)
    {
        for (CoreService service : services)
        {
            if (CoreService.RCS_SERVICES.contains(service))
            {
                return true;
            }
        }
        return false;
    }
}
