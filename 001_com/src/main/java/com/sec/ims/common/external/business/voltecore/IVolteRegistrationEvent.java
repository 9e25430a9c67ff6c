/*
 * An event reporting VoLTE registration as one of two states, registered or unregistered.
 */
package com.sec.ims.common.external.business.voltecore;

public interface IVolteRegistrationEvent {

    public enum VoLTERegistrationState {
        REGISTERED,
        UNREGISTERED,
    }
    
    public VoLTERegistrationState getState();

}
