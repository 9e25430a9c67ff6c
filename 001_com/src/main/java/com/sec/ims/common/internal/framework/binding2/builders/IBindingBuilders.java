/*
 * Declares the factory through which binding builders are obtained, with one creation method per
 * builder kind. Plain and exposed builders come in two forms. Built from a TypeLiteral, they
 * return Annotated so that an annotation may still be added. Built from a Key, they return Linked
 * because the key already fixes any annotation. Exposed and assisted-exposed variants add a
 * private binder, which the parameter marks as possibly null. MNO builders take only a source and
 * a binder, with no decorator factory.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder.Annotated;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder.Linked;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import javax.annotation.Nullable;

public interface IBindingBuilders {
    /**
     * Creates a fully feature builder using a source type.
     *
     * @param from     the type to create a binding from.
     * @return the resulting binding builder
     */
    <T> Annotated<T> createBindingBuilder(TypeLiteral<T> from,
                                          MultiDecoratorFactory decoratorFactory,
                                          Binder binder)
            throws NullPointerException;

    /**
     * Creates a restricted builder for from using a source key.
     *
     * @param from     the key to create a binding from, cannot have an annotation.
     * @return the resulting binding builder
     */
    <T> Linked<T> createBindingBuilder(Key<T> from,
                                       MultiDecoratorFactory decoratorFactory,
                                       Binder binder)
            throws NullPointerException;

    /**
     * Creates a fully feature builder using a source type, exposed from the private binder.
     *
     * @param from     the type to create a binding from.
     * @return the resulting binding builder
     */
    <T> Annotated<T> createExposedBindingBuilder(TypeLiteral<T> from,
                                                 MultiDecoratorFactory decoratorFactory,
                                                 Binder binder,
                                                 @Nullable PrivateBinder privateBinder)
            throws NullPointerException;

    /**
     * Creates a restricted builder for from using a source key, exposed from the private binder.
     *
     * @param from     the key to create a binding from, cannot have an annotation.
     * @return the resulting binding builder
     */
    <T> Linked<T> createExposedBindingBuilder(Key<T> from,
                                              MultiDecoratorFactory decoratorFactory,
                                              Binder binder,
                                              @Nullable PrivateBinder privateBinder)
            throws NullPointerException;

    /**
     * Creates an assisted binding builder.
     *
     * @return the resulting binding builder
     */
    IAssistedBindingBuilder createAssistedBindingBuilder(MultiDecoratorFactory decoratorFactory,
                                                         Binder binder)
            throws NullPointerException;

    /**
     * Creates an assisted binding builder exposed from the private binder.
     *
     * @return the resulting binding builder
     */
    IAssistedBindingBuilder createExposedAssistedBindingBuilder(MultiDecoratorFactory decoratorFactory,
                                                                Binder binder,
                                                                @Nullable PrivateBinder privateBinder)
            throws NullPointerException;

    /**
     * Creates an MNO specific binding builder using a source key.
     *
     * @param from     the key to create a binding from.
     * @return the resulting binding builder
     */
    <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Key<T> from,
                                                      Binder binder);

    /**
     * Creates an MNO specific binding builder using a source type.
     *
     * @param from     the type to create a binding from.
     * @return the resulting binding builder
     */
    <T> IMnoBindingBuilder<T> createMnoBindingBuilder(TypeLiteral<T> from,
                                                      Binder binder);

    /**
     * Creates an MNO specific binding builder using a source class.
     *
     * @param from     the type to create a binding from.
     * @return the resulting binding builder
     */
    <T> IMnoBindingBuilder<T> createMnoBindingBuilder(Class<T> from,
                                                      Binder binder);

}
