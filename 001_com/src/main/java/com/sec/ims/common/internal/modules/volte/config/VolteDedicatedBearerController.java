/*
 * Keeps an IMS dedicated bearer requested from the platform while the SIM is ready, mobile data is
 * connected and airplane mode is off, using a small state machine. onStart fetches PDN preferences
 * asynchronously and enters the created state only if they include IMS_PDN. Sim, network and
 * airplane-mode events from the event bus are then forwarded to the current state as start or stop
 * requests. A start asks the platform for a bearer, and the result moves the machine either to
 * started or to a retrying state that re-requests every 3000 ms. onStop releases any bearer and
 * returns to the base state, which ignores everything.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IAirplaneMode;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.volte.config.tasks.FetchDedicatedPDNListTask;
import com.sec.ims.common.internal.modules.volte.config.tasks.IVolteTaskFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * This singleton class is responsible for the following:
 * 1) request a dedicated bearer from the platform
 * 2) subscribe for Sim Card status, If the Sim Card status change is detected, request a new bearer.
 * 3) This controller maintains a state based on actions to bearer requests and state of the sim card.
 * </p>
 */
@Singleton
public class VolteDedicatedBearerController {

    private static final String TAG = VolteDedicatedBearerController.class.getSimpleName();

    private IEventBus mEventBus;

    private IBusinessExecutor mBusinessExecutor;

    private IVolteTaskFactory mTaskFactory;

    /**
     * Every event is routed through this field, so its value decides what a start or stop does; it
     * begins as BaseState, where every request is only logged.
     */
    private IState mCurrentState;

    private INetworkState mNetworkState;

    private ISimCard mSimCard;

    private IAirplaneMode mAirplaneMode;

    /**
     * Holds the most recent platform request; each new request overwrites it, and StartedState
     * releases the bearer through it on stop.
     */
    private INetworkState.IDedicatedBearerRequest mDedicatedBearerRequest;

    /**
     * Nothing in this class removes entries, so preferences persist across onStop and a later
     * onStart only adds to them.
     */
    private Set<INetworkState.NetInterfaceType> mPreferredPDNConfiguration = new HashSet<>();

    /**
     * Maps preference strings to interface types by exact, case-sensitive match; for example,
     * "IMS_PDN" becomes MOBILE_IMS.
     */
    private final Function<String, INetworkState.NetInterfaceType> mPDNPreferenceToNetIfTranslator = new Function<String, INetworkState.NetInterfaceType>() {
        @Override
        public INetworkState.NetInterfaceType apply(String input) {

            if ("INTERNET_PDN".equals(input)) {
                return INetworkState.NetInterfaceType.MOBILE;
            }
            else if ("IMS_PDN".equals(input)) {
                return INetworkState.NetInterfaceType.MOBILE_IMS;
            }
            else if ("WIFI".equals(input)) {
                return INetworkState.NetInterfaceType.WIFI;
            }
            else if ("EMERGENCY_PDN".equals(input)) {
                return INetworkState.NetInterfaceType.MOBILE_EPDN;
            }
            // Any other string, including null, maps to null. The HashSet built in onStart keeps
            // this as a null element, which has no effect on the MOBILE_IMS checks.
            return null;
        }
    };

    /**
     * Lists the events the machine reacts to; each state overrides only the ones it handles and
     * inherits BaseState's log-only versions for the rest.
     */
    private interface IState {

        public void onEntry();

        public void startDedicatedBearer() throws IllegalStateException;

        public void handleDedicatedBearerStartSuccess() throws IllegalStateException;

        public void handleDedicatedBearerStartFailure() throws IllegalStateException;

        public void stopDedicatedBearer() throws IllegalStateException;
    }

    @Inject
    public VolteDedicatedBearerController(IEventBus eventBus,
                                          IBusinessExecutor businessExecutor,
                                          IVolteTaskFactory taskFactory,
                                          INetworkState networkState,
                                          ISimCard simCard,
                                          IAirplaneMode airplaneMode) {

        Preconditions.checkNotNull(eventBus, "EventBus cannot be null");

        Preconditions.checkNotNull(businessExecutor, "BusinessExecutor cannot be null");

        Preconditions.checkNotNull(taskFactory, "Task factory cannot be null");

        Preconditions.checkNotNull(networkState, "networkstate cannot be null");

        Preconditions.checkNotNull(simCard, "simCard cannot be null");

        Preconditions.checkNotNull(airplaneMode, "airplaneMode cannot be null");

        mEventBus = eventBus;

        mBusinessExecutor = businessExecutor;

        mNetworkState = networkState;

        mTaskFactory = taskFactory;

        mSimCard = simCard;

        mAirplaneMode = airplaneMode;

        // Starting in BaseState means events that arrive before onStart's fetch succeeds change
        // nothing.
        mCurrentState = new BaseState();
    }

    private void changeState(IState state) {

        Log.d(TAG, String.format("changeState(%s)", state.getClass().getSimpleName()));
        // The field is set before onEntry runs, so any call onEntry makes through mCurrentState
        // reaches the new state; RetryingState relies on this.
        mCurrentState = state;
        mCurrentState.onEntry();
    }

    public void onStart() {

        // The event bus registration follows the fetch submission without waiting for the fetch,
        // so early events still find BaseState and are ignored.
        Log.d(TAG, "onStart");

        // While starting, we need to fetch the PDN preferences, only then we will be able to determine, if a dedicated
        // bearer is required or not.
        mBusinessExecutor.execute(mTaskFactory.createDedicatedPDNListFetchTask(new FetchDedicatedPDNListTask.IPDNFetchCallback() {
            // Entering CreatedState does not request a bearer by itself; a later sim, network or
            // airplane-mode event must call startDedicatedBearer. Without IMS_PDN in the list, the
            // controller stays in BaseState.
            @Override
            public void onSuccess(Set<String> pdnList) {

                // transform the PDN preferences set from a family of string literals to NetIfType.
                Set<INetworkState.NetInterfaceType> preferredNetInterfaces = Sets.newHashSet(Collections2.transform(pdnList, mPDNPreferenceToNetIfTranslator));

                // add the transformed set of network interface to the preferences.
                mPreferredPDNConfiguration.addAll(preferredNetInterfaces);

                // only if IMS_PDN is part of preference, the controller will operate,
                if (mPreferredPDNConfiguration.contains(INetworkState.NetInterfaceType.MOBILE_IMS)) {
                    // now start the dedicated bearer.
                    changeState(new CreatedState());
                }
            }
        }));

        // subscribe for sim change event, network change event and airplane mode change event.
        mEventBus.register(this);

    }

    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        Log.d(TAG, "onAuthenticated");
    }

    public void onLostAuthentication() {
        Log.d(TAG, "onLostAuthentication");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {

        // The stop goes through the current state, so only StartedState releases a bearer and
        // RetryingState disables its pending retries. The final move to BaseState makes later
        // events no-ops until the next onStart.
        Log.d(TAG, "onStop");

        // Stop. Unregister from event bus.
        mEventBus.unregister(this);

        // stop the bearer.
        mCurrentState.stopDedicatedBearer();

        // release current state and transition to base state.
        changeState(new BaseState());
    }

    @Subscribe
    public void onSimChangeEvent(ISimCard.ISimChangeEvent simEvent) {
        Log.d(TAG, "onSimChangeEvent");

        // Reads the SIM state from ISimCard rather than from the event, so the decision reflects
        // the state at the time the event is handled.
        ISimCard.State state = mSimCard.getState();
        switch (state) {
            case READY:
                // start the bearer
                mCurrentState.startDedicatedBearer();
                break;

            case ABSENT:
                // stop the bearer
                mCurrentState.stopDedicatedBearer();
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onNetworkChange(INetworkState.INetworkStateEvent networkStateEvent) {
        Log.d(TAG, "onNetworkChange");
        INetworkState.NetInterfaceType networkInterfaceIdentifier = networkStateEvent.getNetworkInterfaceIdentifier();
        boolean isConnected = mNetworkState.getConnected(networkInterfaceIdentifier);

        // Only a connected MOBILE interface triggers a start; disconnects and other interfaces are
        // ignored and never stop the bearer.
        if (networkInterfaceIdentifier == INetworkState.NetInterfaceType.MOBILE && isConnected) {

            //only if, IMS_PDN is a preferred option, request for a dedicated bearer.
            if (mPreferredPDNConfiguration.contains(INetworkState.NetInterfaceType.MOBILE_IMS)) {
                mCurrentState.startDedicatedBearer();
            }
        }
    }

    @Subscribe
    public void onAirplaneModeChanged(IAirplaneMode.IAirplaneModeEvent airplaneModeEvent) {
        Log.d(TAG, "IAirplaneModeEvent - event received");

        // Queries the current mode rather than the event. Enabled stops the bearer; disabled asks
        // for one, which is a no-op if the machine is already started or retrying.
        boolean isAirplaneModeEnabled = mAirplaneMode.isEnabled();

        if (isAirplaneModeEnabled) {
            mCurrentState.stopDedicatedBearer();
        }
        else {
            mCurrentState.startDedicatedBearer();
        }
    }

    /**
     * <p>
     * This function is responsible for requesting a dedicated bearer from the platform
     * </p>
     * <p>
     * Assumption: sim card is present if execution has reached at this stage
     * </p>
     */
    private void requestBearerToPlatformController() {

        Log.d(TAG, "CreatedState -requestBearerToPlatformController");
        // The request is treated as synchronous: its state is read immediately, and any state
        // other than success or failure leads to no transition.
        mDedicatedBearerRequest = mNetworkState.requestDedicatedBearer(INetworkState.DedicatedPDNType.IMS);

        INetworkState.DedicatedPDNRequestState requestStatus = mDedicatedBearerRequest.getDedicatedPDNRequestState();

        // Results go to whichever state is current, so the same call serves CreatedState's first
        // attempt and RetryingState's repeats.
        if (requestStatus == INetworkState.DedicatedPDNRequestState.APN_REQUEST_SUCCESS) {
            mCurrentState.handleDedicatedBearerStartSuccess();
        }
        else if (requestStatus == INetworkState.DedicatedPDNRequestState.APN_REQUEST_FAILURE) {
            mCurrentState.handleDedicatedBearerStartFailure();
        }
    }

    /**
     * This class defines the base state for this class.
     */
    private class BaseState implements IState {

        @Override
        public void onEntry() {
        }

        /**
         * Started and retrying states inherit this method, so a start while started or retrying
         * never issues a duplicate request.
         */
        @Override
        public void startDedicatedBearer() throws IllegalStateException {
            Log.d(TAG, String.format("[%s] not handled in %s", "startDedicatedBearer", getClass().getSimpleName()));
        }

        @Override
        public void handleDedicatedBearerStartSuccess() throws IllegalStateException {
            Log.d(TAG, String.format("[%s] not handled in %s", "handleDedicatedBearerStartSuccess", getClass().getSimpleName()));
        }

        @Override
        public void handleDedicatedBearerStartFailure() throws IllegalStateException {
            Log.d(TAG, String.format("[%s] not handled in %s", "handleDedicatedBearerStartFailure", getClass().getSimpleName()));
        }

        @Override
        public void stopDedicatedBearer() throws IllegalStateException {
            Log.d(TAG, String.format("[%s] not handled in %s", "stopDedicatedBearer", getClass().getSimpleName()));
        }
    }

    /**
     * This class defines the created state for this class.
     */
    private class CreatedState extends BaseState {

        /**
         * The machine is in this state after the PDN fetch and after every stop or exhausted
         * retry; a start from here issues a new request.
         */
        @Override
        public void startDedicatedBearer() throws IllegalStateException {

            Log.d(TAG, "CreatedState -startDedicatedBearer");
            requestBearerToPlatformController();
        }

        @Override
        public void handleDedicatedBearerStartSuccess() throws IllegalStateException {

            Log.d(TAG, "CreatedState -handleDedicatedBearerStartSuccess");
            changeState(new StartedState());
        }

        @Override
        public void handleDedicatedBearerStartFailure() throws IllegalStateException {

            Log.d(TAG, "CreatedState -handleDedicatedBearerStartFailure");

            // The onEntry of the new state counts this failure and schedules the first retry.
            changeState(new RetryingState());
        }
    }

    /**
     * This class defines the retrying state for this controller
     */
    private class RetryingState extends BaseState {

        private static final int RETRY_INTERVAL = 3000;

        /**
         * The count is per instance; each entry to RetryingState creates a new instance, so the
         * count restarts at 0.
         */
        private int mRetryCount = 0;

        /**
         * Guards scheduled retries: a runnable already queued when this turns false does nothing
         * when it fires.
         */
        private boolean canRetry = false;

        /**
         * On entry, enables retrying and handles the failure that led here, which
         * <ul>
         * <li>Attempts a new request, with delay.</li>
         * <li>Re-tries up to 6 times</li>
         * <li> If all attempts fail, moves to {@link CreatedState}</li>
         * </ul>
         */
        @Override
        public void onEntry() {

            Log.d(TAG, "RetryingState -onEntry");
            canRetry = true;
            // This runs after changeState has made this instance current, so the call lands in
            // this class's own failure handler.
            mCurrentState.handleDedicatedBearerStartFailure();
        }

        /**
         * A successful retry moves to StartedState; the count and flag are discarded along with
         * this instance.
         */
        @Override
        public void handleDedicatedBearerStartSuccess() throws IllegalStateException {

            Log.d(TAG, "CreatedState -handleDedicatedBearerStartSuccess");
            changeState(new StartedState());
        }

        /**
         * Counts 0 through 5 are retried, giving six requests, each delayed 3000 ms. The failure
         * seen with count 6 resets the count, disables retries and returns to CreatedState, which
         * waits for another start event.
         */
        @Override
        public void handleDedicatedBearerStartFailure() throws IllegalStateException {

            Log.d(TAG, "handleDedicatedBearerRequestFailed: Retry count: " + mRetryCount);

            // If we have to retry to obtain a bearer from platform.
            if (mRetryCount <= 5) {

                mBusinessExecutor.scheduleForBusinessThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d(TAG, "RetryingState: requestBearerToPlatformController");

                        if (canRetry) {
                            requestBearerToPlatformController();
                        }
                    }
                }, RETRY_INTERVAL, TimeUnit.MILLISECONDS);

                // The count is incremented when the retry is scheduled, not when the request runs.
                mRetryCount++;
            }
            else { // we are done with the retry attempts
                Log.d(TAG, "requestDedicatedBearer failed for 5 times");
                mRetryCount = 0;
                canRetry = false;
                changeState(new CreatedState());
            }
        }

        /**
         * Stopping while retrying only disables pending attempts; no bearer has been obtained yet,
         * so nothing is released.
         */
        @Override
        public void stopDedicatedBearer() throws IllegalStateException {

            canRetry = false;
            changeState(new CreatedState());
        }
    }

    /**
     * This class defines the started state for this controller.
     */
    private class StartedState extends BaseState {

        @Override
        public void stopDedicatedBearer() throws IllegalStateException {

            Log.d(TAG, "StartedState -stopDedicatedBearer");
            // Releases the bearer from the last successful request before dropping back to
            // CreatedState, where a later start requests a fresh one.
            mDedicatedBearerRequest.releaseDedicatedBearer();
            changeState(new CreatedState());
        }
    }
}
