package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

/**
 * Class to hold info of response to request presence info
 */
public class PresenceInfoResponse implements IPresPresenceEvent {

}
