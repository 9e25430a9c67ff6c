/*
 * Base binder that wraps a Guice Binder. Every bind overload and bindFactory asks the shared
 * IBindingBuilders for a builder tied to mBinder and passes the decorator factory along.
 * Class-typed calls are turned into a TypeLiteral first, so the Class and TypeLiteral routes meet
 * in one method. The other binders extend this class and reuse its protected fields.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.builders.IBindingBuilders;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class InternalBinderImpl implements IInternalBinder {
    protected final IBindingBuilders mBuilderFactory;
    protected final MultiDecoratorFactory mDecoratorFactory;
    /**
     * All registrations go to this binder; in the exposing subclasses it is the PrivateBinder
     * itself.
     */
    protected final Binder mBinder;

    @Inject
    public InternalBinderImpl(IBindingBuilders builderFactory,
                              MultiDecoratorFactory decoratorFactory,
                              @Assisted Binder binder)
        throws NullPointerException
    {
        // Rejects nulls here, without a message, so a missing collaborator fails when the binder
        // is built instead of at the first bind.
        mBuilderFactory = Preconditions.checkNotNull(builderFactory);
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
        mBinder = Preconditions.checkNotNull(binder);
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> bind(Class<T> fromType)
        throws NullPointerException
    {
        return bind(TypeLiteral.get(fromType));
    }

    @Override
    public <T> IBindingBuilder.Annotated<T> bind(TypeLiteral<T> fromType)
        throws NullPointerException
    {
        return mBuilderFactory.createBindingBuilder(fromType, mDecoratorFactory, mBinder);
    }

    @Override
    public <T> IBindingBuilder.Linked<T> bind(Key<T> key)
        throws NullPointerException
    {
        return mBuilderFactory.createBindingBuilder(key, mDecoratorFactory, mBinder);
    }

    @Override
    public IAssistedBindingBuilder bindFactory()
    {
        return mBuilderFactory.createAssistedBindingBuilder(mDecoratorFactory, mBinder);
    }
}
