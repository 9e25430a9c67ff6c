/*
 * Decorates an engine entry point by forwarding client creation and the create, start and stop
 * callbacks to a wrapped instance. Subclasses override only what they change, and unpack returns
 * the wrapped entry point.
 */
package com.sec.ims.common.internal.framework.decorators.forwarders;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.lifecycle.IEngineClient;
import com.sec.ims.common.external.lifecycle.IEngineEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.decorators.IDecoratorProxy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public class ForwardingEngineEntryPoint implements IEngineEntryPoint, IDecoratorProxy<IEngineEntryPoint> {

    private final IEngineEntryPoint mEntryPoint;

    public ForwardingEngineEntryPoint(IEngineEntryPoint entryPoint) {
        // A null entry point is rejected at construction, so the forwarding methods never need
        // their own null checks.
        mEntryPoint = Preconditions.checkNotNull(entryPoint);
    }

    @Override
    public IEngineClient newClient(SubscriberIdentity subscription, IInjector injector)
            throws NullPointerException {
        // The client returned is the delegate's own object, and any exception the delegate throws
        // reaches the caller unchanged.
        return mEntryPoint.newClient(subscription, injector);
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        mEntryPoint.onCreate(binder);
    }

    @Override
    public void onStart(IInjector injector) {
        mEntryPoint.onStart(injector);
    }

    @Override
    public void onStop() {
        mEntryPoint.onStop();
    }

    @Override
    public IEngineEntryPoint unpack() {
        return mEntryPoint;
    }

}
