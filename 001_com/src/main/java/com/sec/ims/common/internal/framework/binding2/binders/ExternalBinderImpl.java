/*
 * Binder for a plain, non-private Guice Binder that still offers the expose API. Each expose
 * overload and exposeFactory calls the same builder factory methods as the inherited bind
 * overloads and bindFactory. Exposing a type here therefore gives the same kind of builder, on the
 * same binder, as binding it.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class ExternalBinderImpl extends InternalBinderImpl implements IBinder
{
    @Inject
    public ExternalBinderImpl(IBindingBuilders builderFactory,
                              MultiDecoratorFactory decoratorFactory,
                              @Assisted Binder binder)
        throws NullPointerException
    {
        super(builderFactory, decoratorFactory, binder);
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> expose(Class<T> fromType)
        throws NullPointerException
    {
        // Wraps the Class in a TypeLiteral and sends it through the TypeLiteral overload, keeping
        // one path for class-based exposure.
        return expose(TypeLiteral.get(fromType));
    }


    @Override
    public <T> IBindingBuilder.Annotated<T> expose(TypeLiteral<T> fromType)
        throws NullPointerException
    {
        return mBuilderFactory.createBindingBuilder(fromType, mDecoratorFactory, mBinder);
    }

    @Override
    public <T> IBindingBuilder.Linked<T> expose(Key<T> key)
        throws NullPointerException
    {
        // Returns a Linked builder rather than an Annotated one, because a Guice Key already
        // carries any binding annotation.
        return mBuilderFactory.createBindingBuilder(key, mDecoratorFactory, mBinder);
    }

    @Override
    public IAssistedBindingBuilder exposeFactory()
    {
        return mBuilderFactory.createAssistedBindingBuilder(mDecoratorFactory, mBinder);
    }
}
