/*
 * Builds the VoLTE configuration for one subscriber and hands it to a caller's callback. It starts
 * from the hidden-menu settings and can merge a remotely fetched APCS tree into them. init must
 * run first, because it gets the Mno-specific config source and merger factory that every later
 * step reads. startFetching then stores the callback and the preferred PDN and service sets, and
 * reads the hidden menu. If no hidden-menu config exists yet, the fetcher subscribes to the event
 * bus and tries again on HiddenMenuUpdateEvent. Results are always posted to the business thread,
 * and the APCS merge runs on the resource thread.
 */
package com.sec.ims.common.internal.modules.volte.config;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.external.business.voltecore.IVolteBootupConfigRead;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.external.platform.INwkInterfaceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.pcoproperties.IPCOPropertiesGetter;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsMnoConfigInfoFactory;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsConfigMerger;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsFetchController;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsManager;
import com.sec.ims.common.internal.modules.volte.config.manual.IVolteHiddenMenuConfigFetcher;
import com.sec.ims.common.internal.modules.volte.config.manual.events.HiddenMenuUpdateEvent;
import com.sec.ims.common.internal.modules.volte.config.manual.events.ResumeConfigFetchEvent;
import com.sec.ims.common.internal.modules.volte.config.utils.ISimCardBasedRegInfoGenerator;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Set;

public class VolteConfigFetcher implements IVolteConfigFetcher {

    private static final String LOG_TAG = VolteConfigFetcher.class.getSimpleName();

    private final IVolteHiddenMenuConfigFetcher mVolteHiddenMenuConfigFetcher;
    private final IBusinessExecutor mBusinessExecutor;
    private final IVolteApcsManager mVolteApcsManager;
    private final SubscriberIdentity mSubscriberIdentity;
    private final ISimCard mSimCard;
    private final IEventBus mEventBus;
    private INwkInterfaceInfo mNwkInterfaceInfo;

    /**
     * Callback for the current fetch. startFetching sets it and stopFetching clears it. It is read
     * only when a queued success or failure runnable runs on the business thread.
     */
    private IVolteConfigurationCallback<IVolteConfiguration> mVolteGetConfigCallback;
    /**
     * Rebuilt from the hidden menu on each successful read. The APCS merger changes this same
     * object in place before it reaches the callback, so the caller gets the merged instance.
     */
    private VolteConsolidatedConfig mVolteConfig;
    private IApcsMnoConfigInfoFactory mApcsMnoConfigInfoFactory;
    /**
     * Kept by startFetching so that a retry after HiddenMenuUpdateEvent builds the config with the
     * same PDN and service preferences.
     */
    private Set<NetInterfaceType> mPreferredPDNConfiguration;
    private Set<String> mPreferredServiceConfiguration;
    /**
     * True while this object is subscribed to the event bus, waiting for a hidden-menu update.
     * stopFetching checks it so that it unregisters only when a registration was made.
     */
    private boolean isRegisteredForEventBus = false;

    private IPCOPropertiesGetter mPCOPropertiesGetter;
    private ISimCardBasedRegInfoGenerator mSimCardBasedRegInfoGenerator;


    /**
     * Source switches that decide whether hidden-menu and APCS reads happen. It is set in init and
     * nulled in deInit, so readHiddenMenuConfiguration needs init to have run since the last
     * deInit.
     */
    private IConfigSourceInfo mVolteConfigSourceInfo;

    @Inject
    public VolteConfigFetcher(IVolteHiddenMenuConfigFetcher volteHiddenMenuConfigFetcher,
                              IBusinessExecutor businessExecutor,
                              ISimCard simcard,
                              IEventBus eventBus,
                              IVolteApcsFetchController apcsController,
                              IVolteApcsManager volteApcsManager,
                              SubscriberIdentity iden,
                              INwkInterfaceInfo nwkInterfaceInfo) {
        // Guava checkNotNull throws NullPointerException with the given message, so a missing
        // dependency fails at construction instead of on first use.
        mVolteHiddenMenuConfigFetcher = checkNotNull(volteHiddenMenuConfigFetcher,
                "VolteHiddenMenuConfigFetcher cannot be null");
        mBusinessExecutor = checkNotNull(businessExecutor, "BusinessExecutor can't be null");
        mEventBus = checkNotNull(eventBus, "EventBus can't be null!!");
        mVolteApcsManager = checkNotNull(volteApcsManager, "VolteApcsManager can't be null!!");
        mSubscriberIdentity = checkNotNull(iden, "SubscriberIdentity can't be null!!");
        mSimCard = checkNotNull(simcard, "SimCard can't be null!!");
        mNwkInterfaceInfo = checkNotNull(nwkInterfaceInfo,
                "Network interface information provider can't be null!!");

    }

    @Override
    public void init(SubscriberIdentity identity, IInjector injector) {
        // The factory resolves per Mno through VolteConfigModule's bindings. Its config source
        // must be non-null because readHiddenMenuConfiguration uses it without a check.
        mApcsMnoConfigInfoFactory = checkNotNull(
                injector.getInstance(IApcsMnoConfigInfoFactory.class),
                "APCS MNO configuration factory can't be null!!");
        mVolteConfigSourceInfo = checkNotNull(mApcsMnoConfigInfoFactory.getApcsConfigSource(),
                "Volte Config source Info can't be null!!");
        mVolteApcsManager.init(injector);
        // These two are fetched without null checks and passed straight into each
        // VolteConsolidatedConfig.
        mPCOPropertiesGetter = injector.getInstance(IPCOPropertiesGetter.class);
        mSimCardBasedRegInfoGenerator =
                injector.getInstance(ISimCardBasedRegInfoGenerator.class);
        Log.d(LOG_TAG, "init");
    }

    @Override
    public void startFetching(final Set<NetInterfaceType> pdnSet,
                              final Set<String> serviceList,
                              final IVolteConfigurationCallback<IVolteConfiguration>
                                      volteConfigurationCallback) {
        mVolteGetConfigCallback = checkNotNull(volteConfigurationCallback,
                "volteConfigurationCallback cannot be null");
        // checkNotNull returns its argument, so the caller's set objects themselves are kept and a
        // later retry sees any changes made to them.
        mPreferredPDNConfiguration = checkNotNull(pdnSet);
        mPreferredServiceConfiguration = checkNotNull(serviceList);
        Log.d(LOG_TAG, "startFetching");
        // Runs on the caller's thread. Only event-bus registration, unregistration and callback
        // delivery are posted to the business thread.
        readHiddenMenuConfiguration();
    }

    @Override
    public void stopFetching() {
        // The callback is cleared at once, while unregistering is queued behind any
        // business-thread work already posted.
        mVolteGetConfigCallback = null;
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // With this guard, a repeat stopFetching call, or one made when no wait was
                // pending, skips unregistering.
                if (isRegisteredForEventBus) {
                    isRegisteredForEventBus = false;
                    mEventBus.unregister(VolteConfigFetcher.this);
                }
            }
        });
    }

    @Override
    public void deInit() {
        // Stops the APCS manager before deinitialising it. After this, init must run again before
        // the next startFetching.
        mVolteApcsManager.stop();
        mVolteApcsManager.deInit();
        mVolteConfigSourceInfo = null;
    }

    /**
     * Delivered only while subscribed, which happens when the hidden menu had no config. It drops
     * the subscription so one update causes one re-read, then reads the hidden menu again on the
     * delivering thread; a still-null config subscribes again.
     */
    @Subscribe
    public void handleHiddenMenuUpdate(HiddenMenuUpdateEvent event) {
        isRegisteredForEventBus = false;
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.unregister(VolteConfigFetcher.this);
            }
        });
        readHiddenMenuConfiguration();
    }

    private void readHiddenMenuConfiguration() {
        Log.d(LOG_TAG, "installed correctly");
        // If the source turns hidden-menu fetching off, the method returns without building a
        // config or calling either callback method.
        if (mVolteConfigSourceInfo.isHiddenMenuFetchEnabled()) {
            IVolteHiddenMenuConfig hiddenMenuConfig =
                    mVolteHiddenMenuConfigFetcher.getVolteHiddenMenuConfig();
            if (hiddenMenuConfig != null) {
                Log.d(LOG_TAG, "HiddenMenuConfig is not null");
                mVolteConfig = new VolteConsolidatedConfig(hiddenMenuConfig,
                        mSubscriberIdentity, mPreferredPDNConfiguration,
                        mPreferredServiceConfiguration, mSimCard, mPCOPropertiesGetter,
                        mSimCardBasedRegInfoGenerator, mNwkInterfaceInfo);
                // The APCS step needs two switches: this hidden-menu flag and the config source
                // flag checked in fetchApcsMenuConfiguration. If either is off, the hidden-menu
                // config alone is reported as success.
                if (hiddenMenuConfig.getVolteAPCSFetchEnabled()){
                    fetchApcsMenuConfiguration();
                } else {
                    notifyConfigSuccess();
                }
            } else {
                Log.d(LOG_TAG, "HiddenMenuConfig is null");
                // wait for a hidden menu update before reading again
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        mEventBus.register(VolteConfigFetcher.this);
                        isRegisteredForEventBus = true;
                    }
                });
            }
        }
    }

    private void fetchApcsMenuConfiguration() {
        if (mVolteConfigSourceInfo.isAPCSFetchEnabled()) {
            // start is called before startFetchConfiguration. The anonymous callback sends the
            // returned tree to the merge path and any exception to notifyConfigFail.
            mVolteApcsManager.start();
            mVolteApcsManager.startFetchConfiguration(new IVolteConfigurationCallback<IMoNode>() {
                @Override
                public void onSuccess(IMoNode configRoot) {
                    handleApcsFetchSuccess(configRoot);
                }

                @Override
                public void onFailure(Exception e) {
                    handleApcsFetchFail(e);
                }
            });
        } else {
            notifyConfigSuccess();
        }
    }

    /**
     * A failed APCS fetch fails the whole request, and the hidden-menu config already built is not
     * reported.
     */
    private void handleApcsFetchFail(Exception e) {
        notifyConfigFail(e);
    }

    private void handleApcsFetchSuccess(IMoNode resp) {
        mergeApcsConfig(resp);
    }

    private void mergeApcsConfig(final IMoNode configRoot) {
        // The merge runs on the resource thread, and success is posted to the business thread only
        // after it finishes, so the callback receives the merged config.
        mBusinessExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                // The merger comes from the Mno factory and writes values from configRoot into
                // mVolteConfig in place.
                IVolteApcsConfigMerger apcsMerger = mApcsMnoConfigInfoFactory.getApcsMerger();
                apcsMerger.mergeConfig(configRoot, mVolteConfig);
                notifyConfigSuccess();
            }
        });
    }

    private void notifyConfigSuccess() {
        Log.d(LOG_TAG, "notifyConfigSuccess - Entry");
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when this runnable runs, not when the result was
                // queued.
                IVolteConfigurationCallback<IVolteConfiguration> callback = mVolteGetConfigCallback;
                if (callback != null) {
                    callback.onSuccess(mVolteConfig);
                }
            }
        });
    }

    private void notifyConfigFail(final Exception e) {
        Log.d(LOG_TAG, "notifyConfigFail - Entry");
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                IVolteConfigurationCallback<IVolteConfiguration> callback = mVolteGetConfigCallback;
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void requestInternalConfigDBRead() {
        // Checks the hidden-menu store directly. With no config it posts a bootup-read request
        // whose isVolteSettingReadRequested always returns true. Otherwise it posts
        // ResumeConfigFetchEvent, which VolteConfigModule answers by starting the controller's
        // fetch again.
        IVolteHiddenMenuConfig hiddenMenuConfig =
                mVolteHiddenMenuConfigFetcher.getVolteHiddenMenuConfig();
        if (hiddenMenuConfig == null) {
            Log.d(LOG_TAG, "Notify to read boot up configuration read");
            mEventBus.post(new IVolteBootupConfigRead() {
                @Override
                public boolean isVolteSettingReadRequested() {
                    return true;
                }
            });
        } else {
            Log.d(LOG_TAG, "not null??");
            mEventBus.post(new ResumeConfigFetchEvent());
        }

    }
}
