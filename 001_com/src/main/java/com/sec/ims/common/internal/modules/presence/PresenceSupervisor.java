/*
 * Wires the presence feature into the module lifecycle: onCreate declares the dependency bindings,
 * onStart fetches the presence module from the injector, and the remaining callbacks forward
 * lifecycle events to that module. onAuthenticated hands the presence engine, the XDM engine and
 * the persistence provider to the module before passing the event on, so the module already holds
 * them when it handles authentication. Every forwarding callback uses the field set in onStart, so
 * onStart must run before any of them.
 */
package com.sec.ims.common.internal.modules.presence;

import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.modules.presence.decision.IPresenceDecision;
import com.sec.ims.common.internal.modules.presence.decision.PresenceDecisionController;
import com.sec.ims.common.internal.modules.presence.decision.configcache.APresenceConfigCache;
import com.sec.ims.common.internal.modules.presence.decision.configcache.IPresenceConfigurationCache;
import com.sec.ims.common.internal.modules.presence.decision.configcache.PresenceConfigurationCache;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecision;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecisionSetup;
import com.sec.ims.common.internal.modules.presence.decision.mno.PresenceMnoDefault;
import com.sec.ims.common.internal.modules.presence.utils.IPresenceEventBusRegister;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

@Singleton
public class PresenceSupervisor implements IBusinessModule {

    /**
     * Null until onStart; any forwarding callback that runs before then throws a
     * NullPointerException.
     */
    IPresenceModule mIPresenceModule;

    @Override
    public void onCreate(IModuleBinder builder) {      
        // IPresence is the only type registered through expose; every other type here goes through
        // bind.
        builder.expose(IPresence.class).to(PresenceModule.class);   
        builder.bind(IPresenceModule.class).to(PresenceModule.class);
        builder.bind(PresenceModule.class);     
        builder.bind(IPresenceControl.class).to(PresenceControl.class);
        builder.bind(IXdmControl.class).to(XdmControl.class);  
        builder.bind(IXdmOperationManager.class).to(XdmOperationManager.class);
        // The single PresenceDecisionController class is bound to three interfaces, including
        // IBusinessModule.
        builder.bind(IPresenceDecision.class).to(PresenceDecisionController.class);
        builder.bind(IPresenceMnoDecisionSetup.class).to(PresenceDecisionController.class);
        builder.bind(IBusinessModule.class).to(PresenceDecisionController.class);
        builder.bind(IPresenceMnoDecision.class).to(PresenceMnoDefault.class);       
        // The annotation keys this binding, so only injection points marked with
        // APresenceConfigCache receive PresenceConfigurationCache as their
        // IPresenceEventBusRegister.
        builder.bind(IPresenceEventBusRegister.class).annotatedWith(APresenceConfigCache.class).to(PresenceConfigurationCache.class);
        builder.bind(IPresenceConfigurationCache.class).to(PresenceConfigurationCache.class);               
    }

    @Override
    public void onStart(final IInjector injector) {
        mIPresenceModule = injector.getInstance(IPresenceModule.class);
    }

    @Override
    public void onResume() {
   
    }

    @Override
    public void onPause() {
    
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity subscriberIdentity) {
        mIPresenceModule.setPresenceEngine(injector.getInstance(IPresenceEngine.class));
        mIPresenceModule.setXdmEngine(injector.getInstance(IXdmEngine.class));        
        // The anonymous TypeLiteral subclass keeps the generic argument at runtime, which lets the
        // injector look up the binding for Lazy<IPresencePersistence> exactly.
        mIPresenceModule.setPresencePersistence(injector.getInstance(new TypeLiteral<Lazy<IPresencePersistence>>() {})); 
        // Runs after the three setters, so the module's own authentication handling already sees
        // both engines and the persistence provider.
        mIPresenceModule.onAuthenticated(injector, subscriberIdentity);
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> netInterfaceType) {
        mIPresenceModule.onServiceOn(netInterfaceType);
    }

    @Override
    public void onServiceOff() {
        mIPresenceModule.onServiceOff();
    }
    
    @Override
    public void onConfigured() {
        mIPresenceModule.onConfigured();
    }
    
    @Override
    public void onStop() {
      
    }

    @Override
    public void onLostConfiguration() {
        mIPresenceModule.onLostConfiguration();       
    } 

    @Override
    public void onLostAuthentication() {     
        // Persistence loss is reported to the module before the loss of authentication.
        mIPresenceModule.onPresencePersistenceLost();
        mIPresenceModule.onLostAuthentication();
    }
    
}
