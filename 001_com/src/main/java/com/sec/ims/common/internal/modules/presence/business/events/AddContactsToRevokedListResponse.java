package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresXdmEvent;

/**
 * Class to hold info of response to add contact info to revoked list
 */
public class AddContactsToRevokedListResponse implements IPresXdmEvent {
}
