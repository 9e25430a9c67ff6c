/*
 * Single-step cross-thread task that replaces the engine's VoLTE configuration with an empty one
 * built for the current subscriber's network. The constructor gets the engine by injection and
 * takes the two callbacks, the subscriber identity and the preferred interface set as assisted
 * arguments, and any null among them throws NullPointerException. On the business thread,
 * deployEmptyVolteConfig reads MCC and MNC from the subscriber's Mno and builds an
 * EmptyVolteConfiguration. It hands that configuration to the engine with the replaced callback,
 * then reports success to the other callback.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationReplacedCallback;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.volte.config.engine.EmptyVolteConfiguration;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Set;

public class EmptyVolteConfigDeployTask implements ICrossThreadTask {

    private final IVolteConfigurationCallback<Void> mVolteConfigurationCallback;
    private final IVolteConfigurationReplacedCallback mVolteConfigurationReplacedCallback;
    private final IVolteConfigurationEngine mVolteConfigEngine;
    private final SubscriberIdentity mSubscriberIdentity;
    /**
     * Interface types passed unchanged into every EmptyVolteConfiguration this task builds.
     */
    private final Set<INetworkState.NetInterfaceType> mPreferredPDNConfiguration;

    @Inject
    public EmptyVolteConfigDeployTask(IVolteConfigurationEngine volteConfigurationEngine,
            @Assisted IVolteConfigurationCallback<Void> autoConfigurationCallback,
            @Assisted IVolteConfigurationReplacedCallback emptyConfigurationReplacedCallback,
            @Assisted SubscriberIdentity subscriberIdentity,
            @Assisted Set<INetworkState.NetInterfaceType> preferredPDNInfo) {

        Preconditions.checkNotNull(autoConfigurationCallback);
        Preconditions.checkNotNull(emptyConfigurationReplacedCallback);
        Preconditions.checkNotNull(volteConfigurationEngine);
        Preconditions.checkNotNull(subscriberIdentity);
        Preconditions.checkNotNull(preferredPDNInfo);

        mVolteConfigurationCallback = autoConfigurationCallback;
        mVolteConfigurationReplacedCallback = emptyConfigurationReplacedCallback;
        mVolteConfigEngine = volteConfigurationEngine;
        mSubscriberIdentity = subscriberIdentity;
        mPreferredPDNConfiguration = preferredPDNInfo;
    }

    /**
     *  Deploys an empty VoLTE configuration
     */
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void deployEmptyVolteConfig() {
        // Both codes come from the same Mno and are converted to strings; the
        // EmptyVolteConfiguration constructor takes MCC first even though MNC is read first here.
        String mnc = mSubscriberIdentity.getMno().getMnc().toString();
        String mcc = mSubscriberIdentity.getMno().getMcc().toString();
        EmptyVolteConfiguration emptyConfiguration = new EmptyVolteConfiguration(mcc, mnc,
                mPreferredPDNConfiguration);

        // Success is reported only after updateConfiguration returns; if it throws, the exception
        // leaves this method and onSuccess is never called.
        mVolteConfigEngine.updateConfiguration(emptyConfiguration, mVolteConfigurationReplacedCallback);
        // The callback is typed on Void, so null is the only value it can carry.
        mVolteConfigurationCallback.onSuccess((null));
    }

    /**
     * Resource-thread errors are dropped here; this task's only step runs on the business thread.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        //no-op
    }

}
