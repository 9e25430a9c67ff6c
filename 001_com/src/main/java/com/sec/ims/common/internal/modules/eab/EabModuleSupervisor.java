/*
 * Maps the IBusinessModule lifecycle onto EabModule. onCreate binds the contact translator,
 * exposes EabModule as IEnhancedAddressBook and builds the persister-strategy factory. onStart
 * gets the module from the injector and starts it, and onAuthenticated and onLostAuthentication
 * switch its persistence on and off. The configuration and stop callbacks forward one to one, and
 * the pause, resume and service callbacks do nothing.
 */
package com.sec.ims.common.internal.modules.eab;

import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.eab.persistence.ContactTranslator;
import com.sec.ims.common.internal.modules.eab.persistence.IPersisterStrategyFactory;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public class EabModuleSupervisor implements IBusinessModule {
    private EabModule mEabModule;

    @Override
    public void onCreate(IModuleBinder binder) {
        binder.bind(new TypeLiteral<ITypeTranslator<com.sec.ims.common.external.platform.IContact, IContact>>() {})
                .to(ContactTranslator.class);
        binder.expose(IEnhancedAddressBook.class).to(EabModule.class);
        binder.bindFactory().build(IPersisterStrategyFactory.class);
    }

    @Override
    public void onStart(IInjector injector) {
        // mEabModule is null until this runs, so every other forwarding callback relies on onStart
        // having come first.
        mEabModule = injector.getInstance(EabModule.class);
        mEabModule.onStart();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        Lazy<IEabPersistence> blockedUriPersistence =
                injector.getInstance(new TypeLiteral<Lazy<IEabPersistence>>() {});
        mEabModule.onPersisterAvailable(blockedUriPersistence);
    }

    @Override
    public void onConfigured() {
        mEabModule.onConfigured();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {

    }

    @Override
    public void onServiceOff() {

    }

    @Override
    public void onLostConfiguration() {
        mEabModule.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        // Losing authentication drops back to the no-persistence strategy but leaves configuration
        // and event subscriptions as they are.
        mEabModule.onPersisterLost();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        mEabModule.onStop();
    }
}
