/*
 * Signals that an ISH session finished its transfer and carries only the session, which is handed
 * to IshEngineSessionEvent.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshSession;

public class IshEngineTransferComplete extends IshEngineSessionEvent {

    @Inject
    public IshEngineTransferComplete(@Assisted IIshSession session) {
        super(session);
    }
}
