/*
 * Creates the concrete decorators for the IDecorators interface and hands each one the shared
 * dependencies it needs. Log and thread-type decorators get the thread registry. Provider and
 * factory decorators get the decorator factory, which they use to decorate the products they
 * return.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.framework.threading.IThreadRegistry;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

/**
 * Guice creates one instance per injector, so every decorator created here shares the same
 * registry and factory.
 */
@Singleton
public class Decorators implements IDecorators {

    private final IThreadRegistry mThreadRegistry;

    private final IDecoratorFactory mDecoratorFactory;

    /**
     * Both dependencies are required and are checked when the object is built, not later when
     * decorators are created.
     */
    @Inject public Decorators(IThreadRegistry registry, IDecoratorFactory factory) {
        mThreadRegistry = Preconditions.checkNotNull(registry, "registry");
        mDecoratorFactory = Preconditions.checkNotNull(factory, "factory");
    }


    @Override public <T> LogDecorator<T> createLogDecorator(TypeLiteral<T> decoratedType) {
        // Each call returns a new decorator. Nothing is cached per type.
        return new LogDecorator<T>(mThreadRegistry, decoratedType);
    }

    @Override public <T> ThreadTypeDecorator<T>
    createThreadTypeDecorator(TypeLiteral<T> decoratedType) {
        return new ThreadTypeDecorator<T>(mThreadRegistry, decoratedType);
    }


    @Override public <T> IDecorator<Provider<T>> createProviderDecorator(TypeLiteral<T> type) {
        // Products are decorated by whatever IDecoratorFactory is bound, not just by log
        // decoration.
        return new ProviderDecorator<T>(mDecoratorFactory, type);
    }

    @Override public <T> IDecorator<T> createFactoryDecorator(TypeLiteral<T> type) {
        return new FactoryDecorator<T>(mDecoratorFactory, type);
    }
}
