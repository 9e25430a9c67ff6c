/*
 * Empty marker type that carries no data and declares no methods.
 */
package com.sec.ims.common.external.business.presence.events;

public interface IPresXdmEvent {
}
