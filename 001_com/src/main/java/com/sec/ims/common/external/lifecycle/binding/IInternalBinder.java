/*
 * Registration side of the binding framework. bind for a Class or TypeLiteral returns an Annotated
 * builder that may still take a qualifier. bind for a Key, whose qualifier is already fixed,
 * returns a Linked builder, and bindFactory starts an assisted factory binding. Callers finish
 * each returned builder by naming the implementation, and a null type throws NullPointerException.
 * Several lifecycle onCreate methods receive this interface.
 */
package com.sec.ims.common.external.lifecycle.binding;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;

/**
 * IBinder extends this interface with an expose counterpart for every method.
 */
public interface IInternalBinder {

    /**
     * Binds a given implementation to its expose type without annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Annotated<T> bind(Class<T> aType)
            throws NullPointerException;

    /**
     * Binds a given implementation to its expose type without annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Annotated<T> bind(TypeLiteral<T> aType)
            throws NullPointerException;

    /**
     * Binds a given implementation to its expose type with the specified annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Linked<T> bind(Key<T> aKey)
            throws NullPointerException;

    /**
     * Binds a factory.
     *
     * @return an AssistedBindingBuilder that should be used to specify the factory binding.
     */
    public IAssistedBindingBuilder bindFactory();

}
