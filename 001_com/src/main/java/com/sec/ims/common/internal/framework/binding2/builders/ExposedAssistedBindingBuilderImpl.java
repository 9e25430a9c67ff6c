/*
 * Builds an assisted factory binding for a factory interface through the inherited builder, then
 * exposes that factory from a private binder. Unlike the decorating variant, it puts no scope
 * requirement on the interface.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import com.google.inject.Binder;
import com.google.inject.PrivateBinder;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

public class ExposedAssistedBindingBuilderImpl extends AssistedBindingBuilderImpl {

    private final PrivateBinder mBinder;

    public ExposedAssistedBindingBuilderImpl(MultiDecoratorFactory decoratorFactory,
                                             @Assisted Binder binder,
                                             @Assisted PrivateBinder privateBinder) throws NullPointerException {
        super(decoratorFactory, binder);
        mBinder = privateBinder;
    }

    @Override
    public <F> void build(TypeLiteral<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        // The private binder is used only after the parent build returns, so a failing build
        // exposes nothing.
        super.build(factoryInterface);
        mBinder.expose(factoryInterface);
    }
}
