/*
 * Signals that an ISH session was established and carries only the session, which is handed to the
 * IshEngineSessionEvent constructor.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshSession;

public class IshEngineSessionEstablished extends IshEngineSessionEvent {

    @Inject
    public IshEngineSessionEstablished(@Assisted IIshSession session) {
        super(session);
    }

}
