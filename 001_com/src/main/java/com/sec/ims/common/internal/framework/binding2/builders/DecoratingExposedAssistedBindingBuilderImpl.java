/*
 * Builds an assisted factory binding for a factory interface through the inherited decorating
 * builder, then exposes that factory from a private binder. It refuses any factory interface whose
 * raw type is not scoped as Singleton. The constructor passes the decorators, the decorator
 * factory and the ordinary binder to the parent and keeps the private binder for build.
 */
package com.sec.ims.common.internal.framework.binding2.builders;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.inject.Binder;
import com.google.inject.PrivateBinder;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.internal.Annotations;
import com.google.inject.internal.Errors;
import com.sec.ims.common.internal.framework.decorators.IDecorators;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;

import java.lang.annotation.Annotation;

public class DecoratingExposedAssistedBindingBuilderImpl extends DecoratingAssistedBindingBuilderImpl {

    /**
     * Private binder, used only by build to expose the finished factory binding.
     */
    private final PrivateBinder mBinder;

    public DecoratingExposedAssistedBindingBuilderImpl(IDecorators decorators,
                                                       MultiDecoratorFactory decoratorFactory,
                                                       @Assisted Binder binder,
                                                       @Assisted PrivateBinder privateBinder)
            throws NullPointerException {
        super(decorators, decoratorFactory, binder);
        mBinder = privateBinder;
    }

    @Override
    public <F> void build(TypeLiteral<F> factoryInterface) throws NullPointerException, IllegalArgumentException {
        // The scope check runs before anything is bound, so a rejected interface leaves no binding
        // behind. An interface with no scope annotation yields null here, which also fails the
        // check.
        checkArgument(Singleton.class.equals(getScopeAnnotation(factoryInterface)),
                "exposed binding of type " + factoryInterface.getRawType() + " not bound as Singleton");
        super.build(factoryInterface);
        mBinder.expose(factoryInterface);
    }

    private <F> Class<? extends Annotation> getScopeAnnotation(TypeLiteral<F> factoryInterface) {
        return Annotations.findScopeAnnotation(new Errors(), factoryInterface.getRawType());
    }
}
