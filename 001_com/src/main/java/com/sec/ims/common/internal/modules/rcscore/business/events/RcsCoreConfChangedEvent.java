/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.sec.ims.common.internal.modules.rcscore.business.events;

public class RcsCoreConfChangedEvent {
}
