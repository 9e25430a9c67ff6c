/*
 * Marker event for a configuration change; it holds no data and, unlike ImEvent subclasses, no
 * timestamp.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.sec.ims.common.external.business.im.events.IImConfigurationChangedEvent;

public class ImConfigurationChangedEvent implements IImConfigurationChangedEvent {

}
