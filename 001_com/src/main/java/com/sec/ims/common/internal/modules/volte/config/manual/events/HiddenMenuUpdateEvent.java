/*
 * Stateless event type with no fields or behaviour of its own.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.events;

public class HiddenMenuUpdateEvent {

}
