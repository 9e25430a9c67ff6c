/*
 * Marker event class with no state; receivers can distinguish it only by type.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.events;

public class ResumeConfigFetchEvent {

}
