/*
 * Declares the bindings needed for VoLTE configuration and drives its controllers through the
 * business-module lifecycle. onCreate maps interfaces to implementations, using factories that
 * group a config source, an APCS info handler and an APCS merger, plus per-Mno choices with a
 * default fallback. onStart subscribes the module to the event bus and starts the dedicated-bearer
 * controller. onAuthenticated creates and starts the configuration controller; onServiceOn and
 * onServiceOff toggle it, and onLostAuthentication stops and discards it. The module also answers
 * ResumeConfigFetchEvent, posted by VolteConfigFetcher, by starting the configuration fetch again.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuDeflator;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.pcoproperties.BasePCOPropertiesGetter;
import com.sec.ims.common.internal.modules.pcoproperties.IPCOPropertiesGetter;
import com.sec.ims.common.internal.modules.volte.config.auto.DefaultApcsConfigMerger;
import com.sec.ims.common.internal.modules.volte.config.auto.DefaultApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsMnoConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.IDefaultMnoConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsConfigMerger;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsFetchController;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsManager;
import com.sec.ims.common.internal.modules.volte.config.auto.VolteApcsConfigParser;
import com.sec.ims.common.internal.modules.volte.config.auto.VolteApcsFetchController;
import com.sec.ims.common.internal.modules.volte.config.auto.VolteApcsManager;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt.IKTConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt.KoreaKTApcsConfigMerger;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt.KoreaKTApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt.KoreaKTVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.lgu.ILGUConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.lgu.KoreaLGUVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt.ISKTConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt.KoreaSKTApcsConfigMerger;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt.KoreaSKTApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt.KoreaSKTVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.auto.tasks.IAutoConfigTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.manual.HiddenMenuConfigHandler;
import com.sec.ims.common.internal.modules.volte.config.manual.IVolteHiddenMenuConfigFetcher;
import com.sec.ims.common.internal.modules.volte.config.manual.IVolteManualConfigParser;
import com.sec.ims.common.internal.modules.volte.config.manual.VolteManualConfigParser;
import com.sec.ims.common.internal.modules.volte.config.manual.events.ResumeConfigFetchEvent;
import com.sec.ims.common.internal.modules.volte.config.manual.tasks.IManualConfigTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.tasks.IVolteTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.utils.ISimCardBasedRegInfoGenerator;
import com.sec.ims.common.internal.modules.volte.config.utils.IsimBasedGenerator;
import com.sec.ims.common.internal.modules.volte.config.utils.UiccBasedGenerator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

/**
 * Volte Configuration module defines and bind all the elements required
 * for VoLTE configuration
 *
 */
public class VolteConfigModule implements IBusinessModule {

    private static final String LOG_TAG = VolteConfigModule.class.getSimpleName();
    /**
     * Created in onStart and used by every later lifecycle callback, so onStart must come before
     * onResume, onAuthenticated, onPause, onLostAuthentication and onStop.
     */
    private VolteDedicatedBearerController mVolteDedicatedBearerController;
    /**
     * Set only between onAuthenticated and onLostAuthentication. onServiceOn, onServiceOff and
     * handleResumeConfigFetchEvent use it without a null check.
     */
    private VolteConfigController mVolteConfigurationController;
    /**
     * Kept so onStop can unregister the same bus instance that onStart registered with.
     */
    private IEventBus mEventBus;

    @Override
    public void onCreate(IModuleBinder binder) {
        // These three task factories are built with no implement entries, unlike the factories
        // that follow.
        binder.bindFactory()
                .build(IVolteTaskFactory.class);
        binder.bindFactory()
                .build(IAutoConfigTaskFactory.class);
        binder.bindFactory()
                .build(IManualConfigTaskFactory.class);
        // Each factory interface gets its own IConfigSourceInfo, IApcsInfoHandler and
        // IVolteApcsConfigMerger implementations. VolteConfigFetcher reads the config source and
        // merger through whichever factory the Mno selection of IApcsMnoConfigInfoFactory resolves
        // to.
        binder.bindFactory()
                .implement(IConfigSourceInfo.class,
                        DefaultVolteConfigSourceInfo.class)
                .implement(IApcsInfoHandler.class, DefaultApcsInfoHandler.class)
                .implement(IVolteApcsConfigMerger.class, DefaultApcsConfigMerger.class)
                .build(IDefaultMnoConfigInfoFactory.class);
        // Same three roles as the default factory, but each one is filled by a class specific to
        // this factory.
        binder.bindFactory()
                .implement(IConfigSourceInfo.class,
                        KoreaKTVolteConfigSourceInfo.class)
                .implement(IApcsInfoHandler.class, KoreaKTApcsInfoHandler.class)
                .implement(IVolteApcsConfigMerger.class, KoreaKTApcsConfigMerger.class)
                .build(IKTConfigInfoFactory.class);
        binder.bindFactory()
                .implement(IConfigSourceInfo.class,
                        KoreaSKTVolteConfigSourceInfo.class)
                .implement(IApcsInfoHandler.class, KoreaSKTApcsInfoHandler.class)
                .implement(IVolteApcsConfigMerger.class, KoreaSKTApcsConfigMerger.class)
                .build(ISKTConfigInfoFactory.class);
        // This factory pairs its own config source with the default APCS info handler and merger,
        // so only what the config source reports differs from the default factory.
        binder.bindFactory()
                .implement(IConfigSourceInfo.class,
                        KoreaLGUVolteConfigSourceInfo.class)
                .implement(IApcsInfoHandler.class, DefaultApcsInfoHandler.class)
                .implement(IVolteApcsConfigMerger.class, DefaultApcsConfigMerger.class)
                .build(ILGUConfigInfoFactory.class);
        binder.bind(IVolteManualConfigParser.class).to(VolteManualConfigParser.class);
        // HiddenMenuConfigHandler backs both this fetcher interface and the deflator interface
        // registered below.
        binder.bind(IVolteHiddenMenuConfigFetcher.class).to(HiddenMenuConfigHandler.class);
        // VolteConfigFetcher's constructor needs the APCS manager and fetch controller bound in
        // the next lines, plus the executor, SIM card, bus and network info provided elsewhere.
        binder.bind(IVolteConfigFetcher.class).to(VolteConfigFetcher.class);
        binder.bind(IVolteApcsManager.class).to(VolteApcsManager.class);
        binder.bind(IVolteConfigParser.class).to(VolteApcsConfigParser.class);
        binder.bind(IVolteApcsFetchController.class).to(VolteApcsFetchController.class);
        // Uses expose instead of bind, the only entry here registered that way.
        binder.expose(IVolteHiddenMenuDeflator.class).to(HiddenMenuConfigHandler.class);
        // bind APCS MNO configuration factory based on MNO
        binder.bindMnoCustomization(IApcsMnoConfigInfoFactory.class)
                .caseMno(Mno.SKT_KOREA, ISKTConfigInfoFactory.class)
                .caseMno(Mno.KT_KOREA, IKTConfigInfoFactory.class)
                .caseMno(Mno.LGU_KOREA, ILGUConfigInfoFactory.class)
                .defaultMno(IDefaultMnoConfigInfoFactory.class);
        //bind base policy based on MNO
        binder.bindMnoCustomization(IReadFilesToBuffer.class)
                .caseMno(Mno.VZW_USA, BaseReadConfigFilesToBufferPolicy.class)
                .defaultMno(BaseReadConfigFilesToBufferPolicy.class);
        // One PCO properties getter serves every Mno. VolteConfigFetcher looks it up in init and
        // passes it into each consolidated config.
        binder.bind(IPCOPropertiesGetter.class)
                .to(BasePCOPropertiesGetter.class);
        //bind TTY supported policy based on MNO
        binder.bindMnoCustomization(ITTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_2, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_3, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_4, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_5, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_6, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_7, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_8, ATTUSTTYSupportedPolicy.class)
                .caseMno(Mno.ATT_USA_9, ATTUSTTYSupportedPolicy.class)
                .defaultMno(BaseTTYSupportedPolicy.class);
        // Three Mno values get UiccBasedGenerator and every other Mno gets IsimBasedGenerator.
        // VolteConfigFetcher hands the resolved generator to each VolteConsolidatedConfig.
        binder.bindMnoCustomization(ISimCardBasedRegInfoGenerator.class)
                .caseMno(Mno.TMOBILE_GERMANY, UiccBasedGenerator.class)
                .caseMno(Mno.TMO_USA, UiccBasedGenerator.class)
                .caseMno(Mno.TMO_USA_1, UiccBasedGenerator.class)
                .defaultMno(IsimBasedGenerator.class);
    }

    @Override
    public void onStart(final IInjector injector) {
        mEventBus = injector.getInstance(IEventBus.class);
        // Registering here lets handleResumeConfigFetchEvent receive events from onStart until
        // onStop.
        mEventBus.register(this);
        // The bearer controller is taken and started before authentication, and it is forwarded
        // every later lifecycle step.
        mVolteDedicatedBearerController = injector.getInstance(VolteDedicatedBearerController.class);
        mVolteDedicatedBearerController.onStart();
    }

    @Override
    public void onResume() {
        mVolteDedicatedBearerController.onResume();
    }

    @Override
    public void onAuthenticated(final IInjector injector, final SubscriberIdentity identity) {
        // A new controller is taken from the injector at each authentication and started with the
        // authenticated identity before the bearer controller is told.
        mVolteConfigurationController = injector.getInstance(VolteConfigController.class);
        mVolteConfigurationController.start(identity, injector);
        mVolteDedicatedBearerController.onAuthenticated(injector, identity);
    }

    /**
     * onConfigured and onLostConfiguration do nothing in this module.
     */
    @Override
    public void onConfigured() {
    }

    @Override
    public void onServiceOn(final Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        // The networkTypes map is not consulted, so any service-on turns deployment on.
        mVolteConfigurationController.setDeployEnabled(true);
    }

    @Override
    public void onServiceOff() {
        mVolteConfigurationController.setDeployEnabled(false);
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        // The controller is stopped before its reference is dropped, so the next onAuthenticated
        // starts with a fresh one.
        mVolteConfigurationController.stop();
        mVolteConfigurationController = null;
        mVolteDedicatedBearerController.onLostAuthentication();
    }

    @Override
    public void onPause() {
        mVolteDedicatedBearerController.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters first, mirroring onStart, which registers before starting the bearer
        // controller.
        mEventBus.unregister(this);
        mVolteDedicatedBearerController.onStop();
    }

    /**
     * Reached when VolteConfigFetcher.requestInternalConfigDBRead finds a hidden-menu config. It
     * restarts the fetch through the current configuration controller, which exists only after
     * onAuthenticated.
     */
    @Subscribe
    public void handleResumeConfigFetchEvent(ResumeConfigFetchEvent event) {
        Log.d(LOG_TAG, "ResumeConfigFetchEvent received");
        mVolteConfigurationController.startFetchConfigurationOperation();
    }
}
