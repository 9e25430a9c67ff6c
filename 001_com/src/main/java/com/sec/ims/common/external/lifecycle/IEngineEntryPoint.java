/*
 * Entry point of the engine: it registers bindings in onCreate, starts with an injector and exits
 * in onStop. As an IEngineClientFactory, it also creates per-subscriber clients.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public interface IEngineEntryPoint extends IEngineClientFactory {

    // ==== POJOFW ====

    /** Engine model configuration entry point. */
    public void onCreate(final IInternalBinder aBinder);

    /** Engine init entry point. */
    public void onStart(final IInjector aInjector);

    /** Engine exit entry point. */
    public void onStop();
}
