/*
 * Builds an engine configuration from a config tree and the current operator's MCC and MNC, then
 * submits it to the RCS configuration engine. The engine's success or failure callback is relayed
 * to the caller's IDeployCallback. Both the engine and the Mno come from Guice providers that are
 * queried on every deploy, so each call uses whatever those providers return at that moment.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.engine.deployer;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationReplacedCallback;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.EngineRcsConfiguration;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.gsm.Mno;

/**
 * Implementation of {@link IOnEngineDeployer}.
 */
public class OnEngineDeployerImpl implements IOnEngineDeployer {

    /**
     * Queried once per deploy call; no engine instance is kept between calls.
     */
    private Provider<IRcsConfigurationEngine> mEngineProvider;

    private Provider<Mno> mMnoProvider;

    @Inject
    public OnEngineDeployerImpl(Provider<IRcsConfigurationEngine> engineProvider,
                                Provider<Mno> mnoProvider) {
        // Guava's checkNotNull throws NullPointerException at construction time, so deploy never
        // needs to null-check the providers.
        mEngineProvider = Preconditions.checkNotNull(engineProvider, "engineProvider");
        mMnoProvider = Preconditions.checkNotNull(mnoProvider, "mnoProvider");
    }

    @Override
    public void deploy(IMoNode config, final IDeployCallback callback) throws NullPointerException {
        // These checks give the NullPointerException promised by the interface before any provider
        // or engine is touched.
        Preconditions.checkNotNull(config, "config can't be null");
        Preconditions.checkNotNull(callback, "callback can't be null");
        final EngineRcsConfiguration engineConfiguration;
        final Mno mno = mMnoProvider.get();
        // A tree with an "application" child is passed whole with the flag true; any other tree is
        // swapped for null with the flag false. MCC and MNC are supplied in both branches.
        if (config.getChild("application") != null) {
            engineConfiguration = new EngineRcsConfiguration(config, mno.getMcc().toString(), mno.getMnc().toString(), true);
        } else {
            engineConfiguration = new EngineRcsConfiguration(null, mno.getMcc().toString(), mno.getMnc().toString(), false);
        }

        // The IRcsConfiguration argument of either engine callback is ignored; only success or
        // failure reaches the caller.
        mEngineProvider.get().updateConfiguration(engineConfiguration, new IRcsConfigurationReplacedCallback() {
            @Override
            public void onSuccess(IRcsConfiguration configuration) {
                callback.onDeploySuccess();
            }

            @Override
            public void onFailure(IRcsConfiguration configuration) {
                callback.onDeployError();
            }
        });
    }
}
