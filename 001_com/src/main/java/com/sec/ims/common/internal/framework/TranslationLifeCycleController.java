/*
 * Starts translation entry points as they register, but only those whose type appears in the
 * translation configuration, using a small state machine held in mState. The first start call
 * initializes every configured translation, records its type and installs a listener on the
 * translation registry. The registry also replays earlier registrations to that listener. Each
 * accepted registration is posted to the business thread, where the current state decorates the
 * entry point, builds an injector for it from the translation provider, starts it and records it.
 * stop calls onStop on every started entry point and switches to a state that ignores later
 * registrations.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.config.ITranslationConfig;
import com.sec.ims.common.internal.framework.decorators.DecoratorUtil;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationInitializer;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationRegistry;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.Set;

/**
 * Default implementation of an {@link ITranslationLifeCycleController}
 */
public class TranslationLifeCycleController implements ITranslationLifeCycleController {
    protected static final String LOG_TAG = TranslationLifeCycleController.class.getSimpleName();

    private static final String ERR_NOT_CONFIGURED =
        "couldn't find translation entry point (%s) in framework configuration, it will not be started";

    /**
     * Holds entry points in the order they were started, and stop walks this list. The list is
     * filled by the runnables posted to the business thread.
     */
    private final List<ITranslationEntryPoint> mEntryPoints;

    private final IBusinessExecutor mExecutor;

    private final ITranslationInitializer mTranslationInitializer;
    private final ITranslationRegistry mTranslationRegistry;
    private final IDecoratorFactory mDecoratorFactory;
    private final Provider<IExtendableInjector> mInjectorProvider;

    /**
     * The base state rejects every operation with IllegalStateException. Subclasses override only
     * the transitions valid for them, and each call returns the state to store next.
     */
    private class State {
        public State start(final Iterable<ITranslationConfig> translationConfig) throws IllegalStateException, NullPointerException {
            throw new IllegalStateException();
        }
        public State start(final ITranslationEntryPoint entryPoint) throws IllegalStateException {
            throw new IllegalStateException();
        }
        public State stop() throws IllegalStateException {
            throw new IllegalStateException();
        }
    }

    private State mState;

    /**
     * Constructor to be used by guice
     *
     * @param executor
     *            interface for functional execution in a business thread
     * @param translationInitializer
     *            framework interface for initializing translation implementation types
     * @param translationRegistry
     *            provider of registration for translation entry points
     * @param decoratorFactory
     *            factory to create decorators for translation entry points
     * @param injectorProvider
     *            provider for translation entry point injectors
     * @throws NullPointerException
     *            if any dependency is null
     */
    @Inject
    public TranslationLifeCycleController(final IBusinessExecutor executor,
            final ITranslationInitializer translationInitializer,
            final ITranslationRegistry translationRegistry,
            final IDecoratorFactory decoratorFactory,
            @Named("translation") final Provider<IExtendableInjector> injectorProvider) throws NullPointerException {

        mEntryPoints = Lists.newLinkedList();
        // Starts in NewState, whose only valid call is start with a configuration.
        mState = new NewState();

        mExecutor = Preconditions.checkNotNull(executor);

        mTranslationInitializer = Preconditions.checkNotNull(translationInitializer);
        mTranslationRegistry = Preconditions.checkNotNull(translationRegistry);
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
        mInjectorProvider = Preconditions.checkNotNull(injectorProvider);
    }

    private class NewState extends State {
        @Override
        public State start(final Iterable<ITranslationConfig> translationConfig) throws IllegalStateException, NullPointerException {
            // The listener below captures this set and reads it on every later registration, so it
            // holds the configured types for the rest of the controller's life.
            final Set<Class<? extends ITranslationEntryPoint>> initializedEntryPoints = Sets.newHashSet();

            for (final ITranslationConfig translation : translationConfig) {
                // Example: a config with types A and B initializes both and puts A and B in the
                // set. An entry point whose unwrapped class is C is later logged and skipped.
                mTranslationInitializer.initialize(translation);
                initializedEntryPoints.add(translation.getType());
            }

            // Register every registered translation entry point
            mTranslationRegistry.setListener(new ITranslationRegistry.IListener() {
                @Override
                public void onRegister(final ITranslationEntryPoint entryPoint) {
                    Preconditions.checkNotNull(entryPoint);

                    // Fetch the raw (undecorated) entry point
                    final ITranslationEntryPoint undecorated = DecoratorUtil.unpackDecoratorRecursive(
                            ITranslationEntryPoint.class, entryPoint);

                    @SuppressWarnings("unchecked")
                    final Class<? extends ITranslationEntryPoint> entryPointType =
                            (Class<? extends ITranslationEntryPoint>) undecorated.getClass();

                    if (!initializedEntryPoints.contains(entryPointType)) {
                        Log.e(LOG_TAG, String.format(ERR_NOT_CONFIGURED, entryPointType.getName()));
                        return;
                    }

                    // The start runs on the business thread and reaches whichever state is current
                    // when the runnable runs. StartedState starts it, StoppedState drops it, and
                    // any other state throws.
                    mExecutor.executeInBusinessThread(new Runnable() {
                        @Override
                        public void run() {
                            TranslationLifeCycleController.this.start(entryPoint);
                        }
                    });
                }
            });

            // The public start stores this new state once this method returns. A second public
            // start then reaches the base class and throws.
            return new StartedState();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final Iterable<ITranslationConfig> translationConfig) throws IllegalStateException,
            NullPointerException {

        // A null configuration throws NullPointerException before any state is consulted.
        mState = mState.start(Preconditions.checkNotNull(translationConfig));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() throws IllegalStateException {
        // Calling stop before start, or calling it twice, throws from the base State.
        mState = mState.stop();
    }

    /**
     * Reached only from the runnables posted by the registry listener.
     */
    private void start(final ITranslationEntryPoint entryPoint) {
        mState = mState.start(entryPoint);
    }


    private class StartedState extends State {
        @Override
        public State start(final ITranslationEntryPoint undecorated) throws IllegalStateException {
            // Create the decorated entry point
            final IDecorator<ITranslationEntryPoint> decorator = mDecoratorFactory.getDecorator(ITranslationEntryPoint.class);

            // The decorated instance is the one that is started, recorded and later stopped.
            final ITranslationEntryPoint entryPoint = decorator.decorate(undecorated);

            final IBindingModule entryPointBindings = new AbstractInternalBindingModule() {
                @Override
                public void configure(final IInternalBinder binder) throws NullPointerException {

                    entryPoint.onCreate(binder);
                }
            };

            // Start particular translation
            final IExtendableInjector injector =
                    mInjectorProvider.get()
                    .extend()
                    .withModules(entryPointBindings)
                    .build();

            // Bindings declared in onCreate are loaded before onStart receives the injector.
            injector.assureBindingsLoaded();

            entryPoint.onStart(injector);

            // Added only after onStart returns, so an entry point whose start threw is never
            // stopped.
            mEntryPoints.add(entryPoint);

            return this;
        }

        @Override
        public State stop() throws IllegalStateException {

            // Entry points stop in the order they started. The returned StoppedState then ignores
            // new arrivals and throws on a further stop.
            for (final ITranslationEntryPoint entryPoint : mEntryPoints) {
                entryPoint.onStop();
            }
            return new StoppedState();
        }
    }

    private class StoppedState extends State {
        @Override
        public State start(final ITranslationEntryPoint entryPoint) throws IllegalStateException {
            // Entry points registered after stop are ignored
            return this;
        }
    }
}
