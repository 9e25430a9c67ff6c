/*
 * Decides and persists whether RCS is enabled, then announces the outcome as an RCS_ON or RCS_OFF
 * life-cycle event on the event bus. start fetches the stored flag. When that flag is set, a
 * duplication check must pass before the value is persisted. User requests from
 * setRcsEnabledByUser are gathered by a lazily built aggregator and settled in onAggregated, which
 * follows the same path. Both paths end in a persist callback that answers the waiting callers and
 * calls finish() on the aggregator. If another RCS application is found, a user dialog is shown;
 * it is held in mUserCommunicationController and aborted before every new pass.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.JoynResources;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.platform.IApplication;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.RcsLifeCycle;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsEnablingWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.IUserCommunicationWorkflow;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsEnabledTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.ReportRcsDuplicationTask;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.UserCommunicationQueryBuilder;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Iterator;
import java.util.List;

@Singleton
public class RcsEnablingWorkflow implements
        IRcsEnablingWorkflow,
        IBusinessAggregator.IListener<IRcsEnablingWorkflow.ISetCallback, List<IRcsEnablingWorkflow.ISetCallback>>,
        Lazy.ILoader<IBusinessAggregator<IRcsEnablingWorkflow.ISetCallback>> {

    private static final String LOG_TAG = RcsEnablingWorkflow.class.getSimpleName();
    private boolean mStarted = false;
    /**
     * Current enabled state. Each path assigns it before creating the persist task, so the persist
     * callbacks read the value that was just written.
     */
    private boolean mRcsEnabled = false;
    /**
     * Whether the latest user request differs from mRcsEnabled; written by setRcsEnabledByUser and
     * read by onAggregated.
     */
    private boolean mRcsStateChangeRequired = false;

    /**
     * Handle to the pending duplication dialog, or null when none is shown; cleared when the
     * dialog answers, fails or is aborted.
     */
    private IUserCommunicationController mUserCommunicationController;

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    private final IUserCommunicationWorkflow mUserCommunicationManagerApi;
    /**
     * Built on first use through load(), with this object as its listener.
     */
    private final Lazy<IBusinessAggregator<ISetCallback>> mAggregator;
    private final IJoynInfo mJoynInfo;

    @Inject
    public RcsEnablingWorkflow(
            final IBusinessAggregatorBuilder builder,
            final IEventBus eventBus,
            final IBusinessExecutor businessExecutor,
            final ITaskFactory taskFactory,
            final IUserCommunicationWorkflow userCommunicationManagerApi,
            final IJoynInfo joyn) {

        mAggregatorBuilder = Preconditions.checkNotNull(builder);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mUserCommunicationManagerApi = Preconditions.checkNotNull(userCommunicationManagerApi);
        mAggregator = Lazy.createLoader(this);
        mJoynInfo = Preconditions.checkNotNull(joyn);
    }

    @Override
    public void start(final IStartCallback callback) throws NullPointerException, IllegalStateException {

        Log.d(LOG_TAG, "Calling start");

        Preconditions.checkNotNull(callback, "callback");
        Preconditions.checkState(!mStarted, "workflow already started");

        // The fetched flag is only a starting point: a stored false is persisted again as false,
        // while a stored true must first pass the duplication check.
        mBusinessExecutor.execute(this.mTaskFactory.createFetchRcsEnabledTask(new FetchRcsEnabledTask.IFetchCallback() {

            @Override
            public void onSuccess(final boolean enabled) {

                final IPersistCallback callbackEnable = buildStartPerssistCallback(callback);
                final ReportRcsDuplicationTask.IRcsDuplicationCallback callbackReport = buildRcsDuplicationCallback(callbackEnable);

                // Cancels a dialog left open by an earlier pass before a new outcome is computed.
                abortQuery();

                if (!enabled) {
                    // False is assigned before the task is built so callbackEnable reports false.
                    mBusinessExecutor.execute(
                            mTaskFactory.createPersistRcsEnabledTask(mRcsEnabled = Boolean.FALSE, callbackEnable));
                } else {
                    // The report task settles the final value through callbackReport: a clean
                    // result persists true, while a duplication or an error persists false.
                    mBusinessExecutor.execute(
                            mTaskFactory.createReportRcsDuplicationTask(callbackReport));
                }
            }
        }));
    }

    @Override
    public void setRcsEnabledByUser(final boolean enabled, final ISetCallback callback) throws NullPointerException, IllegalStateException {

        Preconditions.checkNotNull(callback);

        // Only the difference is kept, not the requested value. Each call overwrites it, so the
        // call made last before onAggregated runs decides the outcome for every aggregated
        // callback.
        mRcsStateChangeRequired = mRcsEnabled != enabled;

        // The callback is answered later, either in onAggregated or in the persist callback.
        mAggregator.get().aggregate(callback);
    }

    @Override
    public boolean onAggregated(final List<ISetCallback> aggregatedCallbacks) {

        Log.d(LOG_TAG, "Calling onAggregated.");

        final IPersistCallback callbackEnable = buildAggregatedPerssistCallback(aggregatedCallbacks);
        final ReportRcsDuplicationTask.IRcsDuplicationCallback callbackReport = buildRcsDuplicationCallback(callbackEnable);

        // Cancels any open duplication dialog from an earlier pass.
        abortQuery();

        boolean result = false;
        if (!mRcsStateChangeRequired) {
            for (final ISetCallback callback : aggregatedCallbacks) {
                callback.onSuccess(mRcsEnabled);
            }
            result = true;
        } else {
            // Flipping is enough, because the flag is set only when the request differs from the
            // current state.
            mRcsEnabled = !mRcsEnabled;

            if (mRcsEnabled) {
                mBusinessExecutor.execute(
                        mTaskFactory.createReportRcsDuplicationTask(callbackReport));
            } else {
                mBusinessExecutor.execute(
                        mTaskFactory.createPersistRcsEnabledTask(mRcsEnabled, callbackEnable));
            }
        }

        return result;
    }

    @Override
    public IBusinessAggregator<ISetCallback> load() {

        // Callbacks are collected in a linked list and handed to onAggregated as a List.
        return mAggregatorBuilder.
                aggregatorWithListener(this).
                onCollection(Lists.<ISetCallback>newLinkedList());
    }

    /**
     * Maps the final state to the RCS_ON or RCS_OFF life-cycle event.
     */
    private void sendLifeCycleEvent(final boolean enabled) {

        mEventBus.post(enabled ? RcsLifeCycle.RCS_ON : RcsLifeCycle.RCS_OFF);
    }

    private void abortQuery() {
        if (mUserCommunicationController != null) {
            // The dialog is aborted and forgotten, so a later abortQuery call does nothing.
            mUserCommunicationController.abort();
            mUserCommunicationController = null;
        }
    }

    /**
     * Ends the start path by reporting mRcsEnabled to the start callback and posting the matching
     * life-cycle event. On a persistence error the state is forced to false, so RCS is reported
     * and announced as off.
     */
    private IPersistCallback buildStartPerssistCallback(final IStartCallback callback) {

        return new IPersistCallback() {

            @Override
            public void onSuccess() {

                Log.d(LOG_TAG, "Starting life cycle with parameter: " + mRcsEnabled);

                // Called on both outcomes, so the aggregator is finished however persistence ends.
                mAggregator.get().finish();

                callback.onStarted(mRcsEnabled);
                sendLifeCycleEvent(mRcsEnabled);
            }

            @Override
            public void onError(final Exception exception) {

                Log.e(LOG_TAG, "error persisting RCS enabled information, SHUTTING DOWN!", exception);

                mAggregator.get().finish();

                callback.onStarted(mRcsEnabled = false);
                sendLifeCycleEvent(mRcsEnabled = false);
            }
        };
    }

    /**
     * Ends the user-request path. Every gathered callback receives the persisted state, or the
     * exception on failure; then the aggregator is finished and the life-cycle event posted. A
     * failure forces the state to false.
     */
    private IPersistCallback buildAggregatedPerssistCallback(final List<ISetCallback> aggregatedCallbacks) {

        return new IPersistCallback() {

            @Override
            public void onSuccess() {

                Log.d(LOG_TAG, "Starting life cycle with parameter: " + mRcsEnabled);

                final Iterator<ISetCallback> it = aggregatedCallbacks.iterator();
                while (it.hasNext()) {
                    it.next().onSuccess(mRcsEnabled);
                }

                mAggregator.get().finish();
                sendLifeCycleEvent(mRcsEnabled);
            }

            @Override
            public void onError(final Exception exception) {

                Log.e(LOG_TAG, "error persisting RCS enabled information, SHUTTING DOWN!", exception);

                final Iterator<ISetCallback> it = aggregatedCallbacks.iterator();
                while (it.hasNext()) {
                    it.next().onError(exception);
                }

                mAggregator.get().finish();
                // An error always leaves RCS off and announces RCS_OFF.
                sendLifeCycleEvent(mRcsEnabled = false);
            }
        };
    }

    /**
     * Turns the duplication report into a persisted value, assigning mRcsEnabled first so
     * callbackEnable reports it. A duplicate or an error gives false; a clean result gives true.
     */
    private ReportRcsDuplicationTask.IRcsDuplicationCallback buildRcsDuplicationCallback(final IPersistCallback callbackEnable) {

        return new ReportRcsDuplicationTask.IRcsDuplicationCallback() {

            @Override
            public void onDuplication(final IApplication application) {

                Log.d(LOG_TAG, "onDuplication response: duplication of rcs for application: " + application);

                mBusinessExecutor.execute(
                        mTaskFactory.createPersistRcsEnabledTask(mRcsEnabled = Boolean.FALSE, callbackEnable));

                // The dialog handle is kept so that abortQuery can cancel it on the next pass.
                mUserCommunicationController = displayClientDuplicationNotification(application);
            }

            @Override
            public void onClean() {

                Log.d(LOG_TAG, "onClean response: lack of duplicated rcs spawns.");

                mBusinessExecutor.execute(
                        mTaskFactory.createPersistRcsEnabledTask(mRcsEnabled = Boolean.TRUE, callbackEnable));
            }

            @Override
            public void onError(final Exception exception) {

                Log.d(LOG_TAG, "onError response: " + exception.getMessage());

                mBusinessExecutor.execute(
                        mTaskFactory.createPersistRcsEnabledTask(mRcsEnabled = Boolean.FALSE, callbackEnable));
            }
        };
    }

    /**
     * Asks the user, through a yes/no query built from resource strings, about the other
     * application found by the duplication check; a yes answer starts that application. The
     * returned controller lets the query be aborted.
     */
    private IUserCommunicationController displayClientDuplicationNotification(final IApplication application) {

        final UserCommunicationQueryBuilder builder = new UserCommunicationQueryBuilder();
        builder.
            setTitle(mJoynInfo.getStringFromResources(JoynResources.Resources.JOYN_EXCLUSION_TITLE)).
            setBody(mJoynInfo.getStringFromResources(JoynResources.Resources.JOYN_EXCLUSION_SUMMARY)).
            addResponse(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_YES)).
            addResponse(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_NO)).
            addSource(RcsEnablingWorkflow.class.getSimpleName());

        final IUserCommunicationCallback callback = new IUserCommunicationCallback() {

            @Override
            public void onSuccess(final String response) {

                Log.d(LOG_TAG, "Entering IUserCommunicationCallback: onSuccess with response: " + response);

                // The dialog is no longer pending, so abortQuery must not touch it.
                mUserCommunicationController = null;

                // The response is compared with the same resource string that was offered as the
                // yes option.
                if (mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_YES).equals(response)) {
                    application.startApplication();
                }
            }

            @Override
            public void onFailure() {

                Log.d(LOG_TAG, "Entering IUserCommunicationCallback: onFailure");

                mUserCommunicationController = null;
            }
        };

        Log.d(LOG_TAG, "sending query");

        return mUserCommunicationManagerApi.sendQuery(builder.build(), callback);
    }
}
