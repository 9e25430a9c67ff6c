/*
 * Restricts PRESENCE and XDM to configurations where RCS is enabled and presence is in use,
 * reading the stack configuration on every call. Every other service passes.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityCondition;
import com.sec.ims.common.external.engine.controller.CoreService;

@Singleton
public class PresenceConfigurationAvailabilityCondition implements IServiceAvailabilityCondition {
    private final IStackConfiguration mStackConfiguration;

    @Inject
    public PresenceConfigurationAvailabilityCondition(IStackConfiguration stackConfiguration) {
        Preconditions.checkArgument(stackConfiguration != null, "stackConfiguration can't be NULL");
        mStackConfiguration = stackConfiguration;
    }

    @Override
    public boolean isServiceAvailable(CoreService coreService) throws IllegalArgumentException {
        Preconditions.checkArgument(coreService != null, "coreService can't be NULL!");
        // Defaults to true, so this condition only ever vetoes the two presence-related services.
        boolean result = true;
        if (coreService == CoreService.PRESENCE || coreService == CoreService.XDM) {
            // RCS being off takes precedence. The presence flag is read only when RCS is on, and
            // either flag being false gives false.
            if (!mStackConfiguration.getRcsConfiguration().isRcsEnabled()) {
                result = false;
            } else if (!mStackConfiguration.getRcsConfiguration().isUsePresence()) {
                result = false;
            }
        }
        return result;
    }
}
