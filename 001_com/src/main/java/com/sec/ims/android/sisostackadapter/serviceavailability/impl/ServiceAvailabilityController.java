/*
 * Combines the injected availability conditions by AND for a single service. It derives the set of
 * enabled services by running that check over every CoreService value. Exceptions thrown by any
 * condition propagate unchanged to the caller.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityController;
import com.sec.ims.common.external.engine.controller.CoreService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is a special container which aggregates conditions into single judgement on whether
 * particular service is available or not.
 */
@Singleton
public class ServiceAvailabilityController implements IServiceAvailabilityController {
    private List<IServiceAvailabilityCondition> mAvailabilitySources;

    @Inject
    public ServiceAvailabilityController(List<IServiceAvailabilityCondition> availabilitySources) {
        Preconditions.checkArgument(availabilitySources != null, "availabilitySources can't be NULL");
        mAvailabilitySources = availabilitySources;
    }

    @Override
    public boolean isServiceAvailable(CoreService coreService) throws IllegalArgumentException {
        Preconditions.checkArgument(coreService != null, "coreService can't be NULL!");
        // Starts true, so an empty condition list makes every service available.
        boolean enabled = true;
        for (IServiceAvailabilityCondition availabilitySource : mAvailabilitySources) {
            // Short-circuit: after the first false, the remaining conditions are skipped. For
            // example, with conditions [A, B] and A returning false, B is never asked.
            enabled = enabled && availabilitySource.isServiceAvailable(coreService);
        }
        return enabled;
    }

    @Override
    public Set<CoreService> getEnabledServices() {
        // A fresh HashSet is built on every call, so callers get no view onto internal state, and
        // iteration order is unspecified.
        Set<CoreService> enabledServices = new HashSet<CoreService>();

        for (CoreService service : CoreService.values()) {
            if (isServiceAvailable(service)) {
                enabledServices.add(service);
            }
        }

        return enabledServices;
    }
}
