/*
 * Decorates by unwrapping: each call passes the source to DecoratorUtil together with the class
 * stored at construction.
 */
package com.sec.ims.common.internal.utils.decorators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.framework.decorators.DecoratorUtil;

public class RemoveProxyDecorator<T> implements IDecorator<T> {

    private final Class<T> mType;

    public RemoveProxyDecorator(Class<T> type) {
        // A null type fails here with a NullPointerException carrying the message type, so
        // decorate never runs without a class.
        mType = Preconditions.checkNotNull(type, "type");
    }

    @Override
    public T decorate(T source) throws NullPointerException {
        return DecoratorUtil.unpackDecoratorRecursive(mType, source);
    }

    public static <T> IDecorator<T> create(Class<T> type) {
        return new RemoveProxyDecorator<T>(type);
    }
}
