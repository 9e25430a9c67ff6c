/*
 * Drives configuration updates. Once started, it loads the persisted configuration, then
 * repeatedly peeks the update queue and turns each request into a configuration tree. Each tree is
 * validated and, when valid, handed to IValidConfigHandler as the new current configuration. After
 * a verdict the queue request is removed; if the workflow stops mid-way, the request is left in
 * the queue or the peek is cancelled. Progress is a chain of asynchronous callbacks routed through
 * a disposable proxy, and a state object tracks where the cycle is and decides which public calls
 * are legal.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.workflow;

import com.google.common.base.Preconditions;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.IMoTreeBuilder;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.merger.IMoTreeMerger;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.persistence.IAutoConfigurationPersister;
import com.sec.ims.common.internal.modules.autoconfiguration2.queue.IConfigUpdateQueue;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.IConfigValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler.IValidConfigHandler;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

@Singleton
public class ConfigUpdateWorkflowImpl implements IConfigUpdateWorkflow
{
    private static final String TAG = ConfigUpdateWorkflowImpl.class.getSimpleName();
    private final Provider<IAutoConfigurationPersister> mPersister;
    private final IConfigUpdateQueue mQueue;
    private final Provider<IMoTreeBuilder> mBuilderProvider;
    private final IConfigValidator mValidator;
    private final IValidConfigHandler mHandler;
    private final IBusinessExecutor mExecutor;
    private final IMoTreeMerger mMerger;
    /**
     * Handlers for each step's completion. Each one ends by peeking the queue again, which keeps
     * the cycle running until stop().
     */
    private final ICallbacks mCallbacks = new ICallbacks()
    {
        @Override
        public void onPersistedConfigRead(IMoNode config)
        {
            // The tree read from storage, or an empty one, becomes the base that merge requests
            // apply to.
            mCurrentConfig = config;
            startNextPeekFromQueue();
        }

        @Override
        public void onRequestValidated(IMoNode configCandidate)
        {
            // The candidate becomes mCurrentConfig only once it is valid, so later merges build on
            // the last accepted configuration and never on a rejected one.
            mHandler.setNewValidConfig(mCurrentConfig = configCandidate);
            mFinisher.removeValidRequestFromQueue();
            startNextPeekFromQueue();
        }

        @Override
        public void onRequestValidationFailure(Iterable<IValidationError> validationErrors)
        {
            // Invalid requests are removed together with their errors, then processing moves on to
            // the next request.
            mFinisher.removeInvalidRequestFromQueue(validationErrors);
            startNextPeekFromQueue();
        }
    };
    /**
     * Handle for the request currently peeked, used to remove, keep or cancel it; it is replaced
     * on every peek.
     */
    private IConfigUpdateQueue.IPeekFinisher mFinisher;
    private State mState = new StoppedState();
    /**
     * Null while stopped. It is set from storage before the first peek, so merge requests always
     * have a base.
     */
    private IMoNode mCurrentConfig = null;
    /**
     * All asynchronous results report through this proxy. stopProcessing disposes it and creates a
     * new one, so callbacks from a stopped run are dropped.
     */
    private ICallbackProxy mCallbackProxy;

    @Inject
    public ConfigUpdateWorkflowImpl(Provider<IAutoConfigurationPersister> persister,
        IConfigUpdateQueue configUpdateQueue, Provider<IMoTreeBuilder> moTreeBuilderProvider,
        IConfigValidator moTreeValidator, IValidConfigHandler validConfigHandler, IBusinessExecutor executor,
        IMoTreeMerger merger)
    {
        mPersister = Preconditions.checkNotNull(persister, "persister");
        mQueue = Preconditions.checkNotNull(configUpdateQueue, "configUpdateQueue");
        mBuilderProvider = Preconditions.checkNotNull(moTreeBuilderProvider, "moTreeBuilderProvider");
        mValidator = Preconditions.checkNotNull(moTreeValidator, "moTreeValidator");
        mHandler = Preconditions.checkNotNull(validConfigHandler, "validConfigHandler");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mMerger = Preconditions.checkNotNull(merger, "merger");

        // Must exist before start(), because startProcessing passes it to the read task.
        mCallbackProxy = createCallbackProxy(mCallbacks);
    }

    @Override
    public void start() throws IllegalStateException
    {
        mState.start();
    }

    @Override
    public void stop() throws IllegalStateException
    {
        mState.stop();
    }

    @Override
    public void clearUpdateQueue() throws IllegalStateException
    {
        mState.clearQueue();
    }

    private void startProcessing()
    {
        // The state changes before the task is queued, so a stop() issued while the read is
        // pending is handled by StartingState.
        mState = new StartingState();
        mExecutor.execute(createReadFromPersisterTask(mCallbackProxy));
    }

    private void stopProcessing()
    {
        mState = new StoppedState();
        // Forgetting the base means the next start reads it from storage again.
        mCurrentConfig = null;

        // Dispose happens before the replacement, so callbacks still held by pending tasks target
        // the old proxy and do nothing.
        mCallbackProxy.dispose();
        mCallbackProxy = createCallbackProxy(mCallbacks);
    }

    private void startNextPeekFromQueue()
    {
        mState = new AwaitingRequestState();
        mFinisher = mQueue.peek(createPeekCallback(mCallbackProxy));
    }

    private void processConfiguration(IMoNode configCandidate)
    {
        mState = new ProcessingRequestState();
        // The validator callback is bound to this candidate, so exactly the tree that was
        // validated is the one passed on.
        mValidator.isValid(configCandidate, createValidatorCallback(configCandidate, mCallbackProxy));
    }

    private ICrossThreadTask createReadFromPersisterTask(final ICallbacks callbacks)
    {
        // Steps run in order: build an empty tree, read storage on the resource thread, then
        // report back on the business thread.
        return new ICrossThreadTask()
        {
            private IMoNode mEmptyConfig;

            @InvokeIn(order = -1,
                thread = ThreadType.BUSINESS)
            public void createEmptyConfigTree()
            {
                try
                {
                    // Built before the read, so a fallback exists when storage holds nothing or
                    // fails.
                    mEmptyConfig = mBuilderProvider.get().build();

                }
                catch (IMoTreeBuilder.MoTreeBuildException e)
                {
                    // A builder that cannot produce even an empty tree is treated as fatal.
                    throw new RuntimeException("exception while building empty config", e);
                }
            }

            @InvokeIn(order = 0,
                thread = ThreadType.RESOURCE)
            public IMoNode readConfiguration() throws PersistenceException
            {
                return mPersister.get().read();
            }

            @InvokeIn(order = 1,
                thread = ThreadType.BUSINESS)
            public void callCallback(IMoNode config)
            {
                // A null read means nothing is stored yet, so the empty tree is used instead.
                callbacks.onPersistedConfigRead(config == null ? mEmptyConfig : config);
            }

            @Override
            public void onErrorInResourceThread(Exception e)
            {
                // Any failure on the resource thread falls back to the empty tree, so start-up
                // still reaches the first peek.
                Log.e(TAG, "reading persisted configuration failed, using empty configuration: " + e);
                callbacks.onPersistedConfigRead(mEmptyConfig);
            }
        };
    }

    private IConfigValidator.IValidationCallback createValidatorCallback(final IMoNode configCandidate,
        final ICallbacks callbacks)
    {
        return new IConfigValidator.IValidationCallback()
        {
            @Override
            public void onValid()
            {
                callbacks.onRequestValidated(configCandidate);
            }

            @Override
            public void onInvalid(Iterable<IValidationError> validationErrors)
            {
                for (IValidationError error : validationErrors)
                {
                    String messageTemplate = error.getErrorMessageTemplate();
                    String path = error.getParamPath();
                    String value = error.getParamValue();
                    // The template gets the path first and the value second; for example, "%s
                    // invalid: %s" with "/a/b" and "x" logs "/a/b invalid: x".
                    String message = String.format(messageTemplate, path, value);
                    Log.e(TAG, message);
                }
                // Reported once for the whole set of errors, not once per error.
                callbacks.onRequestValidationFailure(validationErrors);
            }
        };
    }

    private IConfigUpdateQueue.IPeekCallback createPeekCallback(final ICallbacks callbacks)
    {
        return new IConfigUpdateQueue.IPeekCallback()
        {
            @Override
            public void onNextReplace(Map<String, String> params)
            {
                IMoTreeBuilder builder = mBuilderProvider.get();
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    builder.setParameter(param.getKey(), param.getValue());
                }
                try
                {
                    // Replace: the tree built from the request alone is the candidate, and
                    // mCurrentConfig is not used.
                    processConfiguration(builder.build());

                }
                catch (IMoTreeBuilder.MoTreeBuildException e)
                {
                    // A build failure skips validation and is reported as one structural error, so
                    // the request is removed as invalid. It is not logged, because onInvalid is
                    // bypassed.
                    callbacks.onRequestValidationFailure(
                        Collections.singleton(ConfigUpdateWorkflowImpl.validationErrorFromException(e)));
                }
            }

            @Override
            public void onNextMerge(Map<String, String> params)
            {
                IMoTreeBuilder builder = mBuilderProvider.get();
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    builder.setParameter(param.getKey(), param.getValue());
                }
                try
                {
                    // Merge: the request's parameters are laid over the current configuration, and
                    // the merged tree is what gets validated.
                    processConfiguration(mMerger.merge(mCurrentConfig, builder.build()));

                }
                catch (IMoTreeBuilder.MoTreeBuildException e)
                {
                    callbacks.onRequestValidationFailure(
                        Collections.singleton(ConfigUpdateWorkflowImpl.validationErrorFromException(e)));
                }
            }
        };
    }

    /**
     * Wraps a build failure as a STRUCTURE error with an empty path and value; the exception
     * message serves as the template.
     */
    private static IValidationError validationErrorFromException(final IMoTreeBuilder.MoTreeBuildException e)
    {
        return new IValidationError()
        {
            @Override
            public String getParamValue()
            {
                return "";
            }

            @Override
            public String getParamPath()
            {
                return "";
            }

            @Override
            public String getErrorMessageTemplate()
            {
                return e.getMessage();
            }

            @Override
            public ErrorType getErrorType()
            {
                return ErrorType.STRUCTURE;
            }
        };
    }

    /**
     * Dynamic proxy that passes calls through to the callbacks until dispose() drops the target;
     * after that every call returns null and does nothing. All methods are void, so the null
     * result is never used.
     */
    private static ICallbackProxy createCallbackProxy(final ICallbacks callbacks)
    {
        InvocationHandler handler = new InvocationHandler()
        {
            private ICallbacks mCallbacks = callbacks;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                Object result = null;
                if (method.getName().equals("dispose"))
                {
                    mCallbacks = null;
                } else if (mCallbacks != null)
                {
                    result = method.invoke(mCallbacks, args);
                }
                return result;
            }
        };
        return Reflection.newProxy(ICallbackProxy.class, handler);
    }

    /**
     * Base state that rejects every public operation with IllegalStateException; each subclass
     * overrides only what is legal there.
     */
    private class State
    {
        public void start()
        {
            throw new IllegalStateException(createErrorMessage("#start()"));
        }

        public void stop()
        {
            throw new IllegalStateException(createErrorMessage("#stop()"));
        }

        public void clearQueue()
        {
            throw new IllegalStateException(createErrorMessage("#clearQueue()"));
        }

        private String createErrorMessage(String method)
        {
            // For example, stop() while stopped gives "calling method #stop() not allowed in
            // StoppedState".
            return "calling method " + method + " not allowed in " + getClass().getSimpleName();
        }

    }

    /**
     * Idle state: start() begins a run, and this is the only state in which the queue may be
     * cleared.
     */
    private class StoppedState extends State
    {
        @Override
        public void start()
        {
            startProcessing();
        }

        @Override
        public void clearQueue()
        {
            mQueue.clear();
        }
    }

    /**
     * Waiting for the persisted configuration. Only stop() is legal here, and because stopping
     * disposes the proxy, a late read result is ignored.
     */
    private class StartingState extends State
    {
        @Override
        public void stop()
        {
            stopProcessing();
        }
    }

    private class AwaitingRequestState extends State
    {
        @Override
        public void stop()
        {
            stopProcessing();
            // The workflow is already stopped and detached from its callbacks before the
            // outstanding peek is cancelled.
            mFinisher.cancelPeek();
        }
    }

    private class ProcessingRequestState extends State
    {
        @Override
        public void stop()
        {
            stopProcessing();
            // A request under validation stays in the queue for a later run.
            mFinisher.leaveRequestInQueue();
        }
    }

    private interface ICallbacks
    {
        void onPersistedConfigRead(IMoNode config);

        void onRequestValidated(IMoNode configCandidate);

        void onRequestValidationFailure(Iterable<IValidationError> validationErrors);
    }

    /**
     * Adds dispose() so the workflow can cut off callbacks from an abandoned run.
     */
    private interface ICallbackProxy extends ICallbacks
    {
        void dispose();
    }
}
