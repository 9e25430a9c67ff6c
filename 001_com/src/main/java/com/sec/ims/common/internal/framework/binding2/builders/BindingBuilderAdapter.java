/*
 * Answers every call of the annotated, linked and scoped binding API while binding nothing. Chain
 * methods return this, typed as whatever builder stage the interface asks for, so any sequence of
 * calls is accepted. BindingBuilderImpl, by contrast, rejects calls made out of order.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;

import java.lang.annotation.Annotation;

/**
 * Null object implementation of {@link IBindingBuilder} that always states that it's building nothing.
 *
 * @param <T> type of object to bind
 */
public class BindingBuilderAdapter<T> implements IBindingBuilder.Annotated<T> {
    @Override
    public <I extends T> IBindingBuilder to(Class<I> implementation) throws NullPointerException {
        // Do nothing
        return this;
    }

    @Override
    public <I extends T> IBindingBuilder to(TypeLiteral<I> implementation) throws NullPointerException {
        // Do nothing
        return this;
    }

    /**
     * Ends a chain with no binding made; the instance is not stored or checked for null.
     */
    @Override
    public <I extends T> void toInstance(I implementation) throws NullPointerException {
        // Do nothing
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(TypeLiteral<P> provider) throws NullPointerException {
        // Do nothing
        return this;
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(Class<P> provider) throws NullPointerException {
        // Do nothing
        return this;
    }

    @Override
    public <P extends Provider<? extends T>> IBindingBuilder toProvider(P providerInstance) throws NullPointerException {
        // Do nothing
        return this;
    }

    /**
     * Accepts any scope annotation; nothing is validated, so no IllegalArgumentException is ever
     * raised.
     */
    @Override
    public void in(Class<? extends Annotation> scopeAnnotation) throws NullPointerException, IllegalArgumentException {
        // Do nothing
    }

    /**
     * Returns this as the linked stage, so annotatedWith can be called again, or in can come
     * before to, orders the real builder refuses.
     */
    @Override
    public IBindingBuilder.Linked<T> annotatedWith(Class<? extends Annotation> annotation) throws NullPointerException {
        // Do nothing
        return this;
    }

    @Override
    public IBindingBuilder.Linked<T> annotatedWith(Annotation annotation) throws NullPointerException {
        // Do nothing
        return this;
    }

}
