/*
 * Maps each CoreService to one of two enabled-state controllers, injected through the ARcs and
 * AVolte binding annotations. A service is reported available exactly when its group's controller
 * is enabled. This class is a single availability condition, meant to be combined with others.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.ARcs;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.AVolte;
import com.sec.ims.common.external.engine.controller.CoreService;

@Singleton
public class EnabledStateServiceAvailability implements IServiceAvailabilityCondition {
    private final IEnabledStateController mRcsEnabledController;
    private final IEnabledStateController mVolteEnabledController;

    @Inject
    public EnabledStateServiceAvailability(@ARcs IEnabledStateController rcsEnabledController,
            @AVolte IEnabledStateController volteEnabledController) {
        Preconditions.checkArgument(rcsEnabledController != null, "rcsEnabledController can't be NULL!");
        Preconditions.checkArgument(volteEnabledController != null, "volteEnabledController can't be NULL!");
        mRcsEnabledController = rcsEnabledController;
        mVolteEnabledController = volteEnabledController;
    }

    @Override
    public boolean isServiceAvailable(CoreService coreService) throws IllegalArgumentException {
        Preconditions.checkArgument(coreService != null, "coreService can't be NULL!");

        // RCS membership is checked first, so a service that appears in both sets follows the RCS
        // controller.
        if (CoreService.RCS_SERVICES.contains(coreService)) {
            return mRcsEnabledController.isEnabled();
        } else if (CoreService.VOLTE_SERVICES.contains(coreService)) {
            return mVolteEnabledController.isEnabled();
        } else {
            // A service outside both sets throws a plain RuntimeException rather than
            // IllegalArgumentException. A null argument fails earlier, with
            // IllegalArgumentException from the precondition.
            throw new RuntimeException("Method called with service which is not RCS, nor VoLTE! " + coreService);
        }
    }
}
