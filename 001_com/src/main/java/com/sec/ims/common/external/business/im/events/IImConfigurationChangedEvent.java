/*
 * Empty marker type; unlike the other IM events, it declares no timestamp.
 */
package com.sec.ims.common.external.business.im.events;

public interface IImConfigurationChangedEvent {
}
