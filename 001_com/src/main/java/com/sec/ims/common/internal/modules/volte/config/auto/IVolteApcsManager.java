/*
 * Same five operations as IVolteApcsFetchController, with startFetchConfiguration taking an
 * IVolteConfigurationCallback of IMoNode; the two interfaces are separate types.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;

public interface IVolteApcsManager {

    void start();
    void init(final IInjector injector);
    void deInit();
    void stop();
    void startFetchConfiguration(final IVolteConfigurationCallback<IMoNode> callBack);
}
