/*
 * Takes each valid configuration, collapses bursts so only the newest is handled, then broadcasts
 * it, deploys it to the engine or holds it back, and persists it. setNewValidConfig feeds a lazily
 * built aggregator, and onAggregated picks the last config of each batch. That config goes through
 * a cross-thread task whose steps run in a fixed order on the business and resource threads. A
 * small state object decides whether deployment goes to the engine or is parked in
 * mUndeployedConfiguration. Enable and disable calls must alternate, starting with enable.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.autoconfiguration2.broadcaster.IConfigurationBroadcaster;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.deployer.IOnEngineDeployer;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.persistence.IAutoConfigurationPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Deque;

@Singleton
public class ValidConfigHandlerImpl
    implements IValidConfigHandler, Lazy.ILoader<IBusinessAggregator<IMoNode>>,
        IBusinessAggregator.IListener<IMoNode, Deque<IMoNode>>
{
    private static final String LOG_TAG = ValidConfigHandlerImpl.class.getSimpleName();
    private final IConfigurationBroadcaster mBroadcaster;
    private final Provider<Lazy<IAutoConfigurationPersister>> mPersister;
    private final IOnEngineDeployer mDeployer;
    private final IBusinessExecutor mExecutor;
    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final Lazy<IBusinessAggregator<IMoNode>> mAggregator;
    /**
     * Starts disabled, so configs arriving before enableDeploymentOnEngine are only parked; each
     * new one overwrites the last, so at most one waits.
     */
    private State mState = new DeploymentDisabledState();
    /**
     * Pending config for the engine. It is set while disabled or after a failed engine deploy, and
     * cleared when enabling deploys it, by a successful engine deploy while enabled, or by
     * removeUndeployedConfiguration.
     */
    private IMoNode mUndeployedConfiguration = null;

    @Inject
    public ValidConfigHandlerImpl(IConfigurationBroadcaster broadcaster,
        Provider<Lazy<IAutoConfigurationPersister>> persister,
        IOnEngineDeployer deployer, IBusinessExecutor businessExecutor, IBusinessAggregatorBuilder aggregatorBuilder)
    {
        mBroadcaster = Preconditions.checkNotNull(broadcaster, "broadcaster");
        mPersister = Preconditions.checkNotNull(persister, "persister");
        mDeployer = Preconditions.checkNotNull(deployer, "deployer");
        mExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder, "aggregatorBuilder");

        // The aggregator is built by load() on the first get(), so no builder work happens at
        // injection time.
        mAggregator = Lazy.createLoader(this);
    }

    public void setNewValidConfig(IMoNode config) throws NullPointerException
    {
        mAggregator.get().aggregate(Preconditions.checkNotNull(config, "config"));
    }

    public void enableDeploymentOnEngine() throws IllegalStateException
    {
        // Delegates to the current state; only DeploymentDisabledState accepts this, so two calls
        // in a row throw.
        mState.enableDeploymentOnEngine();
    }

    public void disableDeploymentOnEngine() throws IllegalStateException
    {
        // Only accepted while enabled; in the disabled state the base State throws.
        mState.disableDeploymentOnEngine();
    }

    @Override
    public void removeUndeployedConfiguration() throws IllegalStateException
    {
        // Only accepted while disabled; in the enabled state the base State throws.
        mState.removeUndeployedConfiguration();
    }

    private void handleNextConfig(final IMoNode config)
    {
        // Steps run by ascending order value: broadcast and deploy on the business thread, the
        // write on the resource thread, then finish back on the business thread. This way finish()
        // is reached only after the write.
        mExecutor.execute(new ICrossThreadTask()
        {
            // The Lazy is resolved when the task is created, but its get() is deferred to the
            // resource-thread step.
            Lazy<IAutoConfigurationPersister> lazyPersister = mPersister.get();

            @InvokeIn(order = 0,
                thread = ThreadType.BUSINESS)
            public void broadcast()
            {
                mBroadcaster.broadcastConfiguration(config);
            }

            @InvokeIn(order = 1,
                thread = ThreadType.BUSINESS)
            public void deploy()
            {
                // Reads mState when the step runs, so the deploy-or-park choice reflects enable
                // and disable calls made after the config was aggregated.
                mState.deploy(config);
            }

            @InvokeIn(order = 2,
                thread = ThreadType.RESOURCE)
            public void persist() throws PersistenceException
            {
                lazyPersister.get().write(config);
            }

            @InvokeIn(order = 3,
                thread = ThreadType.BUSINESS)
            public void finishNextAggregation()
            {
                mAggregator.get().finish();
            }

            @Override
            public void onErrorInResourceThread(Exception e)
            {
                // finish() comes first so the aggregator is finished even when the exception below
                // is rethrown; together with finishNextAggregation, every task ends in finish().
                mAggregator.get().finish();
                if (e instanceof PersistenceException)
                {
                    Log.e(LOG_TAG, "Failed to write configuration to database", e);

                } else {
                    // Anything other than a persistence failure is rethrown unchecked instead of
                    // being logged.
                    throw new RuntimeException("unexpected exception", e);
                }
            }
        });
    }

    @Override
    public boolean onAggregated(Deque<IMoNode> configs)
    {
        // Only the newest config of the batch is handled and earlier ones are dropped; for
        // example, a batch [A, B, C] broadcasts, deploys and stores only C.
        handleNextConfig(configs.getLast());

        return false;
    }

    /**
     * Base state in which every operation throws IllegalStateException; subclasses override just
     * the calls that are legal in that state.
     */
    private static class State
    {
        public void enableDeploymentOnEngine()
        {
            throw new IllegalStateException(createErrorMessage("#enableDeploymentOnEngine"));
        }

        public void disableDeploymentOnEngine()
        {
            throw new IllegalStateException(createErrorMessage("#disableDeploymentOnEngine"));
        }

        public void deploy(IMoNode config)
        {
            throw new IllegalStateException(createErrorMessage("#deploy"));
        }

        private String createErrorMessage(String methodName)
        {
            // Uses the runtime subclass name, for example "calling #enableDeploymentOnEngine not
            // allowed in DeploymentEnabledState".
            return "calling " + methodName + " not allowed in " + getClass().getSimpleName();
        }

        public void removeUndeployedConfiguration() throws IllegalStateException
        {
            throw new IllegalStateException(createErrorMessage("#removeUndeployedConfiguration"));
        }
    }

    @Override
    public IBusinessAggregator<IMoNode> load()
    {
        // Registers this object as the batch listener and collects items into a new LinkedList,
        // matching the Deque type onAggregated receives.
        IBusinessAggregator<IMoNode> aggregator =
            mAggregatorBuilder.aggregatorWithListener(this).onCollection(Lists.<IMoNode>newLinkedList());
        // Called once before the aggregator is handed out, in addition to the finish() that ends
        // every handling task.
        aggregator.finish();
        return aggregator;
    }

    private class DeploymentDisabledState extends State
    {
        @Override
        public void enableDeploymentOnEngine()
        {
            // The state is switched first so that the deploy below goes to the engine instead of
            // being parked again.
            mState = new DeploymentEnabledState();
            if (mUndeployedConfiguration != null)
            {
                mState.deploy(mUndeployedConfiguration);
                mUndeployedConfiguration = null;
            }
        }

        @Override
        public void deploy(IMoNode config)
        {
            // Overwrites any earlier parked config; only the latest is kept for the next enable.
            mUndeployedConfiguration = config;
        }

        @Override
        public void removeUndeployedConfiguration() throws IllegalStateException
        {
            // Drops the parked config, so the next enable deploys nothing.
            mUndeployedConfiguration = null;
        }
    }

    private class DeploymentEnabledState extends State
    {
        @Override
        public void disableDeploymentOnEngine()
        {
            // Nothing is redeployed here; configs arriving from now on are parked.
            mState = new DeploymentDisabledState();
        }

        @Override
        public void deploy(final IMoNode config)
        {
            // The result arrives through the callback; success while still enabled drops any
            // older parked config.
            mDeployer.deploy(config, new IOnEngineDeployer.IDeployCallback()
            {
                @Override
                public void onDeploySuccess()
                {
                    if (mState instanceof DeploymentEnabledState)
                    {
                        mUndeployedConfiguration = null;
                    }
                }

                @Override
                public void onDeployError()
                {
                    // A failed config is parked, so a later disable followed by enable retries it,
                    // unless a newer config replaces it or it is removed first.
                    mUndeployedConfiguration = config;
                }
            });
        }
    }
}
