/*
 * Wraps a Guice PrivateBinder so that bind calls inherited from InternalBinderImpl register on the
 * private binder. The expose overloads and exposeFactory instead ask the builder factory for its
 * exposed builder variants. The same PrivateBinder is given to the superclass, where it becomes
 * mBinder, and is also kept in mPrivateBinder. Exposed builders therefore receive it twice, once
 * as the general Binder and once as the PrivateBinder.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class ExposingExternalBinderImpl extends InternalBinderImpl implements IBinder
{
    /**
     * This is the same object as the inherited mBinder, kept with its PrivateBinder type because
     * the exposed builder factory methods ask for that type.
     */
    protected final PrivateBinder mPrivateBinder;

    @Inject
    public ExposingExternalBinderImpl(IBindingBuilders builderFactory,
                                      MultiDecoratorFactory decoratorFactory,
                                      @Assisted PrivateBinder privateBinder)
        throws NullPointerException
    {
        super(builderFactory, decoratorFactory, privateBinder);
        mPrivateBinder = privateBinder;
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> expose(Class<T> fromType)
        throws NullPointerException
    {
        // Wraps the Class in a TypeLiteral and delegates to the TypeLiteral overload, so both
        // routes produce the same exposed builder.
        return expose(TypeLiteral.get(fromType));
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> expose(TypeLiteral<T> fromType)
        throws NullPointerException
    {
        return mBuilderFactory.createExposedBindingBuilder(fromType, mDecoratorFactory, mBinder, mPrivateBinder);
    }

    @Override
    public <T> IBindingBuilder.Linked<T> expose(Key<T> key)
        throws NullPointerException
    {
        return mBuilderFactory.createExposedBindingBuilder(key, mDecoratorFactory, mBinder, mPrivateBinder);
    }

    @Override
    public IAssistedBindingBuilder exposeFactory()
    {
        return mBuilderFactory.createExposedAssistedBindingBuilder(mDecoratorFactory, mBinder, mPrivateBinder);
    }
}
