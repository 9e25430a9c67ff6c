/*
 * Empty XDM presence event marking the response to adding contacts to the RCS list.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresXdmEvent;

public class AddContactsToRcsListRespose implements IPresXdmEvent {
}
