/*
 * Declares an authenticator that is attached and dettached, and reports subscriber identities as
 * they appear and disappear through a Listener. The Factory builds a SIM variant or an emergency
 * variant, and the Named annotations tell its two creator methods apart.
 */
package com.sec.ims.common.internal.utils;

import com.google.inject.name.Named;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

public interface IAuthenticator {

    public interface Listener {
        public void onNewIdentity(SubscriberIdentity identity);
        public void onLostIdentity(SubscriberIdentity identity);
    }
    public void attach() throws IllegalStateException;
    public void dettach() throws IllegalStateException;

    public interface Factory {
        @Named("SIM")
        public IAuthenticator createSimAuthenticator(Listener listener);

        @Named("EMERGENCY_VOLTE")
        public IAuthenticator createEmergencyAuthenticator(Listener listener);
    }

}
