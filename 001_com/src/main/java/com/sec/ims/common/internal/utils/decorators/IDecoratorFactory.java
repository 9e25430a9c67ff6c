/*
 * Looks up an IDecorator for a type, given either as a Guice TypeLiteral, which can carry generic
 * parameters, or as a plain Class; a null result means no decorator is known for that type.
 */
package com.sec.ims.common.internal.utils.decorators;

import com.google.inject.TypeLiteral;

/**
 * Callers must check the result for null before calling decorate on it.
 */
public interface IDecoratorFactory {
    /**
     * Gets the decorator for the type represented by parameter {@code type}.
     *
     * @param type the type of object to be decorated.
     * @return the decorator or {@code null} if corresponding decorator cannot be
     *         found.
     * @throws NullPointerException if {@code type} is {@code null}.
     */
    public <T> IDecorator<T> getDecorator(TypeLiteral<T> type) throws NullPointerException;

    /**
     * Gets the decorator for the type represented by parameter {@code type}.
     *
     * @param type the type of object to be decorated.
     * @return the decorator or {@code null} if corresponding decorator cannot be
     *         found.
     * @throws NullPointerException if {@code type} is {@code null}.
     */
    public <T> IDecorator<T> getDecorator(Class<T> type) throws NullPointerException;
}
