/*
 * Groups the framework's dependency-injection bindings into static modules that are installed
 * elsewhere. Three modules configure an IInternalBinder: utility services, task and retry helpers,
 * and authenticators. Two plain Guice modules wire the framework internals and its early init
 * services. Some choices of implementation read FrameworkApplication.getRunMode() inside
 * configure, so the run mode in force when an injector is built fixes them for that injector's
 * lifetime. FrameworkLifeCycleController.init reuses sMultitaskingBindings directly.
 */
package com.sec.ims.common.internal.framework;

import android.content.pm.PackageManager;

import com.google.inject.Binder;
import com.google.inject.PrivateBinder;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;
import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.android.binding.PackageManagerProvider;
import com.sec.ims.android.translation.EagerTranslationInitializer;
import com.sec.ims.android.translation.TranslationInitializer;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.BindingModuleConverter;
import com.sec.ims.common.internal.framework.binding2.ExtendableInjectorBuilderImpl;
import com.sec.ims.common.internal.framework.binding2.ExtendableInjectorImpl;
import com.sec.ims.common.internal.framework.binding2.IBindingModuleConverter;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.IInjectors;
import com.sec.ims.common.internal.framework.binding2.binders.BindersImpl;
import com.sec.ims.common.internal.framework.binding2.binders.IBinders;
import com.sec.ims.common.internal.framework.binding2.builders.BindingBuildersImpl;
import com.sec.ims.common.internal.framework.binding2.builders.DecoratingBindingBuildersImpl;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IInternalBindingModule;
import com.sec.ims.common.internal.framework.config.IInstantiator;
import com.sec.ims.common.internal.framework.config.Instantiator;
import com.sec.ims.common.internal.framework.decorators.Decorators;
import com.sec.ims.common.internal.framework.decorators.IDecorators;
import com.sec.ims.common.internal.framework.dependencies.BindingCollectorImpl;
import com.sec.ims.common.internal.framework.dependencies.DependencyManagerImpl;
import com.sec.ims.common.internal.framework.dependencies.IBindingCollector;
import com.sec.ims.common.internal.framework.dependencies.IDependencyManager;
import com.sec.ims.common.internal.framework.eventbus.EventBusImpl;
import com.sec.ims.common.internal.framework.lifecycle.IBusinessLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.IFrameworkLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterBindingsManager;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterFactoryCollection;
import com.sec.ims.common.internal.framework.lifecycle.ISystemLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationInitializer;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationRegistry;
import com.sec.ims.common.internal.framework.logging.CallStackLogger;
import com.sec.ims.common.internal.framework.logging.DevelopmentMethodCallLogMessageBuilder;
import com.sec.ims.common.internal.framework.logging.ILoggers;
import com.sec.ims.common.internal.framework.logging.IMethodCallLogMessageBuilder;
import com.sec.ims.common.internal.framework.logging.ITypePrinter;
import com.sec.ims.common.internal.framework.logging.ProductionMethodCallLogMessageBuilder;
import com.sec.ims.common.internal.framework.state.BusinessStateManager;
import com.sec.ims.common.internal.framework.state.IBusinessStateManager;
import com.sec.ims.common.internal.framework.state.IServicesForModuleStateNotifier;
import com.sec.ims.common.internal.framework.state.IStateManagerFactory;
import com.sec.ims.common.internal.framework.state.ServicesForModuleStateNotifier;
import com.sec.ims.common.internal.framework.threading.IThreadRegistry;
import com.sec.ims.common.internal.framework.threading.ThreadRegistry;
import com.sec.ims.common.internal.framework.utilimpl.AggregatorBuilder;
import com.sec.ims.common.internal.framework.utilimpl.BlockingExecutor;
import com.sec.ims.common.internal.framework.utilimpl.ConstTimeRetryPolicy;
import com.sec.ims.common.internal.framework.utilimpl.DnsClient;
import com.sec.ims.common.internal.framework.utilimpl.EmergencyModeAuthenticator;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.framework.utilimpl.IdentityBasedPath;
import com.sec.ims.common.internal.framework.utilimpl.ImsUriValidator;
import com.sec.ims.common.internal.framework.utilimpl.MccValidator;
import com.sec.ims.common.internal.framework.utilimpl.MncValidator;
import com.sec.ims.common.internal.framework.utilimpl.MultipliedTimeRetryPolicy;
import com.sec.ims.common.internal.framework.utilimpl.PhoneNumberValidator;
import com.sec.ims.common.internal.framework.utilimpl.Retryer;
import com.sec.ims.common.internal.framework.utilimpl.SemaphoreSync;
import com.sec.ims.common.internal.framework.utilimpl.SimAuthenticator;
import com.sec.ims.common.internal.framework.utilimpl.SipUriValidator;
import com.sec.ims.common.internal.framework.utilimpl.TaskQueue;
import com.sec.ims.common.internal.framework.utilimpl.TelUriValidator;
import com.sec.ims.common.internal.utils.CachedUriFactory;
import com.sec.ims.common.internal.utils.IAuthenticator;
import com.sec.ims.common.internal.utils.IDnsClient;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriFactory;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.MccInternationalPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.UriGenerator;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.annotations.MccToPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.annotations.MobileCountryCode;
import com.sec.ims.common.internal.utils.annotations.MobileNetworkCode;
import com.sec.ims.common.internal.utils.annotations.SipUri;
import com.sec.ims.common.internal.utils.annotations.TelUri;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicyFactory;
import com.sec.ims.common.internal.utils.retryer.IRetryer;
import com.sec.ims.common.internal.utils.retryer.IRetryerFactory;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.List;

/**
 * Holds only static module constants; each module is stateless and can be installed into any
 * number of injectors.
 */
public class FrameworkBindings {

    /**
     * Utility bindings; several keys share one generic interface and are told apart only by their
     * annotation, so an injection point must carry the same annotation to get the implementation.
     */
    public static final IInternalBindingModule sUtilsBindings = new AbstractInternalBindingModule() {
        @Override
        public void configure(IInternalBinder binder) {
            // validators
            binder.bind(new TypeLiteral<IValidator<URI>>(){}).annotatedWith(SipUri.class).to(SipUriValidator.class);
            // The TypeLiteral plus annotation forms the key, so the three IValidator<URI> bindings
            // don't collide: a @TelUri IValidator<URI> resolves to TelUriValidator, a @SipUri one
            // to SipUriValidator.
            binder.bind(new TypeLiteral<IValidator<URI>>(){}).annotatedWith(TelUri.class).to(TelUriValidator.class);
            binder.bind(new TypeLiteral<IValidator<URI>>(){}).annotatedWith(ImsUri.class).to(ImsUriValidator.class);
            // Same scheme for String validators; MCC, MNC and phone number checks are separate
            // keys of the same type IValidator<String>.
            binder.bind(new TypeLiteral<IValidator<String>>(){}).annotatedWith(MobileCountryCode.class).to(MccValidator.class);
            binder.bind(new TypeLiteral<IValidator<String>>(){}).annotatedWith(MobileNetworkCode.class).to(MncValidator.class);
            binder.bind(new TypeLiteral<IValidator<String>>(){}).annotatedWith(APhoneNumber.class).to(PhoneNumberValidator.class);
            // translators
            binder.bind(new TypeLiteral<ITypeTranslator<String, String>>(){})
                .annotatedWith(MccToPhonePrefixTranslator.class)
                .to(MccInternationalPhonePrefixTranslator.class);
            // utils
            binder.bind(IHttpClient.class).to(HttpClient.class);
            // Interface-to-class bindings carry no scope here, so whether a request gets a shared
            // or a fresh object depends on the implementing class, not on this module.
            binder.bind(IDnsClient.class).to(DnsClient.class);
            binder.bind(IUriGenerator.class).to(UriGenerator.class);
            // ISync itself is not bound; callers inject ISync.IFactory and create SemaphoreSync
            // instances through it.
            binder.bindFactory().implement(ISync.class, SemaphoreSync.class).build(ISync.IFactory.class);
            binder.bind(IIdentityBasedPath.class).to(IdentityBasedPath.class);
            // Requests for IUriFactory get CachedUriFactory.
            binder.bind(IUriFactory.class).to(CachedUriFactory.class);
        }
    };

    /**
     * Task and retry helpers; FrameworkLifeCycleController.init combines this module with the
     * shared IBusinessExecutor instance under the "business-executor" entry, so these helpers are
     * registered together with the executor.
     */
    public static final IInternalBindingModule sMultitaskingBindings = new AbstractInternalBindingModule() {
        @Override
        public void configure(IInternalBinder binder) {
            binder.bind(IBlockingExecutor.class).to(BlockingExecutor.class);
            binder.bind(ITaskQueue.class).to(TaskQueue.class);
            binder.bind(IBusinessAggregatorBuilder.class).to(AggregatorBuilder.class);
            // One factory interface yields two IRetryPolicy implementations, distinguished by the
            // names "const" and "multiplied"; a factory method must use the matching name to get
            // ConstTimeRetryPolicy or MultipliedTimeRetryPolicy.
            binder.bindFactory()
                    .implement(IRetryPolicy.class, Names.named("const"), ConstTimeRetryPolicy.class)
                    .implement(IRetryPolicy.class, Names.named("multiplied"), MultipliedTimeRetryPolicy.class)
                    .build(IRetryPolicyFactory.class);
            // IRetryer comes only through IRetryerFactory, with Retryer as the implementation
            // behind it.
            binder.bindFactory()
                    .implement(IRetryer.class, Retryer.class)
                    .build(IRetryerFactory.class);
        }
    };

    /**
     * Authenticator factory: IAuthenticator.Factory produces SimAuthenticator under the name "SIM"
     * and EmergencyModeAuthenticator under "EMERGENCY_VOLTE".
     */
    public static final IInternalBindingModule sAuthUtilBindings = new AbstractInternalBindingModule() {
        @Override
        public void configure(IInternalBinder binder) {
            binder.bindFactory()
                    .implement(IAuthenticator.class, Names.named("SIM"), SimAuthenticator.class)
                    .implement(IAuthenticator.class, Names.named("EMERGENCY_VOLTE"), EmergencyModeAuthenticator.class)
                    .build(IAuthenticator.Factory.class);
        }
    };

    /**
     * Plain Guice module for internal framework services; it uses private binders so helper
     * bindings stay hidden and only chosen interfaces reach the enclosing injector.
     */
    public static final com.google.inject.Module sInternalsModule = new com.google.inject.Module() {
        @Override
        public void configure(Binder binder) {
            // bind state manager components
            binder.install(new FactoryModuleBuilder()
                    .implement(IBusinessStateManager.class, BusinessStateManager.class)
                    .implement(IServicesForModuleStateNotifier.class, ServicesForModuleStateNotifier.class)
                    .build(IStateManagerFactory.class));

            // translation initializer: eager in strict run mode
            PrivateBinder privateBinder = binder.newPrivateBinder();
            // PackageManager is bound inside this private binder and never exposed, so only
            // bindings built in this private environment, such as the translation initializer, can
            // receive it.
            privateBinder.bind(PackageManager.class).toProvider(PackageManagerProvider.class);
            // The run mode is read when configure runs: STRICT binds EagerTranslationInitializer,
            // any other mode binds TranslationInitializer.
            privateBinder.bind(ITranslationInitializer.class).to(
                    FrameworkApplication.getRunMode() == RunMode.STRICT ? EagerTranslationInitializer.class : TranslationInitializer.class);
            // Only ITranslationInitializer leaves this private environment; the PackageManager
            // binding stays inside.
            privateBinder.expose(ITranslationInitializer.class);

            // bind lifecycle components
            privateBinder = binder.newPrivateBinder();
            // Second private binder. EventBusImpl is a singleton within it and is not exposed, so
            // all the lifecycle controllers built here share that one bus;
            // FrameworkLifeCycleController later registers it as "global-event-bus".
            privateBinder.bind(IEventBus.class).to(EventBusImpl.class).in(Singleton.class);
            // The two bindings managers are not exposed; only the controllers bound in this
            // private binder can inject them.
            privateBinder.bind(IImsServiceBindingsManager.class).to(ImsServiceBindingsManagerImpl.class);
            privateBinder.bind(IPersisterBindingsManager.class).to(PersisterBindingsManager.class);

            // The four controllers are bound here, next to the private event bus and managers, so
            // their constructors can reach those hidden bindings.
            privateBinder.bind(IFrameworkLifeCycleController.class).to(FrameworkLifeCycleController.class);
            privateBinder.bind(IBusinessLifeCycleController.class).to(BusinessLifeCycleController.class);
            privateBinder.bind(ITranslationLifeCycleController.class).to(TranslationLifeCycleController.class);
            privateBinder.bind(ISystemLifeCycleController.class).to(SystemLifeCycleController.class);
            // Singleton inside this private environment: every controller here that asks for
            // IPersisterFactoryCollection gets the same PersisterFactoryCollection.
            privateBinder.bind(IPersisterFactoryCollection.class).to(PersisterFactoryCollection.class).in(Singleton.class);

            // Only the four controller interfaces are exposed to the enclosing injector; the event
            // bus, managers and persister collection stay private.
            privateBinder.expose(IFrameworkLifeCycleController.class);
            privateBinder.expose(IBusinessLifeCycleController.class);
            privateBinder.expose(ITranslationLifeCycleController.class);
            privateBinder.expose(ISystemLifeCycleController.class);
            // TranslationRegistry.get() is called once, at configure time, and that exact object
            // is handed out for every request.
            binder.bind(ITranslationRegistry.class).toInstance(TranslationRegistry.get());
            // Bound in the public binder, so it is visible both outside and inside the private
            // environments.
            binder.bind(IInstantiator.class).to(Instantiator.class);
        }
    };

    /**
     * Guice module for early framework services: run mode, logging, decoration, binding builders,
     * injector factories and dependency tracking.
     */
    public static final com.google.inject.Module sInitModule = new com.google.inject.Module() {
        @Override
        public void configure(Binder binder) {
            // Snapshots the run mode as an instance binding; injected RunMode values reflect the
            // mode at configure time.
            binder.bind(RunMode.class).toInstance(FrameworkApplication.getRunMode());
            // toInstance binds the very list object CallStackLogger.sTypePrinters, so changes to
            // that static list are seen by everything that injects it.
            binder.bind(new TypeLiteral<List<ITypePrinter>>(){}).toInstance(CallStackLogger.sTypePrinters);
            // A FactoryModuleBuilder with no implement calls: each ILoggers factory method builds
            // its declared return type directly.
            binder.install(new FactoryModuleBuilder().build(ILoggers.class));
            binder.bind(IThreadRegistry.class).to(ThreadRegistry.class);
            // Singleton scope means the provider is consulted once per injector and the chosen
            // message builder is then reused for every request.
            binder.bind(IMethodCallLogMessageBuilder.class)
                .toProvider(
                    MoreProviders.runModeDependent(
                        DevelopmentMethodCallLogMessageBuilder.class,
                        ProductionMethodCallLogMessageBuilder.class))
                .in(Singleton.class);
            binder.bind(IDecorators.class).to(Decorators.class);
            // STRICT binds DecoratingBindingBuildersImpl, any other mode BindingBuildersImpl; the
            // decision is made when configure runs.
            if(RunMode.STRICT.equals(FrameworkApplication.getRunMode())) {
                binder.bind(IBindingBuilders.class).to(DecoratingBindingBuildersImpl.class);
            } else {
                binder.bind(IBindingBuilders.class).to(BindingBuildersImpl.class);
            }

            // Binder and converter bindings follow the plain pattern and have no scope here.
            binder.bind(IBinders.class).to(BindersImpl.class);

            binder.bind(IBindingModuleConverter.class).to(BindingModuleConverter.class);

            // IInjectors is a factory for both the IExtendableInjector builder and the injector
            // itself, backed by ExtendableInjectorBuilderImpl and ExtendableInjectorImpl.
            binder.install(new FactoryModuleBuilder()
                    .implement(IExtendableInjector.IBuilder.class, ExtendableInjectorBuilderImpl.class)
                    .implement(IExtendableInjector.class, ExtendableInjectorImpl.class)
                    .build(IInjectors.class));

            // Singleton so that, within one injector, every consumer shares the same collector;
            // entries added through addBinding are seen by every other holder of it.
            binder.bind(IBindingCollector.class).to(BindingCollectorImpl.class).in(Singleton.class);
            // Singleton for the same reason: one DependencyManagerImpl per injector.
            binder.bind(IDependencyManager.class).to(DependencyManagerImpl.class).in(Singleton.class);
        }
    };
}
