/*
 * Decides whether a VoLTE dedicated bearer may start by checking the currently connected network
 * interfaces. Both collaborators are injected and null-checked once at construction. The fields
 * are package-visible, so subclasses can read them.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISimCard;

import java.util.Set;

public class BaseVolteDedicatedBearerPolicy implements IVolteDedicatedBearerPolicy {
    INetworkState mNetworkState;
    ISimCard mSimCard;

    @Inject
    public BaseVolteDedicatedBearerPolicy(INetworkState networkState, ISimCard simCard) {
        // Fails fast with a NullPointerException, so the policy methods never dereference a null
        // collaborator.
        Preconditions.checkNotNull(networkState);
        Preconditions.checkNotNull(simCard);

        mNetworkState = networkState;
        mSimCard = simCard;
    }

    @Override
    public boolean canStartDedicatedBearer() {
        Set<INetworkState.NetInterfaceType> connectedInterfaces = mNetworkState.getConnectedInterfaceIdentifiers();
        // A set without MOBILE, including an empty set, yields false.
        return connectedInterfaces.contains(INetworkState.NetInterfaceType.MOBILE);
    }

}
