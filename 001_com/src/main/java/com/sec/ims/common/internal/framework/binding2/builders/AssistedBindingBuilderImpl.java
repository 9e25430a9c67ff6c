/*
 * Collects assisted-injection mappings on a Guice FactoryModuleBuilder and installs the resulting
 * factory module into the supplied binder. The Class and TypeLiteral overloads of implement
 * convert their arguments with TypeLiteral.get and funnel into three TypeLiteral-based overloads,
 * which forward to the FactoryModuleBuilder and return this for chaining. The build overloads
 * likewise convert their argument to a Key and funnel into build(Key), which builds the module and
 * installs it. Mappings must therefore be added before build, and each instance accumulates only
 * its own mappings.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import java.lang.annotation.Annotation;

public class AssistedBindingBuilderImpl implements IAssistedBindingBuilder {
    /**
     * Accumulates every mapping added through implement; created fresh in the constructor and only
     * turned into a module by build(Key).
     */
    private final FactoryModuleBuilder mFactoryBuilder;
    /**
     * Receives the factory module from build(Key); checked for null at construction, so a missing
     * binder fails when the builder is made rather than at build time.
     */
    private final Binder mBinder;

    @Inject
    public AssistedBindingBuilderImpl(@Assisted MultiDecoratorFactory factory, @Assisted Binder binder) {
        mBinder = Preconditions.checkNotNull(binder);
        mFactoryBuilder = new FactoryModuleBuilder();
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Both classes are wrapped with TypeLiteral.get; for example implement(Foo.class,
        // FooImpl.class) becomes implement(TypeLiteral of Foo, TypeLiteral of FooImpl) and ends at
        // the TypeLiteral overload below.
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
        // The only overload without an annotation that changes state; every other unannotated form
        // ends here.
        mFactoryBuilder.implement(source, target);
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Annotation annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(TypeLiteral.get(source), annotation, TypeLiteral.get(target));
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Annotation annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(TypeLiteral.get(source), annotation, target);
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Annotation annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(source, annotation, TypeLiteral.get(target));
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Annotation annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Annotation-instance overloads converge here, so the mapping is keyed by source together
        // with this annotation.
        mFactoryBuilder.implement(source, annotation, target);
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends Annotation> annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(TypeLiteral.get(source), annotation, TypeLiteral.get(target));
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends Annotation> annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(TypeLiteral.get(source), annotation, target);
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends Annotation> annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        return implement(source, annotation, TypeLiteral.get(target));
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends Annotation> annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Annotation-type overloads converge here and key the mapping by source together with the
        // annotation class.
        mFactoryBuilder.implement(source, annotation, target);
        return this;
    }

    @Override
    public <F> void build(Class<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        // Key.get of a bare class yields an unannotated key, so the factory is bound without a
        // binding annotation.
        build(Key.get(factoryInterface));
    }

    @Override
    public <F> void build(TypeLiteral<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        build(Key.get(factoryInterface));
    }

    @Override
    public <F> void build(Key<F> factoryKey) throws NullPointerException, IllegalArgumentException {
        // Builds the module for factoryKey from the mappings recorded so far and installs it into
        // mBinder immediately, rather than deferring installation.
        mBinder.install(mFactoryBuilder.build(factoryKey));
    }
}
