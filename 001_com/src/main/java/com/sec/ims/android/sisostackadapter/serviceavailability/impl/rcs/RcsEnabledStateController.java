/*
 * Pins the generic enabled-state controller to the RCS condition list bound under ARcs and makes
 * it a Guice singleton, so all injections share one cached state.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.ARcs;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.EnabledStateController;

import java.util.List;

@Singleton
public final class RcsEnabledStateController extends EnabledStateController {
    @Inject
    public RcsEnabledStateController(@ARcs List<IEnabledStateCondition> availabilitySources) {
        super(availabilitySources);
    }
}
