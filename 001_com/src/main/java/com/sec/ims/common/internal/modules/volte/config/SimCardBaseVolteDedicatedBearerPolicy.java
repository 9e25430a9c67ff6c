/*
 * Variant of the dedicated-bearer policy that ignores network interfaces and only checks the SIM
 * card state.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISimCard;

public class SimCardBaseVolteDedicatedBearerPolicy extends BaseVolteDedicatedBearerPolicy {
    @Inject
    public SimCardBaseVolteDedicatedBearerPolicy(INetworkState networkState, ISimCard simCard) {
        super(networkState, simCard);
    }

    @Override
    public boolean canStartDedicatedBearer() {
        // Only READY allows a bearer; every other state returns false.
        return (mSimCard.getState() == ISimCard.State.READY);
    }

}
