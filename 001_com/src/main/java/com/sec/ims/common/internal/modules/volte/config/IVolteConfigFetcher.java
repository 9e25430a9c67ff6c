/*
 * Contract for fetching VoLTE configuration for one subscriber. init and deInit take the
 * subscriber identity and an injector. startFetching takes the access networks, a set of mNos and
 * a callback that receives an IVolteConfiguration. stopFetching has no arguments, and
 * requestInternalConfigDBRead asks for a fresh read from the internal database.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Set;

public interface IVolteConfigFetcher {

    void init(final SubscriberIdentity identity, final IInjector injector);
    void deInit();

    /**
     * Results are delivered through the callback, since the method returns nothing.
     */
    void startFetching(final Set<INetworkState.NetInterfaceType> accessNetworks, final Set<String> mNos, final IVolteConfigurationCallback<IVolteConfiguration> callback);
    void stopFetching();

    /**
     * Trigger for re-read of the VoLTE config from the internal config DB.
     */
    void requestInternalConfigDBRead();

}
