/*
 * Boolean registration-availability query paired with setListener for change notifications.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRcsRegistrationAvailabilitySource {

    boolean isRegistrationAvailable();

    void setListener(IRcsRegistrationAvailabilityListener listener);
}
