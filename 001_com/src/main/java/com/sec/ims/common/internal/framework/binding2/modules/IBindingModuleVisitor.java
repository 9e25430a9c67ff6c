/*
 * Visitor with one overload per module kind, so callers handle business, external and internal
 * modules separately without casts.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

public interface IBindingModuleVisitor {
    public void visit(IBusinessBindingModule module);
    public void visit(IExternalBindingModule module);

    public void visit(IInternalBindingModule module);
}
