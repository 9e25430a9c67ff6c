/*
 * Declares the presence module's lifecycle and state callbacks on top of IBusinessModule. It takes
 * the presence engine, the XDM engine and a lazily provided persistence layer through setters. The
 * callbacks come in pairs: start and stop, service on and off, pause and resume, and configuration
 * or authentication gained and lost.
 */
package com.sec.ims.common.internal.modules.presence;

import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public interface IPresenceModule extends IBusinessModule, IXdmEngineSetup, IPresenceEngineSetup {

    void onLostConfiguration();

    void onLostAuthentication();

    void onPresencePersistenceLost();

    void setPresenceEngine(IPresenceEngine engine);

    void setXdmEngine(IXdmEngine engine);

    void onCreate(IBusinessModule.IModuleBinder context);

    void onStart(IInjector binder);

    void onStop();

    /**
     * Receives a map from each configuration class to the network interface type in use for it.
     */
    void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> configsInuse);

    void onServiceOff();

    void onConfigured();

    void onAuthenticated(IInjector injector, SubscriberIdentity auth);

    void setPresencePersistence(Lazy<IPresencePersistence> persistence);

    void onPause();

    void onResume();

}
