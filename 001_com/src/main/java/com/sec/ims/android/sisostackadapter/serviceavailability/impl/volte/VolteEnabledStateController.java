/*
 * Adds no behaviour of its own: it passes the conditions bound under the AVolte qualifier to
 * EnabledStateController, whose logic combines them into one enabled decision.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.AVolte;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.EnabledStateController;

import java.util.List;

/**
 * Class for VoLTE enabling/disabling
 * Object of this class provides way to make an decision if VoLTE feature should be temporary disabled or not
 */
@Singleton
public final class VolteEnabledStateController extends EnabledStateController {
    /**
     * Guice injects the list, so which conditions are combined is decided by the AVolte binding
     * and not by this class.
     */
    @Inject
    public VolteEnabledStateController(@AVolte List<IEnabledStateCondition> availabilitySources){
        super(availabilitySources);
    }
}
