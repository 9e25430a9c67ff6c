/*
 * Combines several decorators into one, and each instance passes through all of them.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.sec.ims.common.internal.utils.decorators.IDecorator;

import java.util.List;

/** Proxy to a list of decorators */
public class MultiDecorator<T> implements IDecorator<T> {

    private final List<IDecorator<T>> mDecorators = Lists.newLinkedList();


    public void add(IDecorator<T> decorator) throws NullPointerException {
        mDecorators.add(Preconditions.checkNotNull(decorator));
    }


    /**
     * Applied in the order they were added, so the last decorator added is outermost. An empty
     * list returns the instance unchanged.
     */
    @Override public T decorate(T instance) throws NullPointerException {
        for (IDecorator<T> decorator : mDecorators) {
            instance = decorator.decorate(instance);
        }

        return instance;
    }
}
