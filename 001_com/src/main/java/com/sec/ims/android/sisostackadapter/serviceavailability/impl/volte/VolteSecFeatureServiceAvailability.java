/*
 * Decides whether a client may use a core service under the current VoLTE configuration. Only SMS,
 * SSCONFIG and ENHANCED_CONTACTS are gated, each by its own flag, and every other service is
 * reported as available. The flags are read on every call, so the result follows later
 * configuration changes.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityCondition;
import com.sec.ims.common.external.engine.controller.CoreService;

@Singleton
public class VolteSecFeatureServiceAvailability implements IServiceAvailabilityCondition {
    private final IStackConfiguration mStackConfiguration;

	/**
	 * Constructor
	 */
    @Inject
    VolteSecFeatureServiceAvailability(IStackConfiguration stackConfiguration){
        Preconditions.checkArgument(stackConfiguration != null, "stackConfiguration can't be NULL");
        mStackConfiguration = stackConfiguration;
    }

	/**
	 * Return {@code true} if service is available
	 * Service availability is considered as client is allowed to access to such functionality as API
	 *
	 * @param coreService Service to check
	 * @return {@code true} if service is enabled
	 */
    @Override
    public boolean isServiceAvailable(CoreService coreService) throws IllegalArgumentException {
        Preconditions.checkArgument(coreService != null, "coreService can't be NULL!");
        // Each clause passes unless the service is the one it names and that flag is off. For
        // example, SMS with isSmsEnabled false gives false, and SMS with it true gives true. Any
        // service outside the three short-circuits every clause without reading a flag.
        return (coreService != CoreService.SMS || mStackConfiguration.getVolteConfiguration().isSmsEnabled())
                && (coreService != CoreService.SSCONFIG || mStackConfiguration.getVolteConfiguration().isSSConfigEnabled())
                && (coreService != CoreService.ENHANCED_CONTACTS || mStackConfiguration.getVolteConfiguration().isEabEnabled());
    }
}
