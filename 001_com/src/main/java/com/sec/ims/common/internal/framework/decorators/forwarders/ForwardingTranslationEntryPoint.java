/*
 * Passes the translation entry point's create, start and stop callbacks through to a wrapped
 * instance. Decorators subclass it and override single steps, and unpack exposes the wrapped
 * object.
 */
package com.sec.ims.common.internal.framework.decorators.forwarders;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.decorators.IDecoratorProxy;

public class ForwardingTranslationEntryPoint implements ITranslationEntryPoint,
        IDecoratorProxy<ITranslationEntryPoint> {

    private final ITranslationEntryPoint mEntryPoint;

    public ForwardingTranslationEntryPoint(ITranslationEntryPoint entryPoint)
            throws NullPointerException {

        // Throws NullPointerException for a null entry point before the field is set.
        mEntryPoint = Preconditions.checkNotNull(entryPoint);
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
    public ITranslationEntryPoint unpack() {
        // Returns the same instance that was passed to the constructor.
        return mEntryPoint;
    }

}
