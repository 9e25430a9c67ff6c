/*
 * Change notification with no payload; receivers read the new value through
 * isRegistrationAvailable.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRcsRegistrationAvailabilityListener {

    void onRegistrationAvailabilityChanged();
}
