/*
 * Drives SMSModule through its lifecycle. onCreate exposes ISMS bound to SMSModule, onStart
 * fetches the module from the injector, and later callbacks forward to it. onStart must run before
 * any forwarding callback, because those callbacks dereference mSMSModule. onLostConfiguration,
 * onPause and onStop are not forwarded, so the module's matching hooks are never called from here.
 */
package com.sec.ims.common.internal.modules.sms;

import com.sec.ims.common.external.business.ISMS;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

/**
 * {@link SMSSupervisor} manages lifecycle of {@link SMSModule}
 */
public class SMSSupervisor extends ModuleAdapter {

    private SMSModule mSMSModule;

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {

        // Makes the ISMS contract available, resolved to the SMSModule implementation.
        binder.expose(ISMS.class).to(SMSModule.class);
    }


    @Override
    public void onStart(IInjector injector) {

        /* Inject SMSModule with constructor injection */
        mSMSModule = injector.getInstance(SMSModule.class);
    }


    @Override
    public void onResume() {

        mSMSModule.onResume();
    }


    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // The engine is handed over before onAuthenticated subscribes the module, so incoming
        // events and send calls find a non-null engine.
        mSMSModule.setSMSEngine(injector.getInstance(ISMSEngine.class));

        mSMSModule.onAuthenticated();
    }


    @Override
    public void onConfigured() {

        mSMSModule.onConfigured();
    }


    @Override
    public void onLostConfiguration() {

    }


    /**
     * The network-type map is not passed on; the module only learns that service is on.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkType) {

        mSMSModule.onServiceOn();
    }


    @Override
    public void onServiceOff() {

        mSMSModule.onServiceOff();
    }


    @Override
    public void onLostAuthentication() {

        mSMSModule.onLostAuthentication();
    }


    @Override
    public void onPause() {

    }


    @Override
    public void onStop() {

    }

}
