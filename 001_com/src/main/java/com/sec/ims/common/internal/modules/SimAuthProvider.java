/*
 * Forwards every identity change from a SIM authenticator to the event bus. It follows the same
 * lifecycle as EmergencyModeAuthProvider but builds its authenticator through
 * createSimAuthenticator. Unlike HoldingSimAuthProvider, it posts repeats and losses as they
 * arrive.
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

public final class SimAuthProvider implements IAuthProvider, IAuthenticator.Listener {

    private IEventBus mEventBus;
    /**
     * Null until onStart, so onResume and onPause depend on onStart having run.
     */
    private IAuthenticator mAuthenticator;

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(final IInjector injector) {
        mEventBus = injector.getInstance(IEventBus.class);
        // The authenticator calls back the decorated listener, not this object directly.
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
        mEventBus.post(new AuthenticationEvent() {

            @Override
            public SubscriberIdentity getIdentity() {
                return newIdentity;
            }
        });
    }

    @Override
    public void onLostIdentity(final SubscriberIdentity lostIdentity) {
        // A loss is posted at once with the identity captured from the call, so subscribers
        // receive an AuthenticationLostEvent for exactly that identity.
        mEventBus.post(new AuthenticationLostEvent() {

            @Override
            public SubscriberIdentity getIdentity() {
                return lostIdentity;
            }
        });
    }

}
