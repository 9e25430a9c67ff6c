/*
 * Decides, stores and announces whether VoLTE is on, and caches the answer in mVolteEnabled. start
 * runs once: a fetch task reads the persisted flag, its business-thread callback derives the
 * effective value, and a persist task writes that value. The persist task's callback then reports
 * onStarted and posts a VOLTE_ON or VOLTE_OFF life-cycle event. setVolteEnabledByUser notes
 * whether a request differs from the cache and passes the caller's callback to an aggregator,
 * whose batches reach onAggregated. Subscriptions for TTY and WiFi calling events post further
 * life-cycle events. Fields are unsynchronized, so every call must arrive on the business thread.
 */
package com.sec.ims.common.internal.modules.voltecore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IAirplaneMode;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ITTYMode;
import com.sec.ims.common.external.platform.IWiFiCallMode;
import com.sec.ims.common.internal.modules.VolteLifeCycle;
import com.sec.ims.common.internal.modules.volte.config.ATTUSTTYSupportedPolicy;
import com.sec.ims.common.internal.modules.volte.config.BaseTTYSupportedPolicy;
import com.sec.ims.common.internal.modules.volte.config.ITTYSupportedPolicy;
import com.sec.ims.common.internal.modules.voltecore.ITaskFactory;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteEnablingWorkflow;
import com.sec.ims.common.internal.modules.voltecore.business.tasks.FetchVoLTEEnabledTask;
import com.sec.ims.common.internal.modules.voltecore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VolteEnablingWorkflow manages the process of enabling and disabling VoLTE.
 * 
 * <p>
 * This class is not thread safe and can only work reliably for VoLTE core, if it is required, that:
 * 1. All calls to higher layers (including VoLTE core modules) need to proceed on the business
 * thread (before they invoke a method in this class).
 * 2. For resource dependent methods (like persistence), they offer callback interface which is
 * only used by returning on the business thread.
 * 
 * 
 */
@Singleton
public class VolteEnablingWorkflow implements IVolteEnablingWorkflow,
        IBusinessAggregator.IListener<IVolteEnablingWorkflow.ISetCallback, List<IVolteEnablingWorkflow.ISetCallback>>,
        Lazy.ILoader<IBusinessAggregator<IVolteEnablingWorkflow.ISetCallback>> {

    /**
     * LOG_TAG for Log
     */
    private static final String LOG_TAG = VolteEnablingWorkflow.class.getSimpleName();

    /**
     * Field to store the policy and based on which strategy this workflow can work
     */
    private Map<Mno, Class<?>> mTTYSupportedPolicies;

    /**
     * Helper field to remember whether this observer was already started
     */
    private boolean mStarted = false;

    /**
     * Its just memory cache for volte enabled (or disabled) state and at the same time
     * can be affected by known VoLTE state changer (for now its setVolteEnabledByUser())
     */
    private boolean mVolteEnabled = false;

    /**
     * Its just memory stored flag used to confirm whether its possible to change volte state
     */
    private boolean mVolteStateChangeRequired = false;

    /**
     * Aggregator builder for building aggregator who aggregates calls for
     * setVolteEnabledByUser method.
     */
    private final IBusinessAggregatorBuilder mAggregatorBuilder;

    /**
     * Event bus used for posting life cycle events and receiving platform events
     */
    private final IEventBus mEventBus;

    /**
     * Executor to run tasks
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Task factory to create tasks.
     */
    private final ITaskFactory mTaskFactory;

    /**
     * For identifying Sim card's operator
     */
    private ISimCard mSimCard;

    /**
     * For accessing status of tty mode
     */
    private ITTYMode mTTYmode;

    /**
     * For accessing status of airplane mode
     */
    private IAirplaneMode mAirplaneMode;

    /**
     * For accessing status of wifi call mode
     */
    private IWiFiCallMode mWiFiCallMode;

    /**
     * Lazily created aggregator.
     */
    private final Lazy<IBusinessAggregator<ISetCallback>> mAggregator;

    /**
     * Constructor of {@link VolteEnablingWorkflow}
     * 
     * @param aggregatorBuilder
     *            Aggregator builder for building aggregator who aggregates
     *            calls for setVolteEnabledByUser method.
     * @param taskFactory
     *            Task factory to create tasks.
     */
    @Inject
    public VolteEnablingWorkflow(IBusinessAggregatorBuilder aggregatorBuilder,
            IEventBus eventBus, IBusinessExecutor businessExecutor, ITaskFactory taskFactory, ISimCard simcard, ITTYMode ttyMode, IAirplaneMode airplaneMode, IWiFiCallMode wifiCallMode) {
        super();
        // Every dependency is required; a null throws NullPointerException before any state is set
        // up.
        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mSimCard = Preconditions.checkNotNull(simcard);
        mTTYmode = Preconditions.checkNotNull(ttyMode);
        mAirplaneMode = Preconditions.checkNotNull(airplaneMode);
        mWiFiCallMode = Preconditions.checkNotNull(wifiCallMode);
        // load() below supplies the aggregator the first time mAggregator.get() is called, so no
        // aggregator exists until the first set request.
        mAggregator = Lazy.createLoader(this);
        Log.d(LOG_TAG, "Calling start injecting");
        // The policy table must exist before start, because getMnoSpecificStrategy reads it.
        initMnoSpecificStrategy();
    }

    /**
     * Maps operators to TTY policy classes rather than instances; a policy is built reflectively
     * on every lookup, so each listed class needs a public no-argument constructor.
     */
    private void initMnoSpecificStrategy() {
        mTTYSupportedPolicies = new HashMap<Mno, Class<?>>();
        mTTYSupportedPolicies.put(Mno.SKT_KOREA, BaseTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.LGU_KOREA, BaseTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_2, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_3, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_4, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_5, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_6, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_7, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_8, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.ATT_USA_9, ATTUSTTYSupportedPolicy.class);
        mTTYSupportedPolicies.put(Mno.VZW_USA, BaseTTYSupportedPolicy.class);
    }

    /**
     * It provides an instance of ITTYSupportedPolicy based on which a specific implementation of
     * policy would be selected and returned back.
     *
     * @return the policy for the SIM card's operator, or null if it could not be created
     */
    private ITTYSupportedPolicy getMnoSpecificStrategy() {
        // Default used when the SIM is absent or its operator is not in the table.
        Class<?> policy = BaseTTYSupportedPolicy.class;
        Mcc mccSim = null;
        Mnc mncSim = null;
        Mno mnoSim = null;
        try {
            // If the SIM is absent, the exception leaves mnoSim null and the lookup falls through
            // to the default.
            String mcc = mSimCard.getMcc();
            String mnc = mSimCard.getMnc();

            mccSim = Mcc.parseMcc(mcc);
            mncSim = Mnc.parseMnc(mnc);
            mnoSim = new Mno(mccSim, mncSim);
        } catch (ISimCard.SimAbsentException e) {
            Log.d(LOG_TAG, "SimAbsentException Caught");
        }
        try {
            // HashMap accepts a null key in containsKey, and nothing was stored under null, so an
            // absent SIM selects BaseTTYSupportedPolicy. A SIM whose Mno equals ATT_USA_3 instead
            // yields ATTUSTTYSupportedPolicy.
            if (mTTYSupportedPolicies.containsKey(mnoSim)) {
                policy = mTTYSupportedPolicies.get(mnoSim);
                // getConstructor finds only a public no-argument constructor; a missing one, or a
                // constructor that throws, lands in the catches below.
                return (ITTYSupportedPolicy) policy.getConstructor().newInstance();
            } else {
                return (ITTYSupportedPolicy) policy.getConstructor().newInstance();
            }
        } catch (InstantiationException ie) {
            Log.d(LOG_TAG, "InstantiationException Caught");
        } catch (IllegalAccessException iae) {
            Log.d(LOG_TAG, "IllegalAccessException Caught");
        } catch (IllegalArgumentException iae) {
            Log.d(LOG_TAG, "IllegalArgumentException Caught");
        } catch (InvocationTargetException ite) {
            Log.d(LOG_TAG, "InvocationTargetException Caught");
        } catch (NoSuchMethodException nse) {
            Log.d(LOG_TAG, "NoSuchMethodException Caught");
        }
        // Reached only when reflection failed; the caller treats null as no policy and keeps the
        // persisted value.
        return null;
    }

    /*
     * ------------------------------------------- ---- IVolteEnablingWorkflow interface -----
     * -------------------------------------------
     */
    @Override
    public void start(final IStartCallback callback) throws NullPointerException, IllegalStateException {
        Log.d(LOG_TAG, "Calling start");
        // The callback is checked before the started flag, so a null callback throws without using
        // up the single allowed start.
        Preconditions.checkNotNull(callback, "callback");
        Preconditions.checkState(!mStarted, "workflow already started");
        // Set before the asynchronous fetch is queued, so a second call throws
        // IllegalStateException even while the first start is still pending.
        mStarted = true;


        // Read the persisted VoLTE state, then decide and persist the
        // effective state.
        this.mBusinessExecutor.execute(this.mTaskFactory
                .createFetchVoLTEEnabledTask(new FetchVoLTEEnabledTask.IFetchCallback() {

                    // Runs on the business thread with the value read from persistence on the
                    // resource thread.
                    @Override
                    public void onSuccess(boolean enabled) {

                        Log
                                .d(LOG_TAG,
                                        "Fetched value from system property or database is :: "
                                        + enabled);
                        // The start callback reads mVolteEnabled only when persistence finishes,
                        // so it reports the value persisted below, not this fetched one.
                        IPersistCallback callbackEnable = buildStartPerssistCallback(callback);
                        boolean isSimReady = false;
                        ISimCard.State state = mSimCard.getState();
                        // Only READY counts; any other SIM state skips the TTY policy and keeps
                        // the fetched value.
                        if (state == ISimCard.State.READY) {
                            isSimReady = true;
                        }
                        if (isSimReady) {
                            ITTYSupportedPolicy ttyPolicy = getMnoSpecificStrategy();
                            if (ttyPolicy != null) {
                                Log.d(LOG_TAG, "isTTYSupported :: " + ttyPolicy.isTTYSupported());
                                // A policy that reports no TTY support leaves the fetched value
                                // untouched.
                                if (ttyPolicy.isTTYSupported()) {
                                    boolean isTTYEnabled = mTTYmode.isTTYEnabled();
                                    Log.d(LOG_TAG, "isTTYEnabled :: " + isTTYEnabled);
                                    // VoLTE stays on only if TTY is off. Fetched true with TTY
                                    // enabled gives false, fetched true with TTY disabled gives
                                    // true, and fetched false always gives false.
                                    mVolteEnabled = (!isTTYEnabled && enabled)? true : false; //NOSONAR
                                } else {
                                    mVolteEnabled = enabled;
                                }
                            } else {
                                mVolteEnabled = enabled;
                            }
                        } else {
                            mVolteEnabled = enabled;
                        }
                        boolean isWifiEnabledByUser = mWiFiCallMode.isWifiCallEnabledByUser();
                        Log.d(LOG_TAG, "start - isWifiEnabledByUser " + isWifiEnabledByUser);
                        Log.d(LOG_TAG, "mVolteEnabled :: " + mVolteEnabled);
                        // Whatever mVolteEnabled holds at this point is written back, and the
                        // start persist callback then answers the caller.
                        mBusinessExecutor.execute(mTaskFactory.createPersistVolteEnabledTask(
                                mVolteEnabled, callbackEnable));
                    }
                }));

        // Listen for TTY mode, airplane mode and WiFi call mode events
        this.mEventBus.register(this);
    }

    @Override
    public void setVolteEnabledByUser(boolean isVoLTEEnabled, ISetCallback callback)
            throws NullPointerException, IllegalStateException {
        // Unlike start, there is no started check, so a request made before start compares against
        // the initial false cache.
        Preconditions.checkNotNull(callback);
        // A single flag overwritten by each call. With the cache false, a request for true sets it
        // and a later request for false clears it, and onAggregated acts on the latest value.
        mVolteStateChangeRequired = (mVolteEnabled != isVoLTEEnabled) ? true : false;
        Log.d(LOG_TAG, "setVolteEnabledByUser :: " + isVoLTEEnabled);
        Log.d(LOG_TAG, "mVolteStateChangeRequired :: " + mVolteStateChangeRequired);
        // The callback joins the aggregator's current collection; results come back through
        // onAggregated and the persist callbacks, not from this method.
        mAggregator.get().aggregate(callback);
    }

    
    /*
     * ------------------------------------------- ---- ILoader interface -----
     * -------------------------------------------
     */
    @Override
    public IBusinessAggregator<ISetCallback> load() {
        Log.d(LOG_TAG, "load() - entry.");
        // This workflow is the listener, and a LinkedList collects the callbacks for each batch.
        IBusinessAggregator<ISetCallback> aggregator = this.mAggregatorBuilder
                .aggregatorWithListener(this).onCollection(Lists.<ISetCallback> newLinkedList());
        aggregator.finish();
        return aggregator;
    }

    /*
     * ------------------------------------------- ---- IListener methods -----
     * -------------------------------------------
     */
    @Override
    public boolean onAggregated(List<ISetCallback> aggregatedCallbacks) {
        Log.d(LOG_TAG, "Calling onAggregated.");
        // Built for every batch but used only on the persisting path.
        IPersistCallback callbackEnable = buildAggregatedPerssistCallback(aggregatedCallbacks);

        // Returns true when callers were answered in place, and false when a persist task is still
        // pending; that task's callback later calls finish() on the aggregator.
        boolean onAggregatedReturnValue = true;
        Log.d(LOG_TAG, "onAggregated :: " + mVolteStateChangeRequired);

        // No persistence and no life-cycle event on this path; callers just get the cached value.
        if (!mVolteStateChangeRequired) {
            // there is no change in state, just do not distribute it to core
            // we just return already known result
            for (ISetCallback callback : aggregatedCallbacks) {
                callback.onSuccess(this.mVolteEnabled);
            }
        } else {
            // only do persisting and aggregator communication if state change
            // was real and effective
            onAggregatedReturnValue = false;
            // A required change means the request differs from the cache, so flipping gives the
            // requested value; for example, cache true and request false gives false. The cache
            // changes before the write completes.
            mVolteEnabled = !mVolteEnabled;
            this.mBusinessExecutor.execute(this.mTaskFactory.createPersistVolteEnabledTask(
                        mVolteEnabled, callbackEnable));
        }
        return onAggregatedReturnValue;
    }

    /**
     * Every life-cycle announcement goes through here, mapping true to VOLTE_ON and false to
     * VOLTE_OFF on the event bus.
     */
    private void sendLifeCycleEvent(boolean volteEanbled) {
        Log.d(LOG_TAG, "sendLifeCycleEvent :: " + volteEanbled);
        // notify listeners about the VoLTE life cycle state
        this.mEventBus.post(volteEanbled ? VolteLifeCycle.VOLTE_ON : VolteLifeCycle.VOLTE_OFF);
    }

    /**
     * Builds the completion handler for start; it reads mVolteEnabled only when invoked, not when
     * built.
     */
    private IPersistCallback buildStartPerssistCallback(final IStartCallback callback) {
        Log.d(LOG_TAG, "buildStartPerssistCallback - entry ");
        return new IPersistCallback() {

            /*
             * ------------------------------------------- ---- methods for
             * IPersistCallback -----
             * -------------------------------------------
             */
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Starting life cycle with parameter: " + mVolteEnabled);
                // Reports the value just persisted and announces it with the same value.
                callback.onStarted(mVolteEnabled);
                sendLifeCycleEvent(mVolteEnabled);
            }

            @Override
            public void onError(Exception e) {
                Log.e(LOG_TAG, "error persisting VoLTE enabled information, SHUTTING DOWN!", e);
                // go to disabled state for VoLTE - regardless of real state
                // so give back callback with failure and fix our memory
                // variable
                callback.onStarted((mVolteEnabled = false));
                sendLifeCycleEvent((mVolteEnabled = false));
            }
        };
    }

    /**
     * Captures one batch of callbacks so the persist outcome reaches exactly those callers.
     */
    private IPersistCallback buildAggregatedPerssistCallback(final List<ISetCallback> aggregatedCallbacks) {
        Log.d(LOG_TAG, "buildAggregatedPerssistCallback - entry ");
        return new IPersistCallback() {

            /*
             * ------------------------------------------- ---- methods for
             * IPersistCallback -----
             * -------------------------------------------
             */
            @Override
            public void onSuccess() {
                // inform callers and listeners about the new VoLTE state
                // and finish the current aggregation
                Log.d(LOG_TAG, "Starting life cycle with parameter: " + mVolteEnabled);
                for (ISetCallback callback : aggregatedCallbacks) {
                    // Every caller in the batch gets the same new value, read from the cache that
                    // onAggregated already flipped.
                    callback.onSuccess(mVolteEnabled);
                }
                // Closes the batch that was left open when onAggregated returned false.
                mAggregator.get().finish();
                sendLifeCycleEvent(mVolteEnabled);
            }

            @Override
            public void onError(Exception e) {
                Log.e(LOG_TAG, "error persisting RCS enabled information, SHUTTING DOWN!", e);
                // go to disabled state for VoLTE - regardless of real state
                // so give back callback with failure and fix our memory
                // variable
                for (ISetCallback callback : aggregatedCallbacks) {
                    // Callers receive the exception instead of a value.
                    callback.onError(e);
                }
                mAggregator.get().finish();
                // The cache is forced to false and VOLTE_OFF is posted, even though callers were
                // given only the error.
                sendLifeCycleEvent((mVolteEnabled = false));
            }
        };
    }

    /**
     * Subscriber method for {@link ITTYMode.ITTYModeChangedEvent} events.
     *
     * @param ttyModeEvent
     *            TTY Mode or status
     */
    @Subscribe
    public void onTTYModeChanged(ITTYMode.ITTYModeChangedEvent ttyModeEvent) {
        Log.i(LOG_TAG, "ITTYModeChangedEvent - event received");
        // The cache is not changed; TTY only masks the event. TTY enabled posts VOLTE_OFF even
        // with the cache true, and TTY disabled posts the cached value.
        boolean isVolte = (!ttyModeEvent.isTTYEnabled() && mVolteEnabled) ? true : false;
        sendLifeCycleEvent(isVolte);
    }

    /**
     * Subscriber method for {@link IAirplaneMode.IAirplaneModeEvent} events.
     *
     * @param airplaneModeEvent
     *            Listens when AirplaneMode was changed
     */
    @Subscribe
    public void onAirplaneModeChanged(IAirplaneMode.IAirplaneModeEvent airplaneModeEvent) {
        Log.i(LOG_TAG, "IAirplaneModeEvent - event received");
        boolean isAirplaneModeEnabled = mAirplaneMode.isEnabled();
        Log.i(LOG_TAG,
                "IAirplaneModeEvent - event received-isAirplaneModeEnabled--" + isAirplaneModeEnabled);
    }

    /**
     * Subscriber method for {@link IWiFiCallMode.IWiFiCallModeChangedEvent} events.
     *
     * @param mEvent
     *            WiFi call mode change event.
     */
    @Subscribe
    public void onWiFiCallPreferenceChanged(IWiFiCallMode.IWiFiCallModeChangedEvent mEvent) {
        Log.d(LOG_TAG, "WiFiCallModeChangedEvent");
        boolean isWiFiCallEnabled = mEvent.isWiFiCallingEnabled();
        Log.d(LOG_TAG, "onWiFiCallPreferenceChanged - isWiFiCallEnabled = "
                + isWiFiCallEnabled + " : isVolteEnabled = " + mVolteEnabled);
        // The cache follows the WiFi calling flag, so the event posted is VOLTE_ON exactly when
        // WiFi calling is enabled, whatever the cache was before.
        mVolteEnabled = isWiFiCallEnabled;
        sendLifeCycleEvent(mVolteEnabled && isWiFiCallEnabled);
    }
}
