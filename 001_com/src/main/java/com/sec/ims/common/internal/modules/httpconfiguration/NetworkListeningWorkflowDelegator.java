/*
 * Enables a delegate workflow only while two conditions both hold: this object has been enabled,
 * and the platform reports a usable network that is not WiFi and not emergency-only. Each
 * condition that becomes true calls decrease on the MultiConditionTrigger and each that becomes
 * false calls increase. The trigger's perform enables the delegate with the stored identity, and
 * unperform disables it. The two boolean flags make every update act only on a change, and the
 * network state is read at enable time and on each network event while subscribed.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.MultiConditionTrigger;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This class delegates {@link IHttpConfigurationWorkflow#enableHttpConfigurationFlow(SubscriberIdentity)} and
 * {@link IHttpConfigurationWorkflow#disableHttpConfigurationFlow()} methods calls to other
 * instance of {@link IHttpConfigurationWorkflow}. When {@code enableHttpConfigurationFlow()} is
 * invoked and {@link MultiConditionTrigger} is active then other instance of
 * {@code IHttpConfigurationWorkflow} is enabled. When {@code disableHttpConfigurationFlow()} is
 * invoked, or network state changed to inactive then {@code IHttpConfigurationWorkflow} is
 * disabled.
 * </p>
 */
@Singleton
public class NetworkListeningWorkflowDelegator implements IHttpConfigurationWorkflow {
    private final static String LOG_TAG = NetworkListeningWorkflowDelegator.class.getSimpleName();

    /**
     * Number of condition which need to be active to enable workflow
     */
    private final static int INITIAL_CONDITION_NUMBER = 2;
    /**
     * A single instance, so the unregister in disableHttpConfigurationFlow removes exactly what
     * enableHttpConfigurationFlow registered.
     */
    private final NetworkSubscriber mNetworkSubscriber = new NetworkSubscriber();

    /**
     * Delegate instance of workflow which will be enable/disable according to status of
     * this workflow and status of network
     */
    private final IHttpConfigurationWorkflow mWorkflow;

    /**
     * Object responsible for providing network state information
     */
    private final INetworkState mNetworkState;

    /**
     * EventBus from which this class receives network state events
     */
    private final IEventBus mEventBus;

    /**
     * Current subscriber identity with which {@link #enableHttpConfigurationFlow} was invoked
     */
    private SubscriberIdentity mIdentity;

    /**
     * Object which is responsible for correct call of
     * {@link IHttpConfigurationWorkflow#enableHttpConfigurationFlow(SubscriberIdentity)} or
     * {@link IHttpConfigurationWorkflow#disableHttpConfigurationFlow()}
     * on target workflow, dependently on received calls of
     * {@link IHttpConfigurationWorkflow#enableHttpConfigurationFlow(SubscriberIdentity)} or
     * {@link IHttpConfigurationWorkflow#disableHttpConfigurationFlow()} on this class and network
     * state
     */
    private final MultiConditionTrigger mConditionTriger = MultiConditionTrigger.create(
            INITIAL_CONDITION_NUMBER, new MultiConditionTrigger.ICommand() {
        @Override
        public void perform() {
            Log.i(LOG_TAG, "all conditions met - enabling HTTP configuration workflow");
            // mIdentity is set in enableHttpConfigurationFlow before any decrease, so it is
            // present whenever both conditions hold.
            mWorkflow.enableHttpConfigurationFlow(mIdentity);
        }

        @Override
        public void unperform() {
            Log.i(LOG_TAG, "conditions unsatisfied - disabling HTTP configuration workflow");
            // Runs when either condition is lost after both held, for example on a network event
            // that finds only WiFi.
            mWorkflow.disableHttpConfigurationFlow();
        }
    });

    /**
     * Current network status. True means that network is currently present
     */
    private boolean mNetworkEnabled = false;

    /**
     * Status of workflow. True means that this workflow is currently enabled
     */
    private boolean mWorkflowEnabled = false;

    @Inject
    public NetworkListeningWorkflowDelegator(@Named("original") IHttpConfigurationWorkflow delegate,
            INetworkState networkState, IEventBus eventBus) {
        Preconditions.checkNotNull(delegate);
        Preconditions.checkNotNull(networkState);
        Preconditions.checkNotNull(eventBus);

        mWorkflow = delegate;
        mNetworkState = networkState;
        mEventBus = eventBus;

    }

    @Override
    public void enableHttpConfigurationFlow(SubscriberIdentity identity) {
        Preconditions.checkNotNull(identity);
        Preconditions.checkState(!mWorkflowEnabled, "Workflow is already enabled");

        // The identity must be stored before the workflow condition is counted, because if the
        // network is already usable the following read may complete the trigger at once.
        mIdentity = identity;
        updateWorkflowStatus(true);
        updateNetworkStatus(readNetworkStatusFromPlatform());
        // Subscribing only after the initial read means the current state comes from the platform
        // query and later changes come from events.
        mEventBus.register(mNetworkSubscriber);

    }

    @Override
    public void disableHttpConfigurationFlow() {
        Preconditions.checkState(mWorkflowEnabled, "Workflow is already disabled");

        // Unregistering first stops a network event from raising the network condition again
        // during the teardown. Forcing the network condition false runs unperform if both
        // conditions held, and the next enable re-reads the platform.
        mEventBus.unregister(mNetworkSubscriber);
        //workflow will be disabled by network status
        updateNetworkStatus(false);
        updateWorkflowStatus(false);
    }

    @Override
    public void resetWorkflow() {
        // Reset is allowed only while this delegator is disabled, and it is passed straight to the
        // delegate.
        Preconditions.checkState(!mWorkflowEnabled, "Workflow can't be enabled");

        mWorkflow.resetWorkflow();
    }

    public class NetworkSubscriber {
        private NetworkSubscriber() {}

        @Subscribe
        public void handleNetworkStateEvent(INetworkState.INetworkStateEvent event) {
            // The event's contents are ignored and the network state is queried again, so any
            // network event re-evaluates the usable bearers.
            updateNetworkStatus(readNetworkStatusFromPlatform());
        }
    }

    /**
     * Checks on platform if active network interface are supported.
     *
     * @return true if active interfaces can be used (not denied) for http auto-configuration
     */
    private boolean readNetworkStatusFromPlatform() {
        // Connected interfaces are mapped to bearer types, and duplicates collapse in the set.
        // {EMERGENCY} becomes empty and yields false, and {WIFI, EMERGENCY} yields false. Any WiFi
        // bearer yields false even alongside another bearer, and only non-WiFi, non-emergency
        // bearers yield true.
        Set<INetworkState.NetInterfaceType> netTypeSet = mNetworkState.getConnectedInterfaceIdentifiers();
        Set<INetworkState.BearerType> bearerSet = new HashSet<INetworkState.BearerType>();
        for (INetworkState.NetInterfaceType type : netTypeSet) {
            bearerSet.add(mNetworkState.getBearerType(type));
        }
        Log.i(LOG_TAG, "active bearer types: " + bearerSet);
        //excluding emergency bearer
        bearerSet.remove(INetworkState.BearerType.EMERGENCY);
        boolean retValue = true;
        if (bearerSet.isEmpty()) {
            Log.w(LOG_TAG, "bearer type for autoconfiguration not found!");
            retValue = false;
        } else if (bearerSet.contains(INetworkState.BearerType.WIFI)) {
            //http autoconfiguration is not done over wifi
            Log.w(LOG_TAG, "can't fetch http autoconfiguration on WiFi!");
            retValue = false;
        }
        return retValue;
    }

    /**
     * Updates state of {@link MultiConditionTrigger}.
     *
     * @param workflowStatus determines current mode of {@link IHttpConfigurationWorkflow}
     */
    private void updateWorkflowStatus(boolean workflowStatus) {
        // Acting only on a change keeps the trigger count balanced, so repeated calls with the
        // same status never decrease or increase it twice.
        if (mWorkflowEnabled != workflowStatus) {
            mWorkflowEnabled = workflowStatus;
            Log.i(LOG_TAG, "setting workflow status: " + workflowStatus);
            if (workflowStatus) {
                mConditionTriger.decrease();
            } else {
                mConditionTriger.increase();
            }
        }
    }

    /**
     * Updates state of {@link MultiConditionTrigger}.
     *
     * @param networkStatus determines current network status
     */
    private void updateNetworkStatus(boolean networkStatus) {
        // An event that leaves availability unchanged does not touch the trigger, so frequent
        // network events cannot skew the condition count.
        if (mNetworkEnabled != networkStatus) {
            Log.i(LOG_TAG, "setting network status: " + networkStatus);
            mNetworkEnabled = networkStatus;
            if (networkStatus) {
                mConditionTriger.decrease();
            } else {
                mConditionTriger.increase();
            }
        }
    }

}
