/*
 * Implements the whole module-binder interface without holding any Guice Binder. Every expose,
 * bind and bindMnoCustomization overload, and both factory methods, return a newly created adapter
 * builder and never read their argument. Because each call makes a distinct instance and no fields
 * exist, nothing is shared between calls. Any binding effect of later builder calls rests entirely
 * on the adapter builder classes, since this class registers nothing itself. Code that needs an
 * IModuleBinder can therefore be handed this object in place of a binder-backed one.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.AssistedBindingBuilderAdapter;
import com.sec.ims.common.internal.framework.binding2.builders.BindingBuilderAdapter;
import com.sec.ims.common.internal.framework.binding2.builders.MnoBindingBuilderAdapter;

public class ModuleBinderAdapter implements IBusinessModule.IModuleBinder
{
    @Override
    public <T> IBindingBuilder.Annotated<T> expose(Class<T> clazz) throws NullPointerException
    {
        // One BindingBuilderAdapter type serves as the result for both the Annotated and the
        // Linked return types, as the Key overloads below show.
        return new BindingBuilderAdapter<>();
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> expose(TypeLiteral<T> clazz) throws NullPointerException
    {
        return new BindingBuilderAdapter<>();
    }

    @Override
    public <T> IBindingBuilder.Linked<T> expose(Key<T> key) throws NullPointerException
    {
        return new BindingBuilderAdapter<>();
    }

    @Override
    public IAssistedBindingBuilder exposeFactory()
    {
        return new AssistedBindingBuilderAdapter();
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> bind(Class<T> clazz) throws NullPointerException
    {
        return new BindingBuilderAdapter<>();
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> bind(TypeLiteral<T> clazz) throws NullPointerException
    {
        return new BindingBuilderAdapter<>();
    }

    @Override
    public <T> IBindingBuilder.Linked<T> bind(Key<T> key) throws NullPointerException
    {
        return new BindingBuilderAdapter<>();
    }

    @Override
    public IAssistedBindingBuilder bindFactory()
    {
        // Returns a fresh assisted adapter on every call, just as exposeFactory does.
        return new AssistedBindingBuilderAdapter();
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(Class<T> clazz)
    {
        // Returns a fresh MnoBindingBuilderAdapter whether a Class, TypeLiteral or Key was given.
        return new MnoBindingBuilderAdapter<>();
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(TypeLiteral<T> clazz)
    {
        return new MnoBindingBuilderAdapter<>();
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(Key<T> key)
    {
        return new MnoBindingBuilderAdapter<>();
    }
}
