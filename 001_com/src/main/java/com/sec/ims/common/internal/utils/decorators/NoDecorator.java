/*
 * Returns its argument unchanged, which trivially meets the idempotence rule of IDecorator.
 */
package com.sec.ims.common.internal.utils.decorators;

/**
 * Empty decorator implementation. This implementation simply returns the source
 * object.
 */
public class NoDecorator<T> implements IDecorator<T> {

    @Override
    public T decorate(T source) throws NullPointerException {
        return source;
    }

}
