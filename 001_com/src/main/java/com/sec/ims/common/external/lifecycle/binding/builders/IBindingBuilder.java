package com.sec.ims.common.external.lifecycle.binding.builders;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;

import java.lang.annotation.Annotation;

/**
 * The <tt>IBindingBuilder</tt> interface used for binding configuration.
 * It main purpose is to keep our internal structure of bindings
 *
 */
public interface IBindingBuilder {

    /**
     * Adds the scope to be applied to the binding currently being configured.
     *
     * @param scopeAnnotation the annotation used to restrict in only one scope
     * @throws NullPointerException if the <tt>scopeAnnotation</tt> is <tt>null</tt>
     * @throws IllegalArgumentException if the <tt>scopeAnnotation</tt> cannot be applied
     */
    void in(Class<? extends Annotation> scopeAnnotation) throws NullPointerException, IllegalArgumentException;


    /**
     * The builder used to link the bound type to its implementation
     */
    public interface Linked<T> extends IBindingBuilder {
        /**
         * Adds a Binding between the source type which we binding
         * and event implementation taking into consideration that source will be an
         * super type of the implementation type.
         *
         * @param implementation the implementation for the binded type
         * @param <I> generic type of the {@code implementation}
         * @return Combined builder
         * @throws NullPointerException if the <tt>implementation</tt> is <tt>null</tt>
         */
        <I extends T> IBindingBuilder to(TypeLiteral<I> implementation) throws NullPointerException;

        /**
         * Adds a Binding between the source type which we binding
         * and event implementation taking into consideration that source will be an
         * super type of the implementation type.
         *
         * @param implementation the implementation for the binded type
         * @param <I> generic type of the {@code implementation}
         * @return Combined builder
         * @throws NullPointerException if the <tt>implementation</tt> is <tt>null</tt>
         */
        <I extends T> IBindingBuilder to(Class<I> implementation) throws NullPointerException;

        /**
         * Binds the source type with instance of the sub type of it.
         * In this approach the source type is inferred by the implementation thus:
         * {@code static final Foo foo = new FooImpl()}.
         * The source can be inferred because of the generic of {@code instance}
         * which is a generic of the category <? extends T>
         *
         * @param instance the instance of implementation
         * @param <I>      generic type of the instance
         * @throws NullPointerException
         */
        <I extends T> void toInstance(I instance) throws NullPointerException;

        /**
         * Binds the source type to a provider of a particular implementation. If the provider has a scope
         * you may want to {@link IBindingBuilder#in apply it} to this binding as well.
         *
         * @param provider of an implementation of the source class
         * @param <P>      the type of Provider
         * @throws NullPointerException if the {@code provider} is {@code null}
         */
        <P extends Provider<? extends T>> IBindingBuilder toProvider(P provider) throws NullPointerException;

        /**
         * Binds the source type to a provider of a particular implementation. If the provider has a scope
         * you may want to {@link IBindingBuilder#in apply it} to this binding as well.
         *
         * @param provider of an implementation of the source class
         * @param <P>      the type of Provider
         * @throws NullPointerException if the {@code provider} is {@code null}
         */
        <P extends Provider<? extends T>> IBindingBuilder toProvider(TypeLiteral<P> provider) throws NullPointerException;

        /**
         * Binds the source type to a provider of a particular implementation. If the provider has a scope
         * you may want to {@link IBindingBuilder#in apply it} to this binding as well.
         *
         * @param provider of an implementation of the source class
         * @param <P>      the type of Provider
         * @throws NullPointerException if the {@code provider} is {@code null}
         */
        <P extends Provider<? extends T>> IBindingBuilder toProvider(Class<P> provider) throws NullPointerException;
    }

    /**
     * The builder which enables us to bind with annotation as well.
     * @see Linked for detailed explanation of every methods.
     */
    public interface Annotated<T> extends IBindingBuilder.Linked<T>{
        /**
         * Bind with annotation
         *
         * @param annotationType the annotation which will be used during Binding process
         * @return {@link Linked} builder
         * @throws NullPointerException if the {@code annotationType} is {@code null}.
         */
        IBindingBuilder.Linked<T> annotatedWith(Class<? extends Annotation> annotationType) throws NullPointerException;


        /**
         * Bind with annotation
         *
         * @param annotation the annotation which will be used during Binding process
         * @return {@link Linked} builder
         * @throws NullPointerException if the {@code annotation} is {@code null}.
         */
        IBindingBuilder.Linked<T> annotatedWith(Annotation annotation) throws NullPointerException;
    }
}
