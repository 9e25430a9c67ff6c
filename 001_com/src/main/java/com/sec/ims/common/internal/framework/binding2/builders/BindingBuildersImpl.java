/*
 * Creates the binding builders by calling their constructors directly and passes the decorator
 * factory and binders through unchanged. TypeLiteral-based methods yield a builder that still
 * allows annotatedWith, while Key-based ones start at the linked stage because a Key already
 * carries its annotation. The exposed variants also take a PrivateBinder alongside the Binder. The
 * three createMnoBindingBuilder overloads turn a Class or TypeLiteral into an unannotated Key and
 * end in the Key form.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

/**
 * Implementation of {@link IBindingBuilders}.
 */
public class BindingBuildersImpl implements IBindingBuilders {

    @Override
    public <T> IBindingBuilder.Annotated<T> createBindingBuilder(TypeLiteral<T> type, MultiDecoratorFactory decoratorFactory, Binder binder) {
        // Built with new rather than through Guice, so the @Assisted markers on the constructor
        // play no part here; the return type allows annotatedWith.
        return new BindingBuilderImpl<T>(type, decoratorFactory, binder);
    }

    @Override
    public <T> IBindingBuilder.Linked<T> createBindingBuilder(Key<T> key, MultiDecoratorFactory decoratorFactory, Binder binder) {
        // Returns only the linked view, because the Key constructor starts past the annotation
        // stage.
        return new BindingBuilderImpl<T>(key, decoratorFactory, binder);
    }

    @Override
    public IAssistedBindingBuilder createAssistedBindingBuilder(MultiDecoratorFactory factory, Binder binder) {
        // Each call yields a fresh builder with its own empty set of mappings.
        return new AssistedBindingBuilderImpl(factory, binder);
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> createExposedBindingBuilder(TypeLiteral<T> type, MultiDecoratorFactory decoratorFactory, Binder binder, PrivateBinder privateBinder) throws NullPointerException {
        return new ExposedBindingBuilderImpl<T>(type, decoratorFactory, binder, privateBinder);
    }

    @Override
    public <T> IBindingBuilder.Linked<T> createExposedBindingBuilder(Key<T> key, MultiDecoratorFactory decoratorFactory, Binder binder, PrivateBinder privateBinder) throws NullPointerException {
        return new ExposedBindingBuilderImpl<T>(key, decoratorFactory, binder, privateBinder);
    }

    @Override
    public IAssistedBindingBuilder createExposedAssistedBindingBuilder(MultiDecoratorFactory factory, Binder binder, PrivateBinder privateBinder) throws NullPointerException {
        return new ExposedAssistedBindingBuilderImpl(factory, binder, privateBinder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Class<T> clazz, Binder binder) {
        // Key.get of a class gives an unannotated key; for example, a Foo class becomes Key(Foo)
        // and ends in the Key overload.
        return createMnoBindingBuilder(Key.get(clazz), binder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(TypeLiteral<T> type, Binder binder) {
        return createMnoBindingBuilder(Key.get(type), binder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Key<T> key, Binder binder) {
        // Every overload ends here, so this is the only place the Mno builder is constructed.
        return new MnoBindingBuilderImpl<T>(key, binder);
    }

}
