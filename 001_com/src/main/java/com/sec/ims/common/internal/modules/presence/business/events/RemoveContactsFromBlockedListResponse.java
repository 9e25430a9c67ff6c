package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresXdmEvent;

/**
 * Class to hold info of response to remove contacts from blocked list
 */
public class RemoveContactsFromBlockedListResponse implements IPresXdmEvent{

}
