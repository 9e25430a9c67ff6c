/*
 * Gathers decorators from two sources and applies them together. Registered factories are applied
 * first. Then a per-type MultiDecorator holds decorators added for that exact TypeLiteral.
 * Decorators returned by getDecorator read both collections only when decorate runs, so later
 * additions affect products decorated afterwards.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

import java.util.List;
import java.util.Map;

/** Allows addition of multiple IDecorator instances and applies all of them */
@Singleton
public class MultiDecoratorFactory implements IDecoratorFactory {

    /**
     * A shared instance created eagerly when the class loads. The private constructor keeps
     * callers from making another.
     */
    public static MultiDecoratorFactory INSTANCE = new MultiDecoratorFactory();

    /**
     * One MultiDecorator per TypeLiteral, created on first use. Its key equality decides whether
     * two types share decorators.
     */
    private final Map<TypeLiteral<?>, MultiDecorator<?>> mDecoratorMap = Maps.newHashMap();

    /**
     * Kept in insertion order, which is also the order they are applied in.
     */
    private final List<IDecoratorFactory> mFactories = Lists.newLinkedList();


    private MultiDecoratorFactory() {}


    /** Registers a decorator for a specific type */
    public <T> void add(Class<T> type, IDecorator<T> decorator) throws NullPointerException {
        Preconditions.checkNotNull(type, "type");
        add(TypeLiteral.get(type), decorator);
    }

    public <T> void add(TypeLiteral<T> clazz, IDecorator<T> decorator) throws NullPointerException {
        // A TypeLiteral built from a Class and one made directly for the same type refer to the
        // same map entry.
        MultiDecorator<T> decoratorMulti = getMultiDecorator(Preconditions.checkNotNull(clazz));
        decoratorMulti.add(Preconditions.checkNotNull(decorator, "decorator"));
    }

    /** Adds a decorator factory, object decorators from which will be applied before those
     *  previously added via {@link #add(Class, IDecorator)} method */
    public void add(IDecoratorFactory factory) throws NullPointerException {
        mFactories.add(Preconditions.checkNotNull(factory, "factory"));
    }


    @Override public <T> IDecorator<T> getDecorator(Class<T> type) throws NullPointerException {
        Preconditions.checkNotNull(type, "type");
        return getDecorator(TypeLiteral.get(type));
    }

    /**
     * Returns a new wrapper on each call. Nothing is resolved until decorate runs.
     */
    @Override public <T> IDecorator<T> getDecorator(final TypeLiteral<T> type) throws NullPointerException {
        Preconditions.checkNotNull(type, "type");

        return new IDecorator<T>() {

            @Override public T decorate(T instance) throws NullPointerException {
                for (IDecoratorFactory factory : mFactories) {
                    // With factories F1 and F2 and a per-type decorator D, the result is
                    // D(F2(F1(instance))), so D is outermost.
                    instance = factory.getDecorator(type).decorate(instance);
                }

                // Even a type with nothing registered gets an empty map entry here, and the
                // instance is passed through unchanged.
                return getMultiDecorator(type).decorate(instance);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> MultiDecorator<T>
    getMultiDecorator(TypeLiteral<T> clazz) {

        // Unchecked cast. add only ever puts a MultiDecorator<T> under a TypeLiteral<T>, so the
        // cast holds.
        MultiDecorator<T> decoratorMulti = (MultiDecorator<T>) mDecoratorMap.get(clazz);

        if (decoratorMulti == null) {
            mDecoratorMap.put(clazz, decoratorMulti = new MultiDecorator<T>());
        }

        return decoratorMulti;
    }
}
