/*
 * Supplies a pass-through NoDecorator for every request. The type argument is never read, so a
 * null type is accepted too.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.decorators.NoDecorator;

/** Returns a NoDecorator for every type */
@Singleton
public class NoDecoratorFactory implements IDecoratorFactory {

    /**
     * A new NoDecorator is made on each call. Nothing is cached.
     */
    @Override public <T> IDecorator<T> getDecorator(Class<T> type) throws NullPointerException {
        return new NoDecorator<T>();
    }

    @Override public <T> IDecorator<T> getDecorator(TypeLiteral<T> type)
    throws NullPointerException {
        return new NoDecorator<T>();
    }

}
