/*
 * Reports whether the enhanced contacts feature is currently usable; callers read the two-valued
 * registration state through getState and act only on REGISTERED.
 */
package com.sec.ims.common.external.business.enhanced.contactscore;

/**
 * This interface provides the state of enhanced contacts feature type: registered/unregistered status.
 */
public interface IEnContactsRegistrationEvent {
    /**
     * {@link IVzwEabRegistrationState#REGISTERED} means OK, feature is ready for use; UNREGISTERED: Feature is not available.
     */
    public enum IVzwEabRegistrationState { REGISTERED, UNREGISTERED }

    public IVzwEabRegistrationState getState();
}
