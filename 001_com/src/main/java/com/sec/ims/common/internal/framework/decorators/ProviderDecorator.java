/*
 * Wraps a Guice Provider so that the object returned by each get call is decorated, and the
 * provider is not proxied. The decorator is looked up from the factory on every get, using the
 * TypeLiteral given at construction.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

/** Creates a decorator which gives a decorated product whenever Provider.get is
 *  invoked, instead of decorating the Provider itself */
public class ProviderDecorator<T> implements IDecorator<Provider<T>> {

    private final IDecoratorFactory mDecoratorFactory;

    private final TypeLiteral<T> mDecoratedType;


    @Inject
    public ProviderDecorator(IDecoratorFactory factory, @Assisted TypeLiteral<T> type) {

        mDecoratorFactory = Preconditions.checkNotNull(factory, "factory");
        mDecoratedType = Preconditions.checkNotNull(type, "type");
    }


    @Override public Provider<T>
    decorate(final Provider<T> provider) throws NullPointerException {
        return new Provider<T>() {

            // When Guice member-injects the returned provider, this forwards the injection to the
            // wrapped provider so its own @Inject members are filled in.
            @Inject public void initialize(Injector injector) throws NullPointerException {
                injector.injectMembers(provider);
            }

            @Override public T get() {
                // Asked again on every get, so decorators registered after wrapping still apply to
                // later products.
                IDecorator<T> decorator = mDecoratorFactory.getDecorator(mDecoratedType);
                return decorator.decorate(provider.get());
            }
        };
    }
}
