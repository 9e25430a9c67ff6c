/*
 * Forwards every platform entry point callback, including attach and detach, to a wrapped instance
 * so a decorator can override selected calls. unpack gives back the wrapped object.
 */
package com.sec.ims.common.internal.framework.decorators.forwarders;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.lifecycle.IPlatformEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.framework.decorators.IDecoratorProxy;

public class ForwardingPlatformEntryPoint implements IPlatformEntryPoint,
        IDecoratorProxy<IPlatformEntryPoint> {

    private IPlatformEntryPoint mEntryPoint;

    public ForwardingPlatformEntryPoint(IPlatformEntryPoint entryPoint) {
        // Checks for null once at construction, so every later call can use the delegate without
        // testing it.
        mEntryPoint = Preconditions.checkNotNull(entryPoint);
    }

    @Override
    public void onCreate(IBinder binder) {
        mEntryPoint.onCreate(binder);
    }

    @Override
    public void onStart(IInjector injector) {
        mEntryPoint.onStart(injector);
    }

    @Override
    public void attach() throws IllegalStateException {
        // Any IllegalStateException from the delegate's attach or detach passes straight through
        // to the caller.
        mEntryPoint.attach();
    }

    @Override
    public void detach() throws IllegalStateException {
        mEntryPoint.detach();
    }

    @Override
    public void onStop() {
        mEntryPoint.onStop();
    }

    @Override
    public IPlatformEntryPoint unpack() {
        return mEntryPoint;
    }

}
