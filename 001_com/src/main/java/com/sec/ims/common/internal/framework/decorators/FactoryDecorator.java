/*
 * Wraps a factory interface in a proxy. Each factory method call goes through to the real factory,
 * and its result may then be passed through a decorator obtained from the IDecoratorFactory. The
 * factory type is checked to be an interface when the decorator is built. Errors thrown by the
 * real factory reach the caller unwrapped, with this class's frames removed.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Decorates a factory interface so that its products are decorated as well */
public class FactoryDecorator<T> implements IDecorator<T> {

    private final IDecoratorFactory mDecoratorFactory;

    /**
     * The raw interface of the TypeLiteral. It becomes the proxy's type.
     */
    private final Class<T> mFactoryType;


    /** @throws IllegalArgumentException if {@code factoryType} is not an interface */
    @Inject
    public FactoryDecorator(IDecoratorFactory decoratorFactory, @Assisted TypeLiteral<T> factoryType)
    throws NullPointerException, IllegalArgumentException {

        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
        // Fails with IllegalArgumentException for a class type, so decorate never falls back to
        // returning the instance unchanged.
        mFactoryType = checkFactoryType(factoryType);
    }

    @Override public T decorate(final T instance) throws NullPointerException {

        //  Decorate the factory type
        return DecoratorUtil.newDecoratorProxy(mFactoryType, instance, new InvocationHandler() {
            @Override public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
                try {
                    //  Decorate the product as well
                    Object undecoratedProduct = method.invoke(instance, args);
                    // Uses the method's declared return type, not the product's runtime class, to
                    // choose the decorator.
                    Class<?> productType = method.getReturnType();

                    if (undecoratedProduct != null && productType.isInterface()) {
                        return decorateProduct(undecoratedProduct, productType);
                    }

                    // Null products and products whose declared type is not an interface are
                    // returned undecorated.
                    return undecoratedProduct;

                //  Let the invoker see the cause of the error and not the wrapper exception
                } catch (InvocationTargetException e) {
                    // The InvocationTargetException wrapper is discarded and its cause is thrown,
                    // so callers see the factory's own exception.
                    throw ThrowableUtil.filterStackTrace(e.getCause(), new Predicate<StackTraceElement>() {

                        @Override public boolean apply(StackTraceElement input) {
                            return !input.getClassName().contains(
                                    FactoryDecorator.class.getSimpleName());
                        }
                    });
                }
            }
        });
    }


    /** Decorates {@code undecoratedProduct} depending on its type by using
     *  an {@link IDecorator} retrieved from our {@link IDecoratorFactory} */
    private <U> U decorateProduct(Object undecoratedProduct, Class<U> type) {

        // Asks the factory for a decorator keyed by the product's class and applies it to the
        // product.
        IDecorator<U> decorator = mDecoratorFactory.getDecorator(type);
        return decorator.decorate(type.cast(undecoratedProduct));
    }


    /**
     * The unchecked cast is valid because a TypeLiteral<T> has a raw type of Class<? super T>, and
     * it is only used after the interface check.
     */
    @SuppressWarnings("all") private static <T> Class<T>
    checkFactoryType(TypeLiteral<T> factoryType) {
        // A null TypeLiteral fails with NullPointerException, and a non-interface type fails with
        // IllegalArgumentException.
        Preconditions.checkArgument(Preconditions.checkNotNull(factoryType).getRawType().isInterface());
        return (Class<T>) factoryType.getRawType();
    }
}
