/*
 * Lifecycle operations plus startFetchConfiguration, which takes an IVolteConfigurationCallback of
 * IMoNode; the methods match IVolteApcsManager exactly, though neither interface extends the
 * other.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;

public interface IVolteApcsFetchController {

    void start();
    void init(final IInjector injector);
    void deInit();
    void stop();
    void startFetchConfiguration(final IVolteConfigurationCallback<IMoNode> callBack);

}
