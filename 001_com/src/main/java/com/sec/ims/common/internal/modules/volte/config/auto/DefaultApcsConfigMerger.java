/*
 * Merger that never merges: any call to mergeConfig throws IllegalStateException whose message
 * names the concrete class, whatever tree and configuration are passed.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.VolteConsolidatedConfig;

public class DefaultApcsConfigMerger implements IVolteApcsConfigMerger {

    @Override
    public IVolteConfiguration mergeConfig(final IMoNode configRoot, final VolteConsolidatedConfig config) {
        throw new IllegalStateException(getClass().getSimpleName() + " can't merge VoLTE configuration!!");
    }
}
