/*
 * Deploys a prepared VoLTE configuration to the engine on the business thread and reports the
 * result to a configuration callback. Construction injects the engine and takes the configuration,
 * subscriber identity, both callbacks, the VoLTE-enabled flag and the preferred interface set as
 * assisted values. The configuration root may be null only when VoLTE is disabled, and then null
 * is what gets deployed and passed to onSuccess. An IllegalArgumentException from the engine
 * becomes onFailure, as does any error reported from the resource thread.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationReplacedCallback;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Set;

import javax.annotation.Nullable;

/**
 *  Task to deploy a new adapted volte configuration.
 */
public class VolteDeployConfigurationTask implements ICrossThreadTask {
    private static final String TAG = VolteDeployConfigurationTask.class.getSimpleName();

    private final IVolteConfigurationEngine mVolteConfigurationEngine;
    private final SubscriberIdentity mSubscriberIdentity;
    private final IVolteConfigurationCallback<IVolteConfiguration> mAutoConfigurationCallback;
    private final IVolteConfigurationReplacedCallback mVolteConfigurationReplacedCallback;
    private final boolean isVolteEnabled;
    private final IVolteConfiguration mVolteConfig;
    private final Set<INetworkState.NetInterfaceType> mPreferredPDNConfiguration;

    @Inject
    public VolteDeployConfigurationTask(final IVolteConfigurationEngine volteConfigurationEngine,
            @Assisted @Nullable IVolteConfiguration configurationRoot,
            @Assisted SubscriberIdentity subscriberIdentity,
            @Assisted IVolteConfigurationCallback<IVolteConfiguration> autoConfigurationCallback,
            @Assisted IVolteConfigurationReplacedCallback rcsConfigurationReplacedCallback,
            @Assisted boolean volteEnabled,
            @Assisted Set<INetworkState.NetInterfaceType> preferredPDNInfo) {

        mVolteConfigurationEngine = Preconditions.checkNotNull(volteConfigurationEngine, "VolteConfigurationEngine");
        mSubscriberIdentity = Preconditions.checkNotNull(subscriberIdentity, "subscriberIdentity");
        mAutoConfigurationCallback = Preconditions.checkNotNull(autoConfigurationCallback, "autoConfigurationCallback");
        mVolteConfigurationReplacedCallback = Preconditions.checkNotNull(rcsConfigurationReplacedCallback,
                "VolteConfigurationReplacedCallback");

        // Example: volteEnabled true with a null root throws NullPointerException here;
        // volteEnabled false with a null root is accepted and stored.
        if (volteEnabled) {
            // Just assert that the incoming instance is not null only if VoLTE is enabled
            Preconditions.checkNotNull(configurationRoot, "configurationRoot");
        }
        this.isVolteEnabled = volteEnabled;
        this.mVolteConfig = configurationRoot;
        // preferredPDNInfo is stored without a null check, unlike the other assisted values.
        this.mPreferredPDNConfiguration = preferredPDNInfo;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void deployConfiguration() {
        Log.v(TAG, "Deploying configuration to engine");
        try {
            // The replaced callback is handed to the engine along with the configuration, while
            // the auto-configuration callback is driven by this method.
            mVolteConfigurationEngine.updateConfiguration(mVolteConfig,
                    mVolteConfigurationReplacedCallback);
            // Reached only if updateConfiguration returns normally; the same configuration object,
            // possibly null, is echoed back.
            mAutoConfigurationCallback.onSuccess(mVolteConfig);
        } catch (IllegalArgumentException e) {
            // Other exception types are not caught and leave the method without any callback.
            mAutoConfigurationCallback.onFailure(e);
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Log.e(TAG, "Error in resource thread", e);
        mAutoConfigurationCallback.onFailure(e);
    }
}
