/*
 * Maps each IBindingBuilders creation method onto a concrete builder, passing on the caller's
 * decorator factory and binders unchanged. Only the assisted builders use the injected
 * IDecorators, which is why it is the one stored field. The plain and exposed builders get their
 * decoration only through the MultiDecoratorFactory argument. The exposed variants also receive
 * the PrivateBinder together with the ordinary binder.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.IDecorators;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class DecoratingBindingBuildersImpl implements IBindingBuilders {
	private final IDecorators mDecorators;

	@Inject
	public DecoratingBindingBuildersImpl(IDecorators decorators) {
		mDecorators = checkNotNull(decorators);
	}

	@Override
	public <T> IBindingBuilder.Annotated<T> createBindingBuilder(
			TypeLiteral<T> type, MultiDecoratorFactory decoratorFactory, Binder binder) {
		// The TypeLiteral form returns an Annotated builder that still allows annotatedWith. The
		// Key form returns a Linked builder, because the key already fixes any annotation.
		return new DecoratingBindingBuilderImpl<T>(type, decoratorFactory, binder);
	}

	@Override
	public <T> IBindingBuilder.Linked<T> createBindingBuilder(
			Key<T> key, MultiDecoratorFactory decoratorFactory, Binder binder) {
		return new DecoratingBindingBuilderImpl<T>(key, decoratorFactory, binder);
	}

	@Override
	public IAssistedBindingBuilder createAssistedBindingBuilder(MultiDecoratorFactory factory, Binder binder) {
		return new DecoratingAssistedBindingBuilderImpl(mDecorators, factory, binder);
	}

	@Override
	public <T> IBindingBuilder.Annotated<T> createExposedBindingBuilder(
			TypeLiteral<T> type, MultiDecoratorFactory decoratorFactory, Binder binder, PrivateBinder privateBinder)
					throws NullPointerException {
		return new DecoratingExposedBindingBuilderImpl<T>(type, decoratorFactory, binder, privateBinder);
	}

	@Override
	public <T> IBindingBuilder.Linked<T> createExposedBindingBuilder(
			Key<T> key, MultiDecoratorFactory decoratorFactory, Binder binder, PrivateBinder privateBinder)
					throws NullPointerException {
		return new DecoratingExposedBindingBuilderImpl<T>(key, decoratorFactory, binder, privateBinder);
	}

	@Override
	public IAssistedBindingBuilder createExposedAssistedBindingBuilder(
			MultiDecoratorFactory factory, Binder binder, PrivateBinder privateBinder)
					throws NullPointerException {
		return new DecoratingExposedAssistedBindingBuilderImpl(mDecorators, factory, binder, privateBinder);
	}
	
	@Override
	public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Class<T> clazz, Binder binder) {
		// Mno builders take neither IDecorators nor a decorator factory; the Class and TypeLiteral
		// forms become Keys without a binding annotation.
		return createMnoBindingBuilder(Key.get(clazz), binder);
	}
	
	@Override
	public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(TypeLiteral<T> type, Binder binder) {
		return createMnoBindingBuilder(Key.get(type), binder);
	}
	
	@Override
	public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Key<T> key, Binder binder) {
		return new MnoBindingBuilderImpl<T>(key, binder);
	}
	
}
