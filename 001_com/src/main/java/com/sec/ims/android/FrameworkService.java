/*
 * Runs the IMS framework as an Android service. onCreate builds a bootstrap Guice injector and
 * registers the main thread. It then creates the business, resource and scheduler executors and
 * hands a FrameworkStartUpTask to the business executor. That task's ordered steps upgrade the
 * database and load the configuration on resource threads, then run startup on the business
 * thread. startup registers named binding modules, declares per-layer injector providers and
 * builds the injector that yields, initialises and starts the lifecycle controller. mStrategy is
 * the shared switch between running and stopped: a shutdown broadcast or onDestroy stops the
 * controller and then resets the switch.
 */
package com.sec.ims.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.PrivateBinder;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.android.app.CscFeature;
import com.sec.concurrent.ExecutorThreadPoolAdapter;
import com.sec.concurrent.IMethodClassifier;
import com.sec.concurrent.IThreadPool;
import com.sec.ims.android.database.upgrade.DatabaseUpgradeController;
import com.sec.ims.android.database.upgrade.IDatabaseUpgradeController;
import com.sec.ims.android.platform.PlatformTime;
import com.sec.ims.android.threading.Alarm;
import com.sec.ims.android.threading.AndroidTaskScheduler;
import com.sec.ims.android.threading.IAlarm;
import com.sec.ims.android.threading.IWakeLockManager;
import com.sec.ims.android.threading.WakeLockManager;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.framework.FrameworkBindings;
import com.sec.ims.common.internal.framework.RunMode;
import com.sec.ims.common.internal.framework.binding2.ExtendableInjectorImpl;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.binding2.providers.LazyProvider;
import com.sec.ims.common.internal.framework.config.ConfigurationLoader;
import com.sec.ims.common.internal.framework.config.IConfigurationLoader;
import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.framework.decorators.LogDecoratorFactory;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;
import com.sec.ims.common.internal.framework.decorators.ThreadTypeDecoratorFactory;
import com.sec.ims.common.internal.framework.dependencies.IBindingCollector;
import com.sec.ims.common.internal.framework.dependencies.IDependencyManager;
import com.sec.ims.common.internal.framework.lifecycle.IFrameworkLifeCycleController;
import com.sec.ims.common.internal.framework.threading.BusinessExecutor;
import com.sec.ims.common.internal.framework.threading.BusinessOrResourceMethodClassifier;
import com.sec.ims.common.internal.framework.threading.CrashingScheduledThreadPoolExecutor;
import com.sec.ims.common.internal.framework.threading.CrashingSingleThreadExecutor;
import com.sec.ims.common.internal.framework.threading.CrashingThreadPoolExecutor;
import com.sec.ims.common.internal.framework.threading.CrossThreadMethodComparator;
import com.sec.ims.common.internal.framework.threading.ITaskScheduler;
import com.sec.ims.common.internal.framework.threading.IThreadRegistry;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Android Service Implementation for the IMS Framework
 * 
 */
public class FrameworkService extends Service {
    private static final String LOG_TAG = FrameworkService.class.getSimpleName();

    /**
     * Thread count of resource executor.
     */
    private static final int RESOURCE_THREAD_COUNT = 8;

    /**
     * ----------------------------------------------------------------------------------------
     * Property Fields
     * ----------------------------------------------------------------------------------------
     */

    // Injector
    private MultiDecoratorFactory mDecoratorFactory;
    /**
     * Comes from the bootstrap injector in onCreate and is shared with the executor module, whose
     * threads register themselves in it before running any work.
     */
    private IThreadRegistry mThreadRegistry;

    /**
     * Set in startControllerInBusinessThread; stopControllerInBusinessThread later uses it to run
     * the controller's stop through the business executor.
     */
    private IBusinessExecutor mExecutor;

    // Controller
    private IFrameworkLifeCycleController mController;

    // Intent Receiver (Strategy Pattern)
    private final IShutdownStrategy NOT_STARTED_STRATEGY = new IShutdownStrategy() {
        @Override
        public void stopController() {
            // Purposely empty. This silences the receiver when we already have stopped or never
            // started.
        }
    };
    /**
     * Used once start-up has been handed off. The stop is passed to the business executor, so
     * "Good Night" can be logged before the controller has actually finished stopping.
     */
    private final IShutdownStrategy STARTED_STRATEGY = new IShutdownStrategy() {
        @Override
        public void stopController() {
            Log.i(LOG_TAG, "STOPPING FRAMEWORK");
            stopControllerInBusinessThread();
            Log.i(LOG_TAG, "Good Night");
        }
    };
    /**
     * Starts as the no-op strategy; onCreate switches it only after the executors exist, so a stop
     * is never requested without mExecutor.
     */
    private IShutdownStrategy mStrategy = NOT_STARTED_STRATEGY;

    private final BroadcastReceiver mShutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStrategy.stopController();
            // Resetting after the call makes any later shutdown broadcast, or the following
            // onDestroy, a no-op, so stop is requested at most once per start.
            mStrategy = NOT_STARTED_STRATEGY;
        }
    };

    // Foreground service notification
    public static final int FOREGROUND_NOTIFICATION = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The run mode decides both the Guice stage passed through translateRunMode and whether
        // the logging and thread-type decorator factories are added below.
        RunMode runMode = FrameworkApplication.getRunMode();

        // Create bootstrap injector, responsible for creating executor.
        mDecoratorFactory = MultiDecoratorFactory.INSTANCE;

        Log.i(LOG_TAG, "creating startup injector");
        // The bootstrap injector binds the one shared MultiDecoratorFactory under both its
        // interface and its class, so either lookup returns the same instance that is extended
        // below.
        Injector intermediateInjector =
                Guice.createInjector(ExtendableInjectorImpl.translateRunMode(runMode),
                        createInstanceGuiceModule(IDecoratorFactory.class, mDecoratorFactory),
                        createInstanceGuiceModule(MultiDecoratorFactory.class, mDecoratorFactory),
                        FrameworkBindings.sInitModule);

        if (runMode == RunMode.STRICT) {
            // Only STRICT mode adds the logging and thread-type decorator factories to the shared
            // factory; PRODUCTION leaves it as it is.
            mDecoratorFactory.add(intermediateInjector.getInstance(LogDecoratorFactory.class));
            mDecoratorFactory
                    .add(intermediateInjector.getInstance(ThreadTypeDecoratorFactory.class));
        }

        // The registry has to exist before the executors are built, because their thread factories
        // and the first business task register threads in it. The main thread is registered with
        // no ThreadType.
        mThreadRegistry = intermediateInjector.getInstance(IThreadRegistry.class);
        // Register main thread
        mThreadRegistry.register(null);

        // Builds the executors and hands off the start-up task; only after this is the strategy
        // switched to STARTED_STRATEGY.
        startControllerInBusinessThread(intermediateInjector);

        // Register and update the strategy.
        mStrategy = STARTED_STRATEGY;
        // A device shutdown broadcast triggers the same stop path as onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        filter.setPriority(900);
        this.registerReceiver(mShutdownReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Stops through the current strategy and then resets it; after a shutdown broadcast has
        // already stopped the controller, this call does nothing more.
        mStrategy.stopController();
        mStrategy = NOT_STARTED_STRATEGY;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started, as
        // FrameworkStarter does.
        return null;
    }

    /**
     * ----------------------------------------------------------------------------------------
     * Initialization
     * ----------------------------------------------------------------------------------------
     */

    private void startControllerInBusinessThread(Injector bootstrapInjector) {

        // Business executor instantiated from the injector
        Log.i(LOG_TAG, "creating injector for IBusinessExecutor");
        // The child injector inherits the bootstrap bindings and adds the executor wiring, so
        // IBusinessExecutor resolves to BusinessExecutor together with the named pools, classifier
        // and comparator.
        Module businessExecutorModule = createBusinessExecutorModule(mThreadRegistry);
        Injector executorInjector = bootstrapInjector.createChildInjector(businessExecutorModule);
        Log.i(LOG_TAG, "creating business executor");
        // This injector stays the parent of every later injector, so all layers share these
        // executors and the thread wiring.
        mExecutor = executorInjector.getInstance(IBusinessExecutor.class);

        // This task will do the actual initialization of framework
        mExecutor.execute(new FrameworkStartUpTask(executorInjector));
    }

    /**
     * The order of these tasks is important
     */
    private class FrameworkStartUpTask implements ICrossThreadTask {
        /**
         * The executor child injector; startup obtains the collector and dependency manager from
         * it and builds the internals injector as its child.
         */
        private final Injector executorInjector;

        public FrameworkStartUpTask(Injector injector) {
            executorInjector = injector;
        }

        /**
         * order=1 puts the database upgrade before config loading (order 2) and startup (order 3);
         * the upgrade runs on a resource thread, not the business thread.
         */
        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public void performUpgrade() {
            Log.i(LOG_TAG, "instantiating DatabaseUpgradeController");
            IDatabaseUpgradeController upgradeModule = new DatabaseUpgradeController();
            upgradeModule.startIfNeeded();
        }

        /**
         * Picks the raw resource from two CSC flags. RCS-e and VoLTE together give full_config,
         * RCS-e alone gives framework_config, and VoLTE alone gives volte_config. With neither
         * flag the method throws.
         */
        @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
        public IFrameworkConfig loadConfig()
                throws IConfigurationLoader.InvalidFrameworkConfigurationException, IOException {
            // Load the config
            int configurationFileSource;

            boolean bEnableRcse = false;
            boolean bEnableVoLte = false;

            bEnableRcse = CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableRCSe");
            bEnableVoLte = CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableVoLTE");

            if (bEnableRcse) {
                if (bEnableVoLte) {
                    configurationFileSource = R.raw.full_config;
                } else {
                    configurationFileSource = R.raw.framework_config;
                }
            } else if (bEnableVoLte) {
                configurationFileSource = R.raw.volte_config;
            } else {
                // FrameworkStarter checks the same two flags before starting the service; reaching
                // this branch means neither is enabled, and no configuration is loaded.
                throw new IConfigurationLoader.InvalidFrameworkConfigurationException(
                        "No configuration available (all services disabled by CSC)");
            }

            IConfigurationLoader loader = new ConfigurationLoader();
            InputStream configurationFile =
                    FrameworkService.this.getResources().openRawResource(configurationFileSource);

            // Parse problems surface as InvalidFrameworkConfigurationException or IOException, as
            // the method signature declares.
            return loader.load(configurationFile);
        }

        @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
        public void startup(final IFrameworkConfig configuration) {
            // This method adds lazy-context, run-mode, framework-context, android-services and
            // framework-utils to the collector. The other names used in getDependenciesModule,
            // such as platform-api or global-event-bus, are not added here.
            IBindingCollector collector =
                    executorInjector.getInstance(IBindingCollector.class);

            // Add the framework's own bindings to the collector so that they can be
            // requested by name from the injector providers below.

            collector.addBinding("lazy-context",
                    createProviderInternalModule(Context.class, new LazyProvider<Context>(
                            Context.class)));
            // Binds the value FrameworkApplication computed at class load, so every layer sees the
            // same run mode as the Log backend choice.
            collector.addBinding("run-mode",
                    createInstanceInternalModule(RunMode.class, FrameworkApplication.getRunMode()));
            // Binds the service itself as Context, unlike lazy-context above, which supplies
            // Context through a LazyProvider.
            collector.addBinding("framework-context",
                    createInstanceInternalModule(Context.class, FrameworkService.this));
            // Calling this now forces FrameworkApplication's AndroidBindings to load on this
            // business thread.
            collector.addBinding("android-services",
                    FrameworkApplication.getAndroidServicesBindingModule());

            collector.addBinding("framework-utils", FrameworkBindings.sUtilsBindings);

            // The dependency manager creates the five per-layer injector providers in
            // getDependenciesModule, and each provider draws its modules from the collector filled
            // above.
            IDependencyManager dependencyManager =
                    executorInjector.getInstance(IDependencyManager.class);

            // Create a 'twisted' module: this module returns IExtendableInjector instances
            // (these include all requested modules).

            final Module extendableInjectorsModule =
                    getDependenciesModule(collector, dependencyManager);

            // Called only after every binding has been added and all five injector providers have
            // been declared.
            dependencyManager.done();

            // Now, create the injector which handles the framework internals.

            Log.i(LOG_TAG, "creating injector for framework internals");
            // The internals injector is a child of the executor injector. It adds the service as
            // Context, the framework's internal bindings and the five named IExtendableInjector
            // providers.
            Injector internalsInjector =
                    executorInjector.createChildInjector(
                            createInstanceGuiceModule(Context.class, FrameworkService.this),
                            FrameworkBindings.sInternalsModule, extendableInjectorsModule);
            // Instantiate the controller, init it and start it
            Log.i(LOG_TAG, "instantiating FrameworkController");
            // Assigned before init, so a stop requested after this point reaches the controller
            // even if init or start then fails.
            mController =
                    internalsInjector.getInstance(IFrameworkLifeCycleController.class);

            // init receives the configuration before start; both run inside this task on the
            // business thread.
            mController.init(configuration);
            mController.start();
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            // Only logs the failure; nothing here retries start-up or stops the service.
            Log.w(LOG_TAG, "Failure during Framework bootup", e);
        }
    };

    private void stopControllerInBusinessThread() {
        // mController is assigned only in startup, so a stop requested before that point only logs
        // and does nothing else.
        if (mController != null) {
            // The stop goes through the business executor, the same thread type that startup used
            // to create and start the controller.
            mExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    Log.v(LOG_TAG, "stopping FrameworkController");
                    mController.stop();
                }
            });
        } else {
            Log.i(LOG_TAG,
                    "IFrameworkLifeCycleController is not initialized, so, Don't proceed stop()");
        }
    }

    /**
     * ----------------------------------------------------------------------------------------
     * Injector Modules
     * ----------------------------------------------------------------------------------------
     */
    private Module createBusinessExecutorModule(final IThreadRegistry registry) {

        // Prepare Business Executor - one event processing thread for the application
        Executor businessExecutor =
                new CrashingSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        // One dedicated thread named "business" processes all business tasks.
                        return new Thread(r, "business");
                    }
                });
        // Make sure business thread is registered before any calls
        businessExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // This is the first task given to the business executor, so the business thread
                // registers itself as BUSINESS before any other task runs on it.
                registry.register(ThreadType.BUSINESS);
            }
        });

        // Prepare Resource Executor - thread pool for resource related task
        final ThreadGroup resourceThreadGroup =
                new ThreadGroup(Thread.currentThread().getThreadGroup(), "resource-threads");
        // A fixed pool of RESOURCE_THREAD_COUNT (8) threads in their own thread group; each thread
        // registers as RESOURCE when it starts.
        Executor resourceExecutor =
                new CrashingThreadPoolExecutor(RESOURCE_THREAD_COUNT, RESOURCE_THREAD_COUNT,
                        new ThreadFactory() {
                            // Used only for names: resource[0], resource[1] and so on, in creation
                            // order.
                            private int mCount = 0;

                            @Override
                            public Thread newThread(final Runnable r) {
                                // Register all tasks for resource thread
                                final Lazy<Void> registrator =
                                        Lazy.createLoader(new Lazy.ILoader<Void>() {
                                            @Override
                                            public Void load() {
                                                registry.register(ThreadType.RESOURCE);
                                                return null;
                                            }
                                        });
                                return new Thread(resourceThreadGroup, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The wrapper runs on the new thread itself, so
                                        // registration happens there before the pool's worker loop
                                        // r starts taking tasks.
                                        registrator.get(); // instantiate the registrator
                                        r.run();
                                    }
                                }, "resource[" + mCount++ + "]");
                            }
                        });

        // Prepare Scheduled Executor - single thread for task scheduler
        final ThreadGroup schedulerThreadGroup =
                new ThreadGroup(Thread.currentThread().getThreadGroup(), "resource-threads");
        // A single scheduler thread, registered with no ThreadType, the same as the main thread.
        ScheduledExecutorService schedulerExecutor =
                new CrashingScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    private int mCount = 0;

                    @Override
                    public Thread newThread(final Runnable r) {
                        // Register the scheduler thread without a thread type
                        final Lazy<Void> registrator = Lazy.createLoader(new Lazy.ILoader<Void>() {
                            @Override
                            public Void load() {
                                // With a null type the scheduler thread is registered in the
                                // registry but is neither BUSINESS nor RESOURCE.
                                registry.register(null);
                                return null;
                            }
                        });
                        return new Thread(schedulerThreadGroup, new Runnable() {
                            @Override
                            public void run() {
                                registrator.get(); // instantiate the registrator
                                r.run();
                            }
                        }, "scheduler[" + mCount++ + "]");
                    }
                });
        // Business Executor is final here, it's ready for use! Create module for it.
        final Executor finalBusinessExecutor = businessExecutor;
        final Executor finalResourceExecutor = resourceExecutor;

        // Exposes the executors to Guice. The business and resource pools are bound as named
        // IThreadPool adapters and the scheduler as a named ScheduledExecutorService, together
        // with the method classifier and ordering comparator.
        return new Module() {

            @Override
            public void configure(Binder binder) {
                // Thread wiring
                binder.bind(IThreadPool.class).annotatedWith(Names.named("business")).toInstance(
                        new ExecutorThreadPoolAdapter(finalBusinessExecutor));
                // The names "business" and "resource" are how consumers choose between the single
                // business thread and the resource pool.
                binder.bind(IThreadPool.class).annotatedWith(Names.named("resource")).toInstance(
                        new ExecutorThreadPoolAdapter(finalResourceExecutor));
                binder.bind(IMethodClassifier.class).to(BusinessOrResourceMethodClassifier.class);
                // The anonymous TypeLiteral subclass keeps the generic type Comparator<Method>,
                // which a plain Class object could not express to Guice.
                binder.bind(new TypeLiteral<Comparator<Method>>() {
                }).to(CrossThreadMethodComparator.class);
                binder.bind(ScheduledExecutorService.class).annotatedWith(Names.named("scheduler"))
                        .toInstance(schedulerExecutor);

                // Utils wiring
                binder.bind(IPlatformTime.class).to(PlatformTime.class);

                // Task scheduler wiring
                PrivateBinder taskSchedulerBinder = binder.newPrivateBinder();
                // The private binder keeps Context, IAlarm and IWakeLockManager visible only
                // inside the task scheduler's graph. Only ITaskScheduler is exposed, so other
                // objects cannot inject those three bindings from this module.
                taskSchedulerBinder.bind(Context.class).toInstance(FrameworkService.this);
                taskSchedulerBinder.bind(IAlarm.class).to(Alarm.class);
                taskSchedulerBinder.bind(IWakeLockManager.class).to(WakeLockManager.class);
                taskSchedulerBinder.bind(ITaskScheduler.class).to(AndroidTaskScheduler.class);
                taskSchedulerBinder.expose(ITaskScheduler.class);

                // Business Executor
                binder.bind(IBusinessExecutor.class).to(BusinessExecutor.class);
            }
        };
    }

    /**
     * Wraps one instance as a module for the collector; every injector built from it receives that
     * same object.
     */
    private static <T> IBindingModule createInstanceInternalModule(final Class<T> type,
            final T instance) {
        return new AbstractInternalBindingModule() {
            @Override
            public void configure(IInternalBinder binder) {
                binder.bind(type).toInstance(instance);
            }
        };
    }

    // Creates a module which binds a given class to a Provider instance.
    private static <T> IBindingModule createProviderInternalModule(final Class<T> type,
            final Provider<T> instance) {
        return new AbstractInternalBindingModule() {
            @Override
            public void configure(IInternalBinder binder) {
                // Binding to a Provider defers creation. Guice calls the provider's get on each
                // injection, so the Context is resolved when it is first requested instead of when
                // the module is built.
                binder.bind(type).toProvider(instance);
            }
        };
    }

    /**
     * Plain Guice counterpart of createInstanceInternalModule, used for the bootstrap and
     * internals injectors rather than for the collector.
     */
    private static <T> Module createInstanceGuiceModule(final Class<T> type, final T instance) {
        return new Module() {
            @Override
            public void configure(Binder binder) {
                binder.bind(type).toInstance(instance);
            }
        };
    }

    /**
     * Each newInjectorProvider chain lists by name the collector modules one layer may see. For
     * example, persistence gets only framework-context, decorator-factory, platform-api and
     * framework-utils, with no event bus and no executor.
     */
    private static Module getDependenciesModule(final IBindingCollector collector,
            final IDependencyManager dependencyManager) {
        // Each provider creates an IExtendableInjector instance loaded with the modules
        // named by usingModule().
        final Provider<IExtendableInjector> platformInjectorProvider =
                dependencyManager.newInjectorProvider().usingModule("run-mode")
                        .usingModule("framework-context") // Platform Context (the
                                                          // FrameworkService instance).
                        .usingModule("android-services") // Bindings given by the
                                                         // FrameworkApplication class.
                        .usingModule("decorator-factory")
                        .usingModule("thread-safe-event-sender")
                        .usingModule("framework-utils")
                        .usingModule("business-executor")
                        .fromCollector(collector);

        // Compared with platform, the engine layer adds platform-api and global-event-bus and
        // drops run-mode and thread-safe-event-sender.
        final Provider<IExtendableInjector> engineInjectorProvider =
                dependencyManager.newInjectorProvider().usingModule("framework-context")
                        .usingModule("android-services")
                        .usingModule("decorator-factory")
                        .usingModule("platform-api")
                        .usingModule("global-event-bus")
                        .usingModule("business-executor")
                        .usingModule("framework-utils")
                        .fromCollector(collector);

        // The smallest set of modules: persistence code sees no run mode, no event bus and no
        // executor.
        final Provider<IExtendableInjector> persistenceInjectorProvider =
                dependencyManager.newInjectorProvider()
                        .usingModule("framework-context")
                        .usingModule("decorator-factory")
                        .usingModule("platform-api")
                        .usingModule("framework-utils")
                        .fromCollector(collector);

        // The business layer gets run-mode, the event bus and the executor, but no Context module,
        // so no Android Context is injectable there from the collector.
        final Provider<IExtendableInjector> businessLayerInjectorProvider =
                dependencyManager.newInjectorProvider()
                        .usingModule("run-mode")
                        .usingModule("platform-api")
                        .usingModule("decorator-factory")
                        .usingModule("global-event-bus")
                        .usingModule("business-executor")
                        .usingModule("framework-utils")
                        .fromCollector(collector);

        // The translation layer is the only one given lazy-context and business-api; it receives
        // Context through the LazyProvider rather than the service instance directly.
        final Provider<IExtendableInjector> translationLayerInjectorProvider =
                dependencyManager.newInjectorProvider()
                        .usingModule("lazy-context")
                        .usingModule("android-services")
                        .usingModule("decorator-factory")
                        .usingModule("global-event-bus")
                        .usingModule("business-executor")
                        .usingModule("framework-utils")
                        .usingModule("platform-api")
                        .usingModule("business-api")
                        .fromCollector(collector);

        return new Module() {
            @Override
            public void configure(Binder binder) {
                binder.skipSources();

                // These IExtendableInjector instances returned by the providers are the ones that
                // will be used to
                // instantiate the objects for their corresponding layer. Use only those instances
                // to instantiate the objects

                binder.bind(IExtendableInjector.class).annotatedWith(Names.named("platform"))
                        .toProvider(platformInjectorProvider);
                // Each layer asks for its injector by name, such as "platform" or "engine", and is
                // served by the matching provider. These bindings have no scope, so Guice calls
                // the provider on every injection.
                binder.bind(IExtendableInjector.class).annotatedWith(Names.named("engine"))
                        .toProvider(engineInjectorProvider);
                binder.bind(IExtendableInjector.class).annotatedWith(Names.named("persistence"))
                        .toProvider(persistenceInjectorProvider);
                binder.bind(IExtendableInjector.class).annotatedWith(Names.named("business"))
                        .toProvider(businessLayerInjectorProvider);
                binder.bind(IExtendableInjector.class).annotatedWith(Names.named("translation"))
                        .toProvider(translationLayerInjectorProvider);
            }
        };
    }

    /**
     * Two implementations exist: the no-op one before start and after stop, and the started one
     * that requests the controller stop. Swapping them lets onDestroy and the shutdown receiver
     * share one path.
     */
    private interface IShutdownStrategy {
        public void stopController();
    }
}
