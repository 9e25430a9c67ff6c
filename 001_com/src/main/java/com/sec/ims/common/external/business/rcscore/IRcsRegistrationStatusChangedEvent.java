package com.sec.ims.common.external.business.rcscore;

/**
 * Event containing information about RCS being registered or unregistered.
 *
 */
public interface IRcsRegistrationStatusChangedEvent {
}
