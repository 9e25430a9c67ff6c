/*
 * Platform entry point that binds in onCreate and starts with an injector. The system process then
 * calls attach when the model may be attached and detach when it must be removed; both may throw
 * IllegalStateException.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;

public interface IPlatformEntryPoint {

    // ==== POJOFW ====

    void onCreate(IBinder aBinder);

    void onStart(IInjector aInjector);

    /** When system process is ready to attach model. */
    void attach() throws IllegalStateException;

    /** When system process is corrupted and whole model shall be detached. */
    void detach() throws IllegalStateException;

    void onStop();
}
