package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresXdmEvent;

/**
 * Class to hold info of response to remove contacts from revoked list
 */
public class RemoveContactsFromRevokedListResponse implements IPresXdmEvent {
}
