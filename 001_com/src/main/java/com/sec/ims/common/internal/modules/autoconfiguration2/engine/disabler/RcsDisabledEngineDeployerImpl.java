/*
 * Submits an empty configuration to the RCS configuration engine and relays the engine's outcome
 * to the caller. It needs no config tree and no operator codes. The engine is fetched from its
 * provider on every call.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.engine.disabler;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationReplacedCallback;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.EngineRcsConfiguration;

public class RcsDisabledEngineDeployerImpl implements IRcsDisabledEngineDeployer {
    private final Provider<IRcsConfigurationEngine> mRcsConfigurationEngineProvider;

    @Inject
    public RcsDisabledEngineDeployerImpl(Provider<IRcsConfigurationEngine> rcsConfigurationEngineProvider) {
        mRcsConfigurationEngineProvider = Preconditions.checkNotNull(rcsConfigurationEngineProvider, "rcsConfigurationEngineProvider can't be null");
    }

    @Override
    public void deploy(final IRcsDisabledEngineDeployer.IDeployCallback callback) throws NullPointerException {
        // This check fails fast before the engine is fetched, which meets the NullPointerException
        // contract of the interface.
        Preconditions.checkNotNull(callback, "callback can't be null");
        IRcsConfigurationEngine engine = mRcsConfigurationEngineProvider.get();
        // Every argument is null and the flag is false. Unlike the fallback in
        // OnEngineDeployerImpl, no MCC or MNC is passed.
        engine.updateConfiguration(new EngineRcsConfiguration(null, null, null, false), new IRcsConfigurationReplacedCallback() {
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
