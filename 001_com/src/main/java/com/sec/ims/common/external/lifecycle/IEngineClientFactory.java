/*
 * Factory that builds a non-null IEngineClient for one SIM subscriber, using the given injector to
 * resolve what the client needs.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public interface IEngineClientFactory {

    /** Return a new client for requested SIM subscriber.  May not return null.*/
    IEngineClient newClient(final SubscriberIdentity subscriber, IInjector aInjector)
            throws NullPointerException;
}
