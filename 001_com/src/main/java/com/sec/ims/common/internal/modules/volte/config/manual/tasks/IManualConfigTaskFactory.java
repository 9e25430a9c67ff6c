/*
 * Factory interface for the two manual-configuration parser tasks. Each method receives only the
 * per-use arguments, and the created task gets its other dependencies elsewhere, as
 * VolteHiddenMenuConfigDeflatorTask does with its injected parser.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.tasks;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteFetchConfigParams;
import com.sec.ims.common.internal.modules.volte.config.auto.VolteFetchConfigParserTask;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;

import java.io.InputStream;

/**
 * The hidden-menu task reports an IMoNode through its callback, while the fetch parser task
 * reports a Boolean.
 */
public interface IManualConfigTaskFactory {
    /**
     * Factory method to create a Parser task for Hidden MENU configurations 
     * See @VolteHiddenMenuConfigDeflatorTask for details
     */
    VolteHiddenMenuConfigDeflatorTask createHiddenMenuConfigTask(IVolteHiddenMenuConfig volteHiddenMenuConfig,
            IVolteConfigurationCallback<IMoNode> volteConfigurationCallback);

    /**
     * Factory method to create a Parser task for manual configurations 
     * See @VolteFetchConfigParserTask for details
     */
    VolteFetchConfigParserTask createVolteFetchParserTask(InputStream inputStream,
            IVolteFetchConfigParams volteFetchConfigParams, IVolteConfigurationCallback<Boolean> volteFetchConfigCallback);
}
