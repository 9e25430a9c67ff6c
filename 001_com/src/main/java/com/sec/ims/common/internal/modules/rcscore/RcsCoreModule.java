/*
 * Registers the RCS core's dependency-injection bindings and drives the resulting objects through
 * the module's start, resume, authentication, service and stop events. onCreate binds
 * implementations, operator-specific variants and factories, and exposes some interfaces to other
 * modules. onStart builds the URI API, the business API and the user-communication workflow, and
 * onStop deinitialises them. onAuthenticated obtains and attaches the subscriber-dependent
 * controllers, and onLostAuthentication detaches and clears them. The fields carry these instances
 * between events, so events must come in that order. Authentication-scoped fields are null before
 * onAuthenticated and after onLostAuthentication, and start-scoped ones are null after onStop.
 */
package com.sec.ims.common.internal.modules.rcscore;

import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.common.external.business.rcscore.ConnectionPreference;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationSource;
import com.sec.ims.common.external.business.rcscore.IUserNotificationSource;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.rcscore.business.ICoreBusinessApi;
import com.sec.ims.common.internal.modules.rcscore.business.IGenerateNetworkUriStrategy;
import com.sec.ims.common.internal.modules.rcscore.business.IIconStatusController;
import com.sec.ims.common.internal.modules.rcscore.business.IImsUrisApi;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsAutoConfBroadcaster;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreMnoCustomization;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsEnablingWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilitySource;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationManager;
import com.sec.ims.common.internal.modules.rcscore.business.IRegistrationController;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.IUserCommunicationWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCCache;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCCore;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCDisplayManager;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCFactory;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCStoreAndForward;
import com.sec.ims.common.internal.modules.rcscore.business.euc.EUCWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCCache;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCCore;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCDisplayManager;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCFactory;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCStoreAndForward;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.preference.ConnectionPreferenceTranslator;
import com.sec.ims.common.internal.modules.rcscore.business.preference.ConnectionPreferenceTypeTranslator;
import com.sec.ims.common.internal.modules.rcscore.business.preference.IConnectionPreferenceFactory;
import com.sec.ims.common.internal.modules.rcscore.business.uris.GsmaNetworkUriStrategy;
import com.sec.ims.common.internal.modules.rcscore.business.uris.ImsUris;
import com.sec.ims.common.internal.modules.rcscore.business.usercommunication.NotificationManager;
import com.sec.ims.common.internal.modules.rcscore.business.usercommunication.QueryManager;
import com.sec.ims.common.internal.modules.rcscore.business.usercommunication.UserCommunicationImpl;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.IconStatusController;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.NoMnoCustomization;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.RcsAutoConfBroadcaster;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.RcsEnablingWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.RegistrationController;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.VodafoneSpainCustomization;
import com.sec.ims.common.internal.modules.rcscore.business.workflow.WifiRegistrationFailureController;
import com.sec.ims.common.internal.modules.rcscore.peripherals.BatteryLow;
import com.sec.ims.common.internal.modules.rcscore.peripherals.IVanillaBehaviorControl;
import com.sec.ims.common.internal.modules.rcscore.peripherals.TermsAndConditions;
import com.sec.ims.common.internal.modules.rcscore.peripherals.VanillaModeHandler;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.List;
import java.util.Map;

/**
 * Manages the life cycles of the binded components
 */
public class RcsCoreModule implements IBusinessModule {

    /**
     * Set in onStart and cleared in onStop. onResume, onPause and both authentication callbacks
     * call it, so onStart must have run first.
     */
    private ICoreBusinessApi mBusinessApi;

    private IImsUrisApi mImsUrisApi;

    private IRegistrationController mRegistrationController;

    private IIconStatusController mIconStatusController;

    private IRcsAutoConfBroadcaster mAutoConfBroadcaster;

    /**
     * Kept from onStart so that onLostAuthentication can restore the URI API to this strategy when
     * the one resolved at authentication is dropped.
     */
    private IGenerateNetworkUriStrategy mDefaultNetworkUriStrategy;

    private IUserCommunicationWorkflow mUserCommunicationWorkflow;

    /**
     * Authentication-scoped, like the registration, icon, auto-configuration and EUC fields:
     * assigned in onAuthenticated and set to null in onLostAuthentication.
     */
    private WifiRegistrationFailureController mWifiRegistrationFailureController;

    private IEUCWorkflow mEUCWorkflow;

    /**
     * Only obtained in onAuthenticated. onServiceOn and onServiceOff dereference it, so those
     * events must arrive while authenticated or they throw NullPointerException.
     */
    private IEUCStoreAndForward mEUCStoreAndForward;

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {

        binder.bind(ICoreBusinessApi.class).to(BusinessApiImpl.class);
        binder.bind(IRcsEnablingWorkflow.class).to(RcsEnablingWorkflow.class);
        binder.bind(IRegistrationController.class).to(RegistrationController.class);
        binder.bind(WifiRegistrationFailureController.class);
        // Under the caseMno/defaultMno chain, Mno.VODAFONE_SPAIN gets VodafoneSpainCustomization
        // and every other operator gets NoMnoCustomization.
        binder.bindMnoCustomization(IRcsCoreMnoCustomization.class)
                .caseMno(Mno.VODAFONE_SPAIN, VodafoneSpainCustomization.class)
                .defaultMno(NoMnoCustomization.class);
        binder.bind(IIconStatusController.class).to(IconStatusController.class);
        // With only a default registered, every operator gets GsmaNetworkUriStrategy from this
        // binding.
        binder.bindMnoCustomization(IGenerateNetworkUriStrategy.class)
                .defaultMno(GsmaNetworkUriStrategy.class);
        binder.bind(IRcsAutoConfBroadcaster.class).to(RcsAutoConfBroadcaster.class);

        binder.bindFactory().build(ITaskFactory.class);
        binder.bind(IImsUrisApi.class).to(ImsUris.class);

        binder.bind(IUserCommunicationWorkflow.class).to(UserCommunicationImpl.class);
        // Any injection point asking for an Integer named "Simultaneous Queries Limit" receives 3.
        binder.bind(Integer.class).annotatedWith(Names.named("Simultaneous Queries Limit")).toInstance(3);

        binder.bind(IVanillaBehaviorControl.class).to(VanillaModeHandler.class);
        binder.bind(BatteryLow.class);
        binder.bind(TermsAndConditions.class);
        // The provider builds the List<IRcsRegistrationAvailabilitySource> from exactly the
        // classes passed here: VanillaModeHandler, BatteryLow and TermsAndConditions. A new source
        // has to be added to this call to appear in the list.
        binder.bind(new TypeLiteral<List<IRcsRegistrationAvailabilitySource>>(){}).toProvider(
                MoreProviders.listProvider(IRcsRegistrationAvailabilitySource.class, VanillaModeHandler.class, BatteryLow.class, TermsAndConditions.class));
        binder.bindFactory().build(IConnectionPreferenceFactory.class);

        // Both translator bindings use TypeLiteral because a generic type cannot be named by a
        // Class literal. BusinessApiImpl takes one translator for each direction.
        binder.bind(new TypeLiteral<ITypeTranslator<ConnectionPreference, IJoynInfo.ConnectionPreferenceType>>(){})
              .to(ConnectionPreferenceTranslator.class);
        binder.bind(new TypeLiteral<ITypeTranslator<IJoynInfo.ConnectionPreferenceType, ConnectionPreference>>(){})
              .to(ConnectionPreferenceTypeTranslator.class);

        binder.bind(IRcsRegistrationManager.class).to(RcsRegistrationManager.class);

        // These expose calls publish interfaces to other modules, each routed to an internal
        // binding. IRcsCore resolves through ICoreBusinessApi to the BusinessApiImpl singleton.
        binder.expose(IRcsCore.class).to(ICoreBusinessApi.class);
        binder.expose(IRcsCore.IImsUris.class).to(IImsUrisApi.class);
        binder.expose(IUserCommunicationManager.class).to(IUserCommunicationWorkflow.class);
        binder.expose(IUserCommunicationSource.class).to(QueryManager.class);
        binder.expose(IUserNotificationSource.class).to(NotificationManager.class);

        binder.bind(IEUCFactory.class).to(EUCFactory.class);
        binder.bind(IEUCDisplayManager.class).to(EUCDisplayManager.class);
        binder.bind(IEUCCache.class).to(EUCCache.class);
        binder.bind(IEUCWorkflow.class).to(EUCWorkflow.class);
        binder.bind(IEUCCore.class).to(EUCCore.class);
        binder.bind(IEUCStoreAndForward.class).to(EUCStoreAndForward.class);
    }

    @Override
    public void onStart(IInjector injector) {
        // The GSMA strategy is fetched by its concrete class, not through the operator-customised
        // binding, and is kept as the fallback restored on lost authentication.
        mDefaultNetworkUriStrategy = injector.getInstance(GsmaNetworkUriStrategy.class);
        mImsUrisApi = injector.getInstance(IImsUrisApi.class);
        // Each object is initialised right after it is obtained; the business API's init starts
        // the registration manager and the enabling workflow.
        mImsUrisApi.init();
        mBusinessApi = injector.getInstance(ICoreBusinessApi.class);
        mBusinessApi.init();

        mUserCommunicationWorkflow = injector.getInstance(IUserCommunicationWorkflow.class);
        // The workflow receives the injector itself, so it can resolve further instances on its
        // own.
        mUserCommunicationWorkflow.initialise(injector);
    }

    @Override
    public void onResume() {
        mBusinessApi.resume();
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // The operator-specific URI strategy is resolved only at this point, replacing the default
        // set up during onStart.
        mImsUrisApi.setNetworkUriStrategy(
                injector.getInstance(IGenerateNetworkUriStrategy.class));
        mRegistrationController = injector.getInstance(IRegistrationController.class);
        // Each controller is attached right after injection. The business API is notified last,
        // once all controllers are attached and the EUC workflow has started.
        mRegistrationController.attach();
        mWifiRegistrationFailureController = injector.getInstance(WifiRegistrationFailureController.class);
        mWifiRegistrationFailureController.attach();
        mIconStatusController = injector.getInstance(IIconStatusController.class);
        mIconStatusController.attach();
        mAutoConfBroadcaster = injector.getInstance(IRcsAutoConfBroadcaster.class);
        mAutoConfBroadcaster.attach();

        mEUCWorkflow = injector.getInstance(IEUCWorkflow.class);
        mEUCWorkflow.start();

        // Only obtained here, not started; service on and off events drive it.
        mEUCStoreAndForward = injector.getInstance(IEUCStoreAndForward.class);

        mBusinessApi.onAuthenticated();
    }

    @Override
    public void onConfigured() {

    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        // Forwards what the last onServiceOff stored, through the instance obtained in
        // onAuthenticated.
        mEUCStoreAndForward.forward();
    }

    @Override
    public void onServiceOff() {
        mEUCStoreAndForward.store();
    }

    @Override
    public void onLostConfiguration() {

    }

    @Override
    public void onLostAuthentication() {
        // The default URI strategy is restored first and the business API notified next. Then
        // every authentication-scoped object is detached and its field nulled, so the next
        // onAuthenticated fetches them all again.
        mImsUrisApi.setNetworkUriStrategy(mDefaultNetworkUriStrategy);
        mBusinessApi.onLostAuthentication();
        mWifiRegistrationFailureController.detach();
        mWifiRegistrationFailureController = null;
        mRegistrationController.detach();
        mRegistrationController = null;
        mIconStatusController.detach();
        mIconStatusController = null;
        mAutoConfBroadcaster.detach();
        mAutoConfBroadcaster = null;

        mEUCWorkflow.stop();
        mEUCWorkflow = null;
        // Dropped without any call on it, matching onAuthenticated, which never started it.
        mEUCStoreAndForward = null;
    }

    @Override
    public void onPause() {
        mBusinessApi.pause();
    }

    @Override
    public void onStop() {
        // Teardown mirrors onStart in reverse: user communication first, then the business API,
        // then the URI API, each field nulled after its own deinit.
        mUserCommunicationWorkflow.deinitialise();
        mUserCommunicationWorkflow = null;
        mBusinessApi.deinit();
        mBusinessApi = null;
        mImsUrisApi.deinit();
        mImsUrisApi = null;
    }
}
