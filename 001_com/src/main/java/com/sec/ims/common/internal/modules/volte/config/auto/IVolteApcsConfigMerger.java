/*
 * Combines a parsed configuration tree with a consolidated VoLTE configuration into an
 * IVolteConfiguration; DefaultApcsConfigMerger always throws instead.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.VolteConsolidatedConfig;

public interface IVolteApcsConfigMerger {
    IVolteConfiguration mergeConfig(final IMoNode configRoot, final VolteConsolidatedConfig config);
}
