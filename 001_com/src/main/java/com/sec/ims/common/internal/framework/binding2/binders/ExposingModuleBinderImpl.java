/*
 * Adds the MNO customization entry points to the private-module binder. Each bindMnoCustomization
 * overload hands its Class, TypeLiteral or Key to the builder factory's createMnoBindingBuilder,
 * together with the inherited mBinder, which here is the PrivateBinder. Unlike expose and bind,
 * these calls pass no decorator factory.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class ExposingModuleBinderImpl extends ExposingExternalBinderImpl implements IBusinessModule.IModuleBinder
{
    @Inject
    public ExposingModuleBinderImpl(IBindingBuilders builderFactory,
            MultiDecoratorFactory decoratorFactory,
            IBinders binderFactory,
            @Assisted PrivateBinder privateBinder)
        throws NullPointerException
    {
        super(builderFactory, decoratorFactory, privateBinder);
    }

    @Override
    public <T> IMnoBindingBuilder<T> bindMnoCustomization(Class<T> clazz)
    {
        // Passes the Class on directly rather than turning it into a TypeLiteral, so each of the
        // three overloads reaches its own createMnoBindingBuilder overload.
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
