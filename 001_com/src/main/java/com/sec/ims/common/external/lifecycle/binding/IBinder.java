/*
 * Extends the internal binder with expose methods that mirror its bind overloads. A Class or
 * TypeLiteral yields an Annotated builder that may still take a qualifier, while a Key already
 * carries its annotation and so yields a Linked builder. exposeFactory mirrors bindFactory for
 * assisted factory bindings. Each returned builder must then be given its implementation, and a
 * null type throws NullPointerException.
 */
package com.sec.ims.common.external.lifecycle.binding;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;

/**
 * Because IBinder extends IInternalBinder, an IBinder can be passed wherever an IInternalBinder is
 * expected.
 */
public interface IBinder extends IInternalBinder {

    /**
     * Binds a given implementation to its expose type without annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Annotated<T> expose(Class<T> aType)
            throws NullPointerException;

    /**
     * Binds a given implementation to its expose type without annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Annotated<T> expose(TypeLiteral<T> aType)
            throws NullPointerException;

    /**
     * Binds a given implementation to its expose type with the specified annotation.
     *
     * @return a BindingBuilder that should be used to specify the implementation of the returned
     *         type.
     * @throws NullPointerException if type is null
     */
    public <T> IBindingBuilder.Linked<T> expose(Key<T> aKey)
            throws NullPointerException;

    /**
     * Exposes a factory binding.
     *
     * @return an AssistedBindingBuilder that should be used to specify the factory binding.
     */
    public IAssistedBindingBuilder exposeFactory();

}
