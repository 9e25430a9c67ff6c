/*
 * Builds the five binder types used to register bindings. Each one wraps a Guice Binder or
 * PrivateBinder together with the builder factory and decorator factory held here. Plain binders
 * come from createInternalBinder and createExternalBinder, and private-module binders from the
 * createExposing methods. The two module-binder methods also pass this instance in as their
 * IBinders argument.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.PrivateBinder;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class BindersImpl implements IBinders
{
    /**
     * Every binder this creates gets this same reference, so all builders they produce come from
     * one factory.
     */
    private IBindingBuilders mBuilderFactory;
    private MultiDecoratorFactory mDecoratorFactory;

    @Inject
    public BindersImpl(IBindingBuilders builderFactory, MultiDecoratorFactory decoratorFactory)
    {
        // Checking here makes a null dependency fail when this object is built rather than on the
        // first binder request, and the message names the missing argument.
        mBuilderFactory = Preconditions.checkNotNull(builderFactory, "builderFactory");
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory, "decoratorFactory");
    }

    @Override
    public IInternalBinder createInternalBinder(Binder binder) throws NullPointerException
    {
        return new InternalBinderImpl(mBuilderFactory, mDecoratorFactory, binder);
    }

    @Override
    public IBinder createExposingExternalBinder(PrivateBinder privateBinder) throws NullPointerException
    {
        return new ExposingExternalBinderImpl(mBuilderFactory, mDecoratorFactory, privateBinder);
    }

    @Override
    public IBusinessModule.IModuleBinder createExposingModuleBinder(PrivateBinder privateBinder) throws NullPointerException
    {
        // Passes itself as the IBinders argument of the new module binder, as createModuleBinder
        // does below.
        return new ExposingModuleBinderImpl(mBuilderFactory, mDecoratorFactory, this, privateBinder);
    }

    @Override
    public IBinder createExternalBinder(Binder binder) throws NullPointerException
    {
        return new ExternalBinderImpl(mBuilderFactory, mDecoratorFactory, binder);
    }

    @Override
    public IBusinessModule.IModuleBinder createModuleBinder(Binder binder) throws NullPointerException
    {
        return new ModuleBinderImpl(mBuilderFactory, mDecoratorFactory, this, binder);
    }
}
