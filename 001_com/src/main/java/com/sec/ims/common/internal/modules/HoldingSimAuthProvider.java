/*
 * Turns SIM authenticator reports into bus events but keeps the last identity. Loss reports are
 * ignored, and a change is posted only when a different identity arrives. At that point the old
 * identity is announced as lost before the new one is announced.
 */
package com.sec.ims.common.internal.modules;

import com.sec.ims.common.external.lifecycle.IAuthProvider;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.IAuthenticator;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public class HoldingSimAuthProvider implements IAuthProvider, IAuthenticator.Listener {

    private IEventBus mEventBus;
    private IAuthenticator mAuthenticator;
    /**
     * Last identity announced; it stays null until the first onNewIdentity call.
     */
    private SubscriberIdentity mIdentity;

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(IInjector injector) {
        mEventBus = injector.getInstance(IEventBus.class);
        IDecorator<IAuthenticator.Listener> decorator = injector.getInstance(IDecoratorFactory.class).getDecorator(IAuthenticator.Listener.class);
        mAuthenticator = injector.getInstance(IAuthenticator.Factory.class).createSimAuthenticator(decorator.decorate(this));
    }

    @Override
    public void onResume() {
        mAuthenticator.attach();
    }

    @Override
    public void onPause() {
        mAuthenticator.dettach();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIdentity(final SubscriberIdentity newIdentity) {
        // Repeats are dropped, so reporting A twice posts one event. On the first call mIdentity
        // is null and equals(null) is false, so the first identity passes. newIdentity must not be
        // null.
        if (newIdentity.equals(mIdentity))
            return;

        // The lost event is posted before the new one and the field is updated only after both.
        // Going from A to B therefore posts a lost event, then an event for B.
        final SubscriberIdentity oldIdentity = mIdentity;
        if (mIdentity != null)
            mEventBus.post(new AuthenticationLostEvent() {

                @Override
                public SubscriberIdentity getIdentity() {
                    return oldIdentity;
                }
            });

        mEventBus.post(new AuthenticationEvent() {

            @Override
            public SubscriberIdentity getIdentity() {
                return newIdentity;
            }
        });
        mIdentity = newIdentity;
    }

    /**
     * Loss reports are dropped, so the last identity stays current until a different one replaces
     * it.
     */
    @Override
    public void onLostIdentity(SubscriberIdentity lostIdentity) {
        // do nothing...
    }
}
