/*
 * Supplies thread-type decorators by type. The Class overload is turned into a TypeLiteral and
 * both paths end at IDecorators.createThreadTypeDecorator. A null type is rejected with
 * NullPointerException.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

public class ThreadTypeDecoratorFactory implements IDecoratorFactory {

    private final IDecorators mDecorators;


    @Inject public ThreadTypeDecoratorFactory(IDecorators decorators) throws NullPointerException {
        mDecorators = Preconditions.checkNotNull(decorators);
    }


    @Override public <T> IDecorator<T> getDecorator(Class<T> type) throws NullPointerException {
        Preconditions.checkNotNull(type, "type");
        return getDecorator(TypeLiteral.get(type));
    }

    @Override public <T> IDecorator<T> getDecorator(TypeLiteral<T> type)
    throws NullPointerException {
        // Each call returns a new ThreadTypeDecorator built around the shared thread registry.
        return mDecorators.createThreadTypeDecorator(Preconditions.checkNotNull(type, "type"));
    }

}
