package com.sec.ims.common.external.lifecycle.binding.builders;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.lang.annotation.Annotation;

/**
 * The <tt>IAssistedBindingBuilder</tt> interface used for binding configuration.
 * It main purpose is to keep our internal structure of bindings
 */
public interface IAssistedBindingBuilder {

    /**
     * Value for matching key in the store that will be the key for value in the assistedBindings map.
     * That way we don't actually need to provide any value in the constructor because the Binded type will be
     * used.
     *
     * @param key the <tt>Key</tt> to be bound
     * @param <F> the type of generic for the <tt>Key</tt>
     *
     * @throws NullPointerException if the <tt>key</tt> is <tt>null</tt>
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     * */
    <F> void build(Key<F> key) throws NullPointerException, IllegalArgumentException;

    /**
     * Value for matching key in the store that will be the key for value in the assistedBindings map.
     * That way we don't actually need to provide any value in the constructor because the Binded type will be
     * used
     *
     * @param key the <tt>TypeLiteral</tt> to be bound
     * @param <F> the type of generic for the <tt>TypeLiteral</tt>
     *
     * @throws NullPointerException if the <tt>key</tt> is <tt>null</tt>
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     * */
    <F> void build(TypeLiteral<F> key) throws NullPointerException, IllegalArgumentException;

    /**
     * Value for matching key in the store that will be the key for value in the assistedBindings map.
     * That way we don't actually need to provide any value in the constructor because the Binded type will be
     * used.
     *
     * @param key the type to be bound
     * @param <F> generic type of binded field
     *
     * @throws NullPointerException if the <tt>key</tt> is <tt>null</tt>
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     * */
    <F> void build(Class<F> key) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory
     *
     * @param key   key for the generated map factory
     * @param value value for the generated map factory
     * @param <T>   the type of generic for the key/value pair
     * @throws NullPointerException     if any of value are not specified.
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory
     *
     * @param key   key for the generated map factory
     * @param value value for the generated map factory
     * @param <T>   the type of generic for the key
     * @throws NullPointerException     if any of value are not specified.
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory
     *
     * @param key   key for the generated map factory
     * @param value value for the generated map factory. Generic must be at minimum <? extends T> if not equal
     * @param <T>   the type of generic for the key
     * @throws NullPointerException     if any of value are not specified.
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, Class<? extends Annotation> annotation, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     * In order to make this work we need to know types that should be use to generate code we cannot use
     * TypeLiteral so we are bound to specific Class
     *
     * @param key   type of key field for the generated map factory
     * @param value type of value field for the generated map factory
     * @param <T>   the type of generic for the key assisted factory.
     * @throws NullPointerException     if any of value are not specified.
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, Class<? extends Annotation> annotation, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory with <tt>@annotation</tt> in that case value type
     * possess no generic so <tt>value</tt> does.
     *
     * @param key   key for the generated map factory
     * @param value value field of the generated map factory
     * @param <T>   type of the key
     * @throws NullPointerException     if there is no specified annotation
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, Annotation annotation, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory
     *
     * @param key        key for the generated map factory
     * @param value  value field for the generated map factory
     * @param <T>        type of generic for the assisted factory
     * @throws NullPointerException     if the annotation is not present.
     * @throws IllegalArgumentException if the requested implementation has been already defined.
     */
    <T> IAssistedBindingBuilder implement(TypeLiteral<T> key, Annotation annotation, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     * In order to make this work we need to know types that should be use to generate code we cannot use
     * TypeLiteral so we are bound to specific Class
     *
     * @param key   type of key field for the generated map factory
     * @param value type of the value field for the generated map factory
     * @param <T> generic of the type
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     * In order to make this work we need to know types that should be use to generate code we cannot use
     * TypeLiteral so we are bound to specific Class
     *
     * @param key   type of key field for the generated map factory
     * @param value type of the value field for the generated map factory
     * @param <T> generic of the type
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory, in that case value type
     * can be bounded with actual generic.
     *
     * @param key        type of key field for the generated map factory
     * @param value  the type of the value field for the generated map factory
     * @param <T>        generic of the type
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, Class<? extends Annotation> annotation, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     * In order to make this work we need to know types that should be use to generate code we cannot use
     * TypeLiteral so we are bound to specific Class
     *
     * @param key   type of key field for the generated map factory
     * @param value type of the value field for the generated map factory
     * @param <T> generic of the type
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, Class<? extends Annotation> annotation, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     *
     * @param key        type of key field for the generated map factory
     * @param value  type of the value field for the generated map factory
     * @param <T>        generic of the type
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, Annotation annotation, TypeLiteral<? extends T> value) throws NullPointerException, IllegalArgumentException;

    /**
     * Add the generated implementation by the factory.
     *
     * @param key        type of key field for the generated map factory
     * @param value  type of the value field for the generated map factory
     * @param <T>  generic of the assisted factory
     * @throws NullPointerException
     */
    <T> IAssistedBindingBuilder implement(Class<T> key, Annotation annotation, Class<? extends T> value) throws NullPointerException, IllegalArgumentException;

}
