package com.sec.ims.common.internal.framework.decorators;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.decorators.IDecorator;

/** Used to create IDecorator instances */
public interface IDecorators {

    /** Creates decorator which logs every method invocation */
    <T> IDecorator<T> createLogDecorator(TypeLiteral<T> decoratedType);

    /** Creates decorator which throws a RuntimeException when
     *  a decorated method is invoked in the wrong thread type */
    <T> IDecorator<T> createThreadTypeDecorator(TypeLiteral<T> decoratedType);

    /** Creates decorator for a provider whose provided instances get decorated */
    <T> IDecorator<Provider<T>> createProviderDecorator(TypeLiteral<T> type);

    /** Creates decorator for a factory */
    <T> IDecorator<T> createFactoryDecorator(TypeLiteral<T> type);
}
