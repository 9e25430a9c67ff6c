/*
 * Keeps a registry that links each IMS service type to the one business module that owns it, and
 * builds binding modules per business module that bind those service types to providers. The calls
 * must come in order. register pairs a service with a module. getBindings builds and caches that
 * module's bindings from the services registered so far. setServiceInstance fills the provider
 * those bindings hand out. unregister drops the module and clears its instances. Both maps are
 * plain HashMaps with no locking, shared by every method. Until an instance is set, injecting the
 * service fails with IllegalStateException from the provider.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * IMS Service Bindings Manager Service
 *
 */
@Singleton
public class ImsServiceBindingsManagerImpl implements IImsServiceBindingsManager {
	private static final String ERR_NOT_REGISTERED = "ims service %s is not registered";
	private static final String ERR_MODULE_NOT_MAPPED = "passed module (%s) type is not connected to any service";
	private static final String ERR_SERVICE_INSTANCE = "no instance for service %s provided, this error typically " +
			"occurs when injecting IMS service before call to #onAuthenticated()";
	private static final String ERR_BINDINGS_NOT_CREATED = "bindings containing this ims service (%s) was not created, " +
			"call #getBindings() first";
	private static final String ERR_1SERVICE_2MODULES = "framework doesn't allow one service (%s) be used in two business " +
			"modules (%s and %s)";
	
	/**
	 * Keyed by service type. Each context holds the owning module type and the single provider
	 * that every binding of that service shares.
	 */
	private final Map<Class<?>, ImsServiceContext<?>> mRegisteredServices = Maps.newHashMap();
	/**
	 * A module key mapped to null means services were registered but getBindings has not built the
	 * module yet. A missing key means the module is unknown.
	 */
	private final Map<Class<? extends IBusinessModule>, IBindingModule> mBindingModules = Maps.newHashMap();
	
	/* (non-Javadoc)
	 * @see com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager#register(java.lang.Class, java.lang.Class)
	 */
	@Override
	public <T, B extends IBusinessModule> void register(final Class<T> serviceType, final Class<B> moduleType) 
			throws NullPointerException, IllegalArgumentException {
		// input validation
		Preconditions.checkNotNull(serviceType, "serviceType");
		// A second registration of the same service type is always rejected, even for the same
		// module, so each service has exactly one provider.
		if (mRegisteredServices.containsKey(serviceType)) {
			throw new IllegalArgumentException(String.format(ERR_1SERVICE_2MODULES,
					serviceType,
					mRegisteredServices.get(serviceType).mModuleType,
					moduleType));
		}
		
		final ImsServiceContext<T> context = new ImsServiceContext<T>(serviceType, moduleType);
		mRegisteredServices.put(serviceType, context);
		// This runs on every registration. A register call for a module whose bindings were
		// already built therefore resets its entry to null, and the next getBindings builds a new
		// binding module.
		mBindingModules.put(moduleType, null); // to prevent creating bindings before you register a service
	}
	
	/* (non-Javadoc)
	 * @see com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager#getBindings(java.lang.Class)
	 */
	@Override
	public IBindingModule getBindings(final Class<? extends IBusinessModule> moduleType) throws NullPointerException, IllegalArgumentException {
		Preconditions.checkNotNull(moduleType, "moduleType");
		
		// check is that module already registered services
		Preconditions.checkArgument(mBindingModules.containsKey(moduleType), ERR_MODULE_NOT_MAPPED, moduleType.getName());
		
		// Bindings are built once per module and reused. Repeated calls return the same object
		// until unregister, or a new register for this module, resets the entry.
		final IBindingModule bindings = mBindingModules.get(moduleType);
		if (bindings != null) {
			return bindings;
		}
		// The instance initializer below copies the matching providers when the module is created.
		// Services registered for this module afterwards are not part of this binding module.
		final IBindingModule newBindings = new AbstractInternalBindingModule() {
			private final List<ImsServiceProvider<?>> serviceProviders = Lists.newLinkedList();
			
			{
				// initializing list of providers
				for (ImsServiceContext<?> context : mRegisteredServices.values()) {
					if (context.mModuleType.equals(moduleType)) {
						serviceProviders.add(context.mProvider);
					}
				}
			}
			
			// do binding module configuration
			@Override
			public void configure(IInternalBinder binder) {
				for (ImsServiceProvider<?> provider : serviceProviders) {
					// Each service type is bound to its shared provider. Injection therefore reads
					// whatever instance setServiceInstance has stored at that moment, not a value
					// fixed at bind time.
					bindService(binder, provider);
				}
			}
			
			private <T> void bindService(IInternalBinder binder, ImsServiceProvider<T> provider) {
				binder.bind(provider.mServiceType).toProvider(provider);
			}
		};
		mBindingModules.put(moduleType, newBindings);
		return newBindings;
	}
	
	/* (non-Javadoc)
	 * @see com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager#setServiceInstance(java.lang.Class, java.lang.Object)
	 */
	@Override
	public <T> void setServiceInstance(Class<T> serviceType, T instance) throws NullPointerException, 
			IllegalArgumentException, IllegalStateException {
		// The inner checkNotNull runs first, so a null serviceType gives NullPointerException
		// before the registration check.
		Preconditions.checkArgument(
				mRegisteredServices.containsKey(Preconditions.checkNotNull(serviceType, "serviceType")), 
				ERR_NOT_REGISTERED,
				serviceType.getName());
		
		// getBindings must already have run for the owning module, otherwise this throws
		// IllegalStateException. A null instance is accepted, and it makes later provider calls
		// fail again.
		Preconditions.checkState(
				mBindingModules.get(mRegisteredServices.get(serviceType).mModuleType) != null,
				ERR_BINDINGS_NOT_CREATED,
				serviceType.getName());
		
		final ImsServiceProvider<T> provider = getProvider(serviceType);
		provider.mInstance = instance;
	}
	
	/* (non-Javadoc)
	 * @see com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager#unregister(java.lang.Class)
	 */
	@Override
	public void unregister(Class<? extends IBusinessModule> moduleType) 
			throws NullPointerException, IllegalArgumentException {
		Preconditions.checkArgument(
				mBindingModules.containsKey(Preconditions.checkNotNull(moduleType, "moduleType")), 
				ERR_MODULE_NOT_MAPPED, 
				moduleType.getName());
		
		// Once the module's entry is gone, getBindings rejects it until one of its services is
		// registered again.
		mBindingModules.remove(moduleType);
		
		// The loop iterates over a copy because it removes contexts from mRegisteredServices,
		// which would break iteration over the live values view.
		final Collection<ImsServiceContext<?>> serviceContexts = 
				Lists.newLinkedList(mRegisteredServices.values());
		
		for (ImsServiceContext<?> context : serviceContexts) {
			if (context.mModuleType.equals(moduleType)) {
				// Clearing the instance makes any injector still holding this provider throw
				// IllegalStateException instead of handing out the old service.
				context.mProvider.mInstance = null;
				mRegisteredServices.remove(context.mProvider.mServiceType);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T> ImsServiceProvider<T> getProvider(Class<T> serviceType) {
		// The unchecked cast holds because register stores, under the key Class<T>, a context
		// built from that same Class<T>. The method returns null for unregistered types, but
		// setServiceInstance checks registration before calling it.
		final ImsServiceContext<T> context = (ImsServiceContext<T>) mRegisteredServices.get(serviceType);
		return (context != null) ? context.mProvider : null;
	}
	
	/** 
	 * Provides per-service context. (Context is a pair of provider class and business module class) 
	 * 
	 * @param <T> Provider class (an instance of which to be bound using Google Guice Dependency Injection)
	 */
	private static class ImsServiceContext<T> {
		private final Class<? extends IBusinessModule> mModuleType;
		private final ImsServiceProvider<T> mProvider;
		
		
		/**
		 * Each context creates its own provider, so a provider lives exactly as long as its
		 * registration.
		 */
		public ImsServiceContext(Class<T> providerType, Class<? extends IBusinessModule> moduleType) {
			mModuleType = moduleType;
			mProvider = new ImsServiceProvider<T>(providerType);
		}
	}
	
	/**
	 * Provider wrapper for each IMS service.<br>
	 * Returns requested IMS service instance. Throws IllegalStateException if called before 
	 * #onAuthenticated() method invocation.
	 * 
	 * @param <T> Provider class
	 */
	private static class ImsServiceProvider<T> implements Provider<T> {
		private final Class<T> mServiceType;
		private T mInstance;
		
		public ImsServiceProvider(Class<T> serviceType) {
			mInstance = null;
			mServiceType = serviceType;
		}
		
		/* (non-Javadoc)
		 * @see com.google.inject.Provider#get()
		 */
		@Override
		public T get() {
			// Throws IllegalStateException naming the service type while no instance has been set,
			// or after unregister cleared it.
			Preconditions.checkState(mInstance != null, ERR_SERVICE_INSTANCE, mServiceType);
			return mInstance;
		}
	}
}
