/*
 * Creates state managers from runtime arguments: a business state manager from an ordered callback
 * array, and a notifier bound to one listener and its module dependencies.
 */
package com.sec.ims.common.internal.framework.state;

public interface IStateManagerFactory {
    IBusinessStateManager createBusinessStateManager(IBusinessStateManager.IStateChangeCallback... stateChangeCallbacks);
    IServicesForModuleStateNotifier createServicesForModuleStateNotifier(IServicesForModuleStateNotifier.IStateChangeListener stateChangeListener,
            Iterable<? extends IServicesForModuleStateNotifier.IModuleDependency> moduleDependencies);

}
