/*
 * Drives the framework through a one-way lifecycle, NEW, INITED, STARTED, STOPED, and rejects any
 * call made out of that order. init registers shared instances with the binding collector,
 * initialises the system controller, and creates one business controller per lifecycle config.
 * start brings up the system, business and translation layers in that order, and passes the engine
 * injector from the system layer to each business controller. stop first waits for every business
 * controller to remove authentication. It then tears the layers down in reverse order, counting
 * callbacks so each step waits for all controllers.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.BindingUtil;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.framework.config.IInstantiator;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.ITranslationConfig;
import com.sec.ims.common.internal.framework.dependencies.IBindingCollector;
import com.sec.ims.common.internal.framework.eventbus.PlatformEventSender;
import com.sec.ims.common.internal.framework.lifecycle.IBusinessLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.IFrameworkLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.ISystemLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationLifeCycleController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FrameworkLifeCycleController implements IFrameworkLifeCycleController {

    private static final String LOG_TAG = FrameworkLifeCycleController.class.getSimpleName();
    /**
     * Each public method checks for exactly one predecessor state, so repeated or reordered calls
     * throw IllegalStateException and nothing returns a state to NEW.
     */
    private enum State { NEW, INITED, STARTED, STOPED }

    /**
     * Filled by init in config order; start and stop iterate it in the same order, and its size is
     * the number of callbacks stop and stopFramework wait for.
     */
    private final List<IBusinessLifeCycleController> mLifeCycleControllers = Lists.newArrayList();
    /**
     * Kept from init until start hands it to the translation controller.
     */
    private Iterable<ITranslationConfig> mTranslationConfig;
    private State mState = State.NEW;

    private final ITranslationLifeCycleController mTranslationController;
    private final ISystemLifeCycleController mSystemController;
    private final Provider<IBusinessLifeCycleController> mBusinessControllerFactory;
    private final IDecoratorFactory mDecoratorFactory;
    private final IBusinessExecutor mExecutor;
    private final IEventBus mEventBus;
    private final PlatformEventSender mPlatformEventSender;
    private final IBindingCollector mBindingCollector;

    /**
     * Every stored dependency goes through checkNotNull, so a null argument fails here with
     * NullPointerException rather than later.
     */
    @Inject
    public FrameworkLifeCycleController(
            IInstantiator instantiator,
            ITranslationLifeCycleController translationController,
            ISystemLifeCycleController systemController,
            Provider<IBusinessLifeCycleController> businessControllerFactory,
            IDecoratorFactory decoratorFactory,
            IBusinessExecutor executor,
            IEventBus eventBus,
            PlatformEventSender platformEventSender,
            IBindingCollector bindingCollector,
            @Named("platform") Provider<IExtendableInjector> platformInjector,
            @Named("engine") Provider<IExtendableInjector> engineInjector)
            throws NullPointerException
    {
        mTranslationController = Preconditions.checkNotNull(translationController);
        mSystemController = Preconditions.checkNotNull(systemController);
        mBusinessControllerFactory = Preconditions.checkNotNull(businessControllerFactory);
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
        mExecutor = Preconditions.checkNotNull(executor);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mPlatformEventSender = Preconditions.checkNotNull(platformEventSender);
        mBindingCollector = Preconditions.checkNotNull(bindingCollector);
    }

    @Override
    public void init(IFrameworkConfig config) throws IllegalStateException {
        // The state advances before any work, so if registration or a controller init throws, the
        // state stays INITED and init cannot be called again.
        Preconditions.checkState(mState == State.NEW, "init() must be called only once");
        mState = State.INITED;

        // Each entry is a one-binding module that republishes an instance this controller
        // received; "business-executor" also carries the multitasking bindings, so the executor
        // and its task helpers register together.
        mBindingCollector.addBinding("decorator-factory", newInstanceModule(IDecoratorFactory.class, mDecoratorFactory));
        mBindingCollector.addBinding("business-executor", BindingUtil.combine(
                newInstanceModule(IBusinessExecutor.class, mExecutor),
                FrameworkBindings.sMultitaskingBindings));
        mBindingCollector.addBinding("thread-safe-event-sender", newInstanceModule(IEventSender.class, mPlatformEventSender));
        mBindingCollector.addBinding("global-event-bus", newInstanceModule(IEventBus.class, mEventBus));
        // The system controller is initialised before any business controller is created.
        mSystemController.init(config);
        for(ILifeCycleConfig lifeCycleConfig : config.getLifeCycleConfig()) {
            // One controller is obtained per lifecycle config; three configs give three
            // initialised controllers in mLifeCycleControllers.
            IBusinessLifeCycleController controller = mBusinessControllerFactory.get();
            controller.init(lifeCycleConfig);
            mLifeCycleControllers.add(controller);
        }
        mTranslationConfig = config.getTranslationConfig();
    }

    @Override
    public void start() throws NullPointerException, IllegalStateException {
        Preconditions.checkState(mState == State.INITED, "start() must be called only once after init()");
        mState = State.STARTED;

        Log.i(LOG_TAG, "STARTING SYSTEM LAYER");
        // The engine injector returned by the system layer is the only way it reaches the business
        // layer.
        IExtendableInjector engineInjector = startSystemLayer();

        Log.i(LOG_TAG, "STARTING BUSINESS LAYER");
        startBusinessLayer(engineInjector);

        Log.i(LOG_TAG, "STARTING TRANSLATION LAYER");
        startTranslationLayer();
    }

    private IExtendableInjector startSystemLayer() {
        return mSystemController.start();
    }

    private void startBusinessLayer(IExtendableInjector engineInjector) {
        List<IBindingModule> businessApiBindings = Lists.newLinkedList();

        for(IBusinessLifeCycleController controller : mLifeCycleControllers) {
            // Every controller receives the same engine client factory and injector, and returns
            // an IBindingModule describing its business API.
            businessApiBindings.add(controller.start(mSystemController.getEngineClientFactory(), engineInjector));
        }
        // Registered only after all controllers have started, as one combined module under
        // "business-api".
        mBindingCollector.addBinding("business-api", BindingUtil.combine(businessApiBindings));
    }

    private void startTranslationLayer() {
        mTranslationController.start(mTranslationConfig);
    }

    @Override
    public void stop() throws IllegalStateException {
        Preconditions.checkState(mState == State.STARTED, "stop() must be called only once after start()");
        mState = State.STOPED;

        // the framework stops once every controller has removed its authentication
        final AtomicLong counter = new AtomicLong();
        if(mLifeCycleControllers.isEmpty()) {
            stopFramework();
            return;
        }
        for(IBusinessLifeCycleController lifeCycleController : mLifeCycleControllers) {
            lifeCycleController.removeAuthentication(new IBusinessLifeCycleController.IRemoveAuthenticationCallback() {
                @Override
                public void onRemovedAuthentication() {
                    // incrementAndGet is atomic, so exactly one callback sees the count equal the
                    // list size: with two controllers, the second callback to arrive reads 2 and
                    // triggers the shutdown.
                    if(counter.incrementAndGet() == mLifeCycleControllers.size()) {
                        stopFramework();
                    }
                }
            });
        }
    }

    /**
     * Stops the layers in reverse start order. Translation stops synchronously first. Business
     * controllers stop asynchronously, and the system layer stops when the last stop callback
     * arrives, or at once when there are no business controllers.
     */
    private void stopFramework() {
        Log.i(LOG_TAG, "STOPPING TRANSLATION LAYER");
        mTranslationController.stop();

        Log.i(LOG_TAG, "STOPPING BUSINESS LAYER");
        final AtomicLong counter = new AtomicLong();
        if(mLifeCycleControllers.isEmpty()) {
            Log.i(LOG_TAG, "STOPPING SYSTEM LAYER");
            mSystemController.stop();
        }
        for(IBusinessLifeCycleController lifeCycleController : mLifeCycleControllers) {
            lifeCycleController.stop(new IBusinessLifeCycleController.IStopCallback() {
                @Override
                public void onStopped() {
                    // A separate counter from the one in stop, so authentication callbacks and
                    // stop callbacks are counted apart.
                    if(counter.incrementAndGet() == mLifeCycleControllers.size()) {
                        Log.i(LOG_TAG, "STOPPING SYSTEM LAYER");
                        mSystemController.stop();
                    }
                }
            });
        }
    }

    /**
     * Wraps a single existing object as a binding module; the shared type parameter makes the
     * compiler check that the instance matches the bound class.
     */
    private static <T> IBindingModule newInstanceModule(final Class<T> type, final T instance) {
        return new AbstractInternalBindingModule() {
            @Override
            public void configure(IInternalBinder binder) {
                binder.bind(type).toInstance(instance);
            }
        };
    }

}
