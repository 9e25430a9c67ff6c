/*
 * Coordinates capability polling for URIs. Add and remove requests become asynchronous tasks on
 * the business executor, and their callbacks report results to the polling result listener. A
 * repeating task fetches URIs due for polling and routes them to presence or options discovery.
 * Life-cycle callbacks move a NOT_CONFIGURED/PAUSED/RESUMED state that decides whether that task
 * may be scheduled, paused or resumed. Configuration updates adjust its period and may start an
 * invalidate-all pass, whose follow-up depends on the handler installed by the authentication
 * callbacks.
 */
package com.sec.ims.common.internal.modules.caps.polling;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.caps.business.managers.IManagePollingResultListener;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationUpdateListener;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IAddToPollingTaskCallback;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IGetUrisForPollingTaskCallback;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IInvalidateCapsForAllUrisTaskCallback;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IPollingTasksFactory;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IRemoveFromPollingTaskCallback;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.APresence;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IRepeating;

import java.net.URI;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Polling Controller - UseCase implementation class managing polling via presence and options discovery.
 * 
 */
@Singleton
public class PollingController implements IPollingControl, ICapsDiscoveryLifeCycle, IGetUrisForPollingTaskCallback, IConfigurationVersionPersistenceResultListener, IConfigurationUpdateListener {

    private static final String LOG_TAG = PollingController.class.getSimpleName();
    /**
     * Only RESUMED lets trigger schedule work. pauseProcessing and resumeProcessing reject
     * NOT_CONFIGURED.
     */
    private enum State {NOT_CONFIGURED, PAUSED, RESUMED}

    private final IBusinessExecutor mExecutor;
    private final IPollingTasksFactory mTasksFactory;
    private final IManagePollingResultListener mManagePollingResultListener;
    private final IDiscoveryDecision mDiscoveryDecision;
    private final IDiscovery mOptionsController;
    private final IDiscovery mPresenceInterworking;
    
    /**
     * Starts as "-1" until the read-version task reports back. onConfigurationUpdate compares it
     * with the decision's current version.
     */
    private String mStoredConfigurationVersionCached = "-1";
    
    /**
     * A null value means no repeating task is scheduled. trigger schedules only while it is null,
     * which keeps the task to at most one.
     */
    private IRepeating mGetUrisForPollingTask = null;
    private State mPollingControllerState = State.NOT_CONFIGURED;

    /**
     * Swapped by onAuthenticated and onLostAuthentication. The instance current when an invalidate
     * task is created decides what happens after that task finishes.
     */
    IInvalidateCapsForAllUrisTaskCallback mOnInvalidateCapsHandler = new NonAuthenticatedOnInvalidateCapsHandler();

    @Inject
    public PollingController(final IBusinessExecutor executor,
            final IPollingTasksFactory tasksFactory,
            final IManagePollingResultListener managePollingResultListener,
            final IDiscoveryDecision discoveryDecision,
            @AOptions final IDiscovery optionsControler,
            @APresence final IDiscovery presenceInterworking) {
        super();
        // A missing collaborator fails here at construction rather than later inside a callback.
        this.mExecutor = Preconditions.checkNotNull(executor);
        this.mTasksFactory = Preconditions.checkNotNull(tasksFactory);
        this.mManagePollingResultListener = Preconditions.checkNotNull(managePollingResultListener);
        this.mDiscoveryDecision = Preconditions.checkNotNull(discoveryDecision);
        this.mOptionsController = Preconditions.checkNotNull(optionsControler);
        this.mPresenceInterworking = Preconditions.checkNotNull(presenceInterworking);
    }

    // Public API

    @Override
    public void addToDiscovery(Set<URI> uris) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uris);
        // Both checks run on the caller's thread before anything is queued, so bad input fails
        // synchronously even though the work itself is asynchronous.
        Preconditions.checkArgument(!uris.isEmpty(), "Add to discovery set shouldn't be empty");
        IAddToPollingTaskCallback callback = new IAddToPollingTaskCallback() {

            @Override
            public void onAddToPollingTaskResult(Set<URI> requstedUris, Set<URI> newUris) {
                Preconditions.checkNotNull(requstedUris);
                Preconditions.checkArgument(!requstedUris.isEmpty(),"Requested URI's set shouldn't be empty");
                Preconditions.checkNotNull(newUris);

                // Only URIs the task reports as new are polled now, by presence if the decision
                // allows it and otherwise by options. The full requested set is completed either
                // way. For example, requesting {a, b} where only b is new polls b but completes
                // {a, b}.
                if(!newUris.isEmpty()) {
                    if(mDiscoveryDecision.canDiscoverByPresence()) {
                        mPresenceInterworking.pollCapabilities(newUris);
                    } else {
                        mOptionsController.pollCapabilities(newUris);
                    }
                }

                mManagePollingResultListener.onCompleted(requstedUris);
            }

            @Override
            public void onAddToPollingTaskError(Set<URI> requstedUris, Exception exception) {
                Preconditions.checkNotNull(requstedUris);
                Preconditions.checkArgument(!requstedUris.isEmpty(),"Requested URI's set shouldn't be empty");
                mManagePollingResultListener.onError(requstedUris, exception);
            }
        };
        mExecutor.execute(mTasksFactory.createAddToPollingTask(uris, callback));
    }

    @Override
    public void removeFromDiscovery(Set<URI> uris) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uris);
        Preconditions.checkArgument(!uris.isEmpty(), "Remove from discovery set shouldn't be empty");
        IRemoveFromPollingTaskCallback callback = new IRemoveFromPollingTaskCallback() {

            @Override
            public void onRemoveFromPollingTaskResult(Set<URI> requestedUris) {
                Preconditions.checkNotNull(requestedUris);
                Preconditions.checkArgument(!requestedUris.isEmpty(),"Requested URI's set shouldn't be empty");
                mManagePollingResultListener.onCompleted(requestedUris);
            }

            @Override
            public void onRemoveFromPollingTaskError(Set<URI> requstedUris, Exception exception) {
                Preconditions.checkNotNull(requstedUris);
                Preconditions.checkArgument(!requstedUris.isEmpty(),"Requested URI's set shouldn't be empty");
                mManagePollingResultListener.onError(requstedUris, exception);
            }
        };
        mExecutor.execute(mTasksFactory.createRemoveFromPollingTask(uris, callback));
    }

    // Internal API

    private void trigger() {
        // A positive period in seconds is required. For example, 300 schedules the task with 300
        // seconds, while 0 or less leaves polling off.
        int delay = mDiscoveryDecision.getPollingPeriod();

        if (mGetUrisForPollingTask == null && State.RESUMED == mPollingControllerState && delay > 0) {
            mGetUrisForPollingTask = mExecutor.scheduleRepeating(mTasksFactory.createGetUrisForPollingTask(this), delay, TimeUnit.SECONDS);
        }
    }

    // IGetUrisForPollingTaskCallback methods

    @Override
    public void onGetUrisForPollingTaskError(final Exception exception) {
        Preconditions.checkNotNull(exception);
        // Cancel and clear the handle first, because trigger does nothing while an old handle is
        // set. trigger then reschedules only if the state is still RESUMED and the period is
        // positive.
        cancelGetUrisForPollingTask();
        Log.e(LOG_TAG, "Fatal exception when preparing URI's for polling task: " + exception.toString());
        Log.e(LOG_TAG, "Trying again...");
        trigger();
    }

    @Override
    public void onGetUrisForPollingTaskResult(Set<URI> pollingByPresenceUris, Set<URI> pollingByOptionsUris) {

        Preconditions.checkNotNull(pollingByPresenceUris);
        Preconditions.checkNotNull(pollingByOptionsUris);

        // Empty sets are skipped, so no discovery path is called with nothing to poll.
        if (!pollingByPresenceUris.isEmpty()) {
            mPresenceInterworking.pollCapabilities(pollingByPresenceUris);
        }

        if (!pollingByOptionsUris.isEmpty()) {
            mOptionsController.pollCapabilities(pollingByOptionsUris);
        }
    }

    // IConfigurationVersionPersistenceResultListener methods

    @Override
    public void onConfigVersionPersistenceSuccess(String configurationVersion) {
        // Only updates the cache. It is compared on the next onConfigurationUpdate.
        mStoredConfigurationVersionCached = configurationVersion;
    }

    @Override
    public void onConfigVersionPersistenceError(Exception exception) {
        // The cache keeps its previous value, so a read that always fails leaves it at "-1".
        Log.e(LOG_TAG, "Exception has appreared when reading/saving " + "configuration version for Capability Discovey module: " + exception.toString());
    }

    // First time registration helpers

    private void firstTimeRegistrationDiscovery() {
        Log.d(LOG_TAG, "firstTimeRegistrationDiscovery()");
        // The handler reference is passed at creation, so a later authentication change does not
        // affect a task that is already queued.
        mExecutor.execute(mTasksFactory.createInvalidateCapsForAllUrisTask(mOnInvalidateCapsHandler));
    }

    // Helpers

    private void pauseProcessing() {

        // The handle is kept, not cleared, so resumeProcessing can restart the same task instead
        // of scheduling another.
        Preconditions.checkState(mPollingControllerState != State.NOT_CONFIGURED, "Polling controller not configured!");

        if (mGetUrisForPollingTask != null) {
            mGetUrisForPollingTask.pause();
        }

        mPollingControllerState = State.PAUSED;
    }

    private void resumeProcessing() {

        Preconditions.checkState(mPollingControllerState != State.NOT_CONFIGURED, "Polling controller not configured!");

        // A paused task is resumed here. The trigger call afterwards only schedules a new task
        // when none existed, such as on the first onConfigured.
        if (mGetUrisForPollingTask != null) {
            mGetUrisForPollingTask.resume();
        }

        mPollingControllerState = State.RESUMED;
        trigger();
    }

    private void cancelGetUrisForPollingTask() {
        if (mGetUrisForPollingTask != null) {
            mGetUrisForPollingTask.cancel();
            mGetUrisForPollingTask = null;
        }
    }

    // IConfigurationUpdateListener methods

    @Override
    public void onConfigurationUpdate() {
        Log.d(LOG_TAG, "onConfigurationUpdate()");

        // Only an existing task is adjusted. A positive period resets its repeat time, and zero or
        // less cancels it. If no task exists, nothing is scheduled here, even when the period
        // became positive.
        if (mGetUrisForPollingTask != null) {
            int delay = mDiscoveryDecision.getPollingPeriod();

            if (delay > 0) {
                mGetUrisForPollingTask.resetRepeatTime(delay, TimeUnit.SECONDS);
            } else {
                mGetUrisForPollingTask.cancel();
                mGetUrisForPollingTask = null;
            }
        }

        // A mismatch between the cached stored version and the current configuration version starts
        // the invalidate-all pass.
        if (!Objects.equal(mStoredConfigurationVersionCached, mDiscoveryDecision.getConfigurationVersion())) {
            firstTimeRegistrationDiscovery();
        }
    }

    // ICapsDiscoveryLifeCycle methods

    @Override
    public void onStart() {
    }

    @Override
    public void onAuthenticated() {
        // From now on, a successful invalidate pass saves the version and fetches URIs for
        // polling.
        mOnInvalidateCapsHandler = new AuthenticatedOnInvalidateCapsHandler();
    }

    @Override
    public void onConfigured() {
        // The version read is asynchronous, so the cache may still hold its old value afterwards.
        // The state moves to PAUSED first because resumeProcessing rejects NOT_CONFIGURED.
        mExecutor.execute(mTasksFactory.createReadStoredConfigurationVersionTask());
        if (State.NOT_CONFIGURED == mPollingControllerState) {
            mPollingControllerState = State.PAUSED;
        }
        resumeProcessing();
    }

    @Override
    public void onServiceOn() {
    }

    @Override
    public void onServiceOff() {
    }

    @Override
    public void onLostConfiguration() {
        // Throws IllegalStateException if this runs before the first onConfigured.
        pauseProcessing();
    }

    @Override
    public void onLostAuthentication() {
        // Later invalidate passes only log until onAuthenticated runs again.
        mOnInvalidateCapsHandler = new NonAuthenticatedOnInvalidateCapsHandler();
    }

    @Override
    public void onStop() {
    }

    // Inner classes
    
    private static class NonAuthenticatedOnInvalidateCapsHandler implements IInvalidateCapsForAllUrisTaskCallback {

        NonAuthenticatedOnInvalidateCapsHandler() {
        }

        @Override
        public void onInvalidateCapsTaskError(Exception e) {
            // Logged and dropped, with no retry.
            Log.e(LOG_TAG,
                    "Fatal exception when invalidating capabilities for all URI's: " + e.toString()
                            + ". Discarding.");
        }

        @Override
        public void onInvalidateCapsTaskSuccess() {
            // Success only logs. The version is not saved and the cached version is left
            // unchanged.
            Log.d(LOG_TAG, "Can't perform first time registration polling now. " +
                    "It will be performed after next onAuthenticated");
        }
    }

    /**
     * Non-static because it uses the outer executor, factory and decision, and passes the outer
     * instance as the polling callback.
     */
    private class AuthenticatedOnInvalidateCapsHandler implements IInvalidateCapsForAllUrisTaskCallback {

        AuthenticatedOnInvalidateCapsHandler() {
        }

        @Override
        public void onInvalidateCapsTaskError(Exception e) {
            Log.e(LOG_TAG,
                    "Fatal exception when invalidating capabilities for all URI's: " + e.toString());
            Log.e(LOG_TAG, "Trying again...");
            // Queues another invalidate task, using whichever handler is installed at that moment.
            firstTimeRegistrationDiscovery();
        }

        @Override
        public void onInvalidateCapsTaskSuccess() {
            // Hands the executor two tasks in one call: saving the current configuration version,
            // and a one-off get-URIs task reporting to this controller. The repeating task handle
            // is not touched.
            mExecutor.execute(mTasksFactory.createSaveConfigurationVersionTask(mDiscoveryDecision.getConfigurationVersion()),
                    mTasksFactory.createGetUrisForPollingTask(PollingController.this));
        }
    }
}
