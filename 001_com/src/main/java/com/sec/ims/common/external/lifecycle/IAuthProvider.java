/*
 * Lifecycle contract for an authentication component. It is configured through a binder in
 * onCreate, started with an injector, can be paused and resumed, and is then stopped. Its nested
 * event types carry the subscriber identity that was gained or lost.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public interface IAuthProvider {

    /** Event emitted by client after authentication has succeeded. */
    public interface AuthenticationEvent {

        /** Get authenticated user identity. */
        SubscriberIdentity getIdentity();
    }

    /** Event emitted by client after authentication has been lost. */
    public interface AuthenticationLostEvent {

        /** Get de-authenticated user identity. */
        SubscriberIdentity getIdentity();
    }

    // ==== POJOFW ====

    void onCreate(IInternalBinder aBinder);

    void onStart(IInjector aInjector);

    void onPause();

    void onResume();

    void onStop();
}
