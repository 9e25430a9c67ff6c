/*
 * Connects an emergency authenticator to the event bus. onStart builds the authenticator around
 * this listener after passing it through the decorator, and onResume and onPause attach and detach
 * it. Each identity the authenticator reports as gained or lost is posted as an
 * AuthenticationEvent or an AuthenticationLostEvent.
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

public class EmergencyModeAuthProvider implements IAuthProvider, IAuthenticator.Listener {

    private IEventBus mEventBus;
    private IAuthenticator mAuthenticator;

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(final IInjector injector) {
        // onStart must run before onResume or onPause, since both use mAuthenticator, which is
        // null until this point.
        mEventBus = injector.getInstance(IEventBus.class);
        // The authenticator is given the decorator's result rather than this. Its callbacks
        // therefore reach onNewIdentity and onLostIdentity through whatever the decorator adds.
        IDecorator<IAuthenticator.Listener> decorator = injector.getInstance(IDecoratorFactory.class).getDecorator(IAuthenticator.Listener.class);
        mAuthenticator = injector.getInstance(IAuthenticator.Factory.class).createEmergencyAuthenticator(decorator.decorate(this));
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
        // Every report is forwarded, even a repeat of the same identity. The event captures
        // newIdentity and returns it from getIdentity.
        mEventBus.post(new AuthenticationEvent() {

            @Override
            public SubscriberIdentity getIdentity() {
                return newIdentity;
            }
        });
    }

    @Override
    public void onLostIdentity(final SubscriberIdentity lostIdentity) {
        mEventBus.post(new AuthenticationLostEvent() {

            @Override
            public SubscriberIdentity getIdentity() {
                return lostIdentity;
            }
        });
    }

}
