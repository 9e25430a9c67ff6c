/*
 * Turns the framework's own binding modules into Guice modules by double dispatch: each module's
 * accept calls back into an anonymous visitor, and the visitor hands that module a binder suited
 * to its kind (business, external or internal), built by the shared IBinders from the Guice
 * binder. Both conversions only capture the module iterable, and they walk it when Guice calls
 * configure, not when the converter method is called. So changes made to the iterable after
 * conversion but before the injector is created are still seen. The private variant does the same
 * walk inside a PrivateModule.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.PrivateBinder;
import com.google.inject.PrivateModule;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.framework.binding2.binders.IBinders;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModuleVisitor;
import com.sec.ims.common.internal.framework.binding2.modules.IBusinessBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IExternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IInternalBindingModule;

/**
 * Converts {@link IBindingModule}s into guice modules.
 */
@Singleton
public class BindingModuleConverter implements IBindingModuleConverter
{
    private final IBinders mBinders;

    @Inject
    public BindingModuleConverter(IBinders binders)
    {
        // The binder factory is required at construction, so every visitor branch below can use it
        // without a null check.
        this.mBinders = Preconditions.checkNotNull(binders);
    }

    @Override
    public com.google.inject.Module asGuiceModule(Iterable<? extends IBindingModule> modules)
    {
        return new com.google.inject.Module()
        {
            @Override
            public void configure(Binder binder)
            {
                // The visitor is built per configure call so that it closes over the Guice binder
                // Guice passes in; a null element in modules fails with a NullPointerException at
                // the accept call.
                final IBindingModuleVisitor toGuiceModuleConverter = new IBindingModuleVisitor()
                {
                    @Override
                    public void visit(IBusinessBindingModule module)
                    {
                        module.configure(mBinders.createModuleBinder(binder));
                    }

                    @Override
                    public void visit(IExternalBindingModule module)
                    {
                        module.configure(mBinders.createExternalBinder(binder));
                    }

                    @Override
                    public void visit(IInternalBindingModule module)
                    {
                        module.configure(mBinders.createInternalBinder(binder));
                    }
                };
                for (IBindingModule module : modules)
                {
                    module.accept(toGuiceModuleConverter);
                }
            }
        };
    }

    @Override
    public PrivateModule asGuicePrivateModule(Iterable<? extends IBindingModule> modules)
    {
        return new PrivateModule()
        {
            @Override
            protected void configure()
            {
                // Captured once as a final local so all three visitor branches configure into the
                // same private environment.
                final PrivateBinder privateBinder = binder();
                final IBindingModuleVisitor toPrivateGuiceModuleConverter = new IBindingModuleVisitor()
                {
                    @Override
                    public void visit(IBusinessBindingModule module)
                    {
                        // Business and external modules get the exposing binder variants here,
                        // while internal modules below get the same internal binder as in
                        // asGuiceModule.
                        module.configure(mBinders.createExposingModuleBinder(privateBinder));
                    }

                    @Override
                    public void visit(IExternalBindingModule module)
                    {
                        module.configure(mBinders.createExposingExternalBinder(privateBinder));
                    }

                    @Override
                    public void visit(IInternalBindingModule module)
                    {
                        module.configure(mBinders.createInternalBinder(privateBinder));
                    }
                };
                for (IBindingModule module : modules)
                {
                    module.accept(toPrivateGuiceModuleConverter);
                }
            }
        };
    }
}
