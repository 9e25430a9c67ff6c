/*
 * Accepts the same fluent calls as the assisted-factory builder but records and installs nothing.
 * Every implement overload returns the same instance, so a chain of calls keeps working, and every
 * build overload returns without touching any Guice binder. No argument is inspected, so null or
 * mismatched arguments never raise the exceptions the signatures declare, and any order or number
 * of calls is accepted.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;

import java.lang.annotation.Annotation;

/**
 * Null object implementation of {@link IAssistedBindingBuilder} that always states that it's building nothing.
 */
public class AssistedBindingBuilderAdapter implements IAssistedBindingBuilder {
    /**
     * Returns this rather than a new builder, so a caller chaining several implement calls and
     * then build still reaches build on the same object; source and target are never read, so
     * nulls pass silently.
     */
    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    /**
     * Same as the class-to-class form: the type literal target is neither resolved nor checked
     * against source.
     */
    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    /**
     * The annotation-instance overloads start here; the annotation is ignored just like source and
     * target, so no keyed mapping is recorded.
     */
    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Annotation annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Annotation annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Annotation annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Annotation annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    /**
     * The annotation-type overloads behave the same way; the annotation class is not checked for
     * being a binding annotation.
     */
    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends Annotation> annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(Class<T> source, Class<? extends Annotation> annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends Annotation> annotation, Class<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    @Override
    public <T> IAssistedBindingBuilder implement(TypeLiteral<T> source, Class<? extends Annotation> annotation, TypeLiteral<? extends T> target)
            throws NullPointerException, IllegalArgumentException {
        // Do nothing
        return this;
    }

    /**
     * Ends a chain without calling any binder, so this builder leaves no factory binding for
     * factoryInterface behind; repeated calls have no effect either.
     */
    @Override
    public <F> void build(Class<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        // Do nothing
    }

    @Override
    public <F> void build(TypeLiteral<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        // Do nothing
    }

    /**
     * Returns at once; unlike the real builder, the Class and TypeLiteral forms above are not
     * converted to a Key first.
     */
    @Override
    public <F> void build(Key<F> factoryKey) throws NullPointerException, IllegalArgumentException {
        // Do nothing
    }
}
