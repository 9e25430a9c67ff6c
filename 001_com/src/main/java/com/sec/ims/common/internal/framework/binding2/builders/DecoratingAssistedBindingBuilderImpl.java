/*
 * Collects assisted-injection implement() mappings in a Guice FactoryModuleBuilder and, on
 * build(), binds the factory key to a provider whose factories are wrapped by a decorator. build()
 * asks the FactoryModuleBuilder for a module and reads its elements, expecting exactly one
 * provider-instance binding. That binding's provider is taken out and wrapped, and only the
 * wrapper is installed on the stored binder under the same key. All implement() overloads feed one
 * shared builder, so mappings must be registered before build(), and they apply to every later
 * build() call on this instance.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Lists;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.ProvisionException;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.spi.Element;
import com.google.inject.spi.Elements;
import com.google.inject.spi.Message;
import com.google.inject.spi.ProviderInstanceBinding;
import com.google.inject.util.Types;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.IDecorators;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;
import com.sec.ims.common.internal.utils.decorators.IDecorator;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

public class DecoratingAssistedBindingBuilderImpl implements IAssistedBindingBuilder {
	private final static String ERR_WRONG_BINDING_TYPE =
			"FactoryModuleBuilder#build() returned module with element of wrong binding type (%s) (expected %s)";
	private final static String ERR_TO_MANY_ELEMENTS =
			"FactoryModuleBuilder#build() returned module with %d elements (expected 1)";
	
	/**
	 * Supplies the factory decorator; one decorator is created per build() call.
	 */
	private final IDecorators mDecorators;
	private final Binder mBinder;
	
	/**
	 * Accumulates every implement() mapping; each build() call reads all mappings made so far.
	 */
	private final FactoryModuleBuilder mFactoryBuilder;
	
	@Inject
	public DecoratingAssistedBindingBuilderImpl(IDecorators decorators, @Assisted MultiDecoratorFactory factory, @Assisted Binder binder) {
		mDecorators = checkNotNull(decorators);
		mBinder = checkNotNull(binder);
		
		mFactoryBuilder = new FactoryModuleBuilder();
	}
	
	// implementation of 'IAssistedBindingBuilder' interface methods
	@Override
	public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		// The Class overloads convert to TypeLiteral and delegate, so only the TypeLiteral forms
		// reach the FactoryModuleBuilder.
		return implement(TypeLiteral.get(source), TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(Class<T> source, TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(TypeLiteral.get(source), target);
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(source, TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		mFactoryBuilder.implement(source, target);
		return this;
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			Class<T> source, Annotation annotation, Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(TypeLiteral.get(source), annotation, TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			Class<T> source, Annotation annotation, TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(TypeLiteral.get(source), annotation, target);
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			TypeLiteral<T> source, Annotation annotation, Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(source, annotation, TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			TypeLiteral<T> source, Annotation annotation, TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		mFactoryBuilder.implement(source, annotation, target);
		return this;
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			Class<T> source, Class<? extends Annotation> annotation,
			Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(TypeLiteral.get(source), annotation, TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			Class<T> source, Class<? extends Annotation> annotation,
			TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(TypeLiteral.get(source), annotation, target);
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source,
			Class<? extends Annotation> annotation, Class<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		return implement(source, annotation, TypeLiteral.get(target));
	}
	
	@Override
	public <T> IAssistedBindingBuilder implement(
			TypeLiteral<T> source, Class<? extends Annotation> annotation,
			TypeLiteral<? extends T> target)
			throws NullPointerException, IllegalArgumentException {
		mFactoryBuilder.implement(source, annotation, target);
		return this;
	}
	
	@Override
	public <F> void build(Class<F> factoryInterface)
			throws NullPointerException, IllegalArgumentException {
		// Class and TypeLiteral forms become a Key without a binding annotation.
		build(Key.get(factoryInterface));
	}
	
	@Override
	public <F> void build(TypeLiteral<F> factoryInterface)
			throws NullPointerException, IllegalArgumentException {
		build(Key.get(factoryInterface));
	}
	
	@Override
	public <F> void build(final Key<F> factoryKey)
			throws NullPointerException, IllegalArgumentException {
		// Extraction must happen first, because it surfaces configuration errors as exceptions
		// before anything is installed.
		final Provider<? extends F> extractedProvider = extractBoundProvider(factoryKey);
		final TypeLiteral<F> factoryInterface = factoryKey.getTypeLiteral();
		final Provider<F> decoratedProvider = decorateProvider(factoryInterface, extractedProvider);
		mBinder.install(new Module() {
			@Override
			public void configure(Binder binder) {
				// Binds exactly the requested key, taking the place of the binding the raw module
				// would have made.
				binder.bind(factoryKey).toProvider(decoratedProvider);
			}
		});
	}
	
	private <F> Provider<F> decorateProvider(TypeLiteral<F> factoryInterface,
			final Provider<? extends F> undecoratedProvider) {
		// Created once here, so every get() on the returned provider shares the same decorator.
		final IDecorator<F> decorator = mDecorators.createFactoryDecorator(factoryInterface);
		return new Provider<F>() {
			// Guice injects members of provider instances bound with toProvider, so this runs
			// while the injector is built and passes the injector on to the undecorated provider,
			// which was taken out of its module and gets no member injection of its own.
			@Inject
			public void initialize(Injector injector)
					throws NullPointerException {
				injector.injectMembers(undecoratedProvider);
			}
			
			@Override
			public F get() {
				// Each get() asks the factory provider for a factory, then returns the decorated
				// wrapper around it.
				final F undecorated = undecoratedProvider.get();
				return decorator.decorate(undecorated);
			}
		};
	}
	
	private <F> Provider<? extends F> extractBoundProvider(Key<F> factoryKey) {
		// The module is only inspected through Elements.getElements and is never installed itself.
		final Module rawFactoryModule = mFactoryBuilder.build(factoryKey);
		List<Element> elements = Elements.getElements(rawFactoryModule);
		
		// A count other than one is accepted only as an error report: when the first element is a
		// Message, all elements are gathered into one ProvisionException; otherwise the count is
		// reported.
		if (elements.size() != 1) {
			if (!(elements.get(0) instanceof Message)) {
				throw new RuntimeException(
						String.format(ERR_TO_MANY_ELEMENTS, elements.size()));
			}
			
			List<Message> messages = Lists.newLinkedList();
			for (Element elem : elements) {
				messages.add((Message) elem);
			}
			
			throw new ProvisionException(messages);
		}
		
		Element elem = elements.get(0);
		// Generic arguments are erased, so this class is plain ProviderInstanceBinding and the
		// isInstance test checks only the binding kind, not the factory type.
		final Class<ProviderInstanceBinding<F>> bindingType
			= getFactoryProviderType(factoryKey.getTypeLiteral());
		
		if (!bindingType.isInstance(elem)) {
			// A lone Message is a single configuration error and is rethrown as
			// ProvisionException; any other element type is reported by its class name.
			if (Message.class.isInstance(elem)) {
				throw new ProvisionException(
						Collections.singleton(Message.class.cast(elem)));
			}
			
			throw new RuntimeException(
					String.format(ERR_WRONG_BINDING_TYPE,
							elem.getClass().getName(),
							bindingType.getName()));
		}
		
		// The provider that the FactoryModuleBuilder created for the factory interface.
		return bindingType.cast(elem).getProviderInstance();
	}
	
	/**
	 * The parameterized type's raw type is ProviderInstanceBinding.class again; the unchecked cast
	 * only adds the generic signature the caller wants.
	 */
	@SuppressWarnings("unchecked")
	private static <F> Class<ProviderInstanceBinding<F>> getFactoryProviderType(TypeLiteral<F> factoryInterface) {
		return (Class<ProviderInstanceBinding<F>>)
				TypeLiteral.get(Types.newParameterizedType(
						ProviderInstanceBinding.class, factoryInterface.getRawType())).getRawType();
	}
}
