/*
 * Module binder for a plain Guice Binder. It inherits bind and expose from ExternalBinderImpl,
 * where exposing is the same as ordinary binding. It adds three bindMnoCustomization overloads.
 * Each one passes its Class, TypeLiteral or Key, together with mBinder, to the builder factory's
 * createMnoBindingBuilder, without the decorator factory.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class ModuleBinderImpl extends ExternalBinderImpl implements IBusinessModule.IModuleBinder
{
    @Inject
    public ModuleBinderImpl(IBindingBuilders builderFactory,
            MultiDecoratorFactory decoratorFactory,
            IBinders binderFactory,
            @Assisted Binder binder)
        throws NullPointerException
    {
        super(builderFactory, decoratorFactory, binder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(Class<T> clazz)
    {
        // Each overload hands its argument on unchanged, so the Class is not turned into a
        // TypeLiteral here the way bind does.
        return mBuilderFactory.createMnoBindingBuilder(clazz, mBinder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(TypeLiteral<T> type)
    {
        return mBuilderFactory.createMnoBindingBuilder(type, mBinder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(Key<T> key)
    {
        return mBuilderFactory.createMnoBindingBuilder(key, mBinder);
    }
}
