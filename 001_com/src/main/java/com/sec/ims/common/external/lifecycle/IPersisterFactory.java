/*
 * Lifecycle-managed factory for per-subscriber persisters of type T. getPersister returns a Lazy
 * wrapper tied to the given injector, releasePersister frees that identity's resources, and
 * getPersisterType returns T as a Class.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public interface IPersisterFactory<T> {

    /** Return lazy instance of the persister type. */
    Lazy<T> getPersister(SubscriberIdentity aIdentity, IInjector aResolver);

    /** Release resources used for a given user identity persistence. */
    void releasePersister(SubscriberIdentity aIdentity);

    /** Return the persister type. */
    Class<T> getPersisterType();

    // ==== POJOFW ====

    void onCreate(IInternalBinder aBinder);

    void onStart(IInjector aInjector);

    void onStop();
}
