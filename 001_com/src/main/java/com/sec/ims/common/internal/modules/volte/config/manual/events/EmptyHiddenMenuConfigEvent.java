/*
 * Marker event class with no fields or behaviour; only its type carries meaning.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.events;

public class EmptyHiddenMenuConfigEvent {
}
