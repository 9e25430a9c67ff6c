/*
 * Guice provider that fetches the instance bound to a target key from the injector and wraps it in
 * a decorator chosen by the key's type literal. The injector arrives through the @Inject
 * initialize method, which must run exactly once before get is called.
 */
package com.sec.ims.common.internal.framework.binding2.providers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

public class DecoratingLinkedProvider<T> implements Provider<T> {
    
    private Injector mInjector;
    private final Key<T> mTarget;
    private final IDecoratorFactory mDecoratorFactory;
    
    public DecoratingLinkedProvider(Key<T> target, 
                                    IDecoratorFactory decoratorFactory) 
        throws NullPointerException {
        mTarget = Preconditions.checkNotNull(target);
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
    }
    
    @Inject
    public void initialize(Injector injector) 
        throws NullPointerException, IllegalStateException {
        // A second initialize is rejected with IllegalStateException, so the injector cannot be
        // swapped after injection.
        Preconditions.checkState(mInjector == null, "#initialize() called second time");
        mInjector = Preconditions.checkNotNull(injector, "injector");
    }

    @Override
    public T get() {
        // The decorator is looked up again on every get call rather than kept in a field.
        IDecorator<T> decorator = mDecoratorFactory.getDecorator(mTarget.getTypeLiteral());
        return decorator.decorate(mInjector.getInstance(mTarget));
    }
}
