/*
 * Empty XDM presence event marking the response to removing contacts from the RCS list.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresXdmEvent;

public class RemoveContactsFromRcsListResponse implements IPresXdmEvent {
}
