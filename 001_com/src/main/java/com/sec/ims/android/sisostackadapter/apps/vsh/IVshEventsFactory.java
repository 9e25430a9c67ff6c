/*
 * Builds the event objects that the VSH engine publishes: a service-status change for a contact,
 * an incoming session, an established session with its active resolution, and a terminated session
 * with its error reason. Callers supply the session or contact data, and each method returns a
 * ready-to-post event.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.external.engine.vsh.VshServiceStatus;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshServiceStatusEvent;

import java.net.URI;

public interface IVshEventsFactory {

    VshServiceStatusEvent createServiceStatus(URI contact, VshServiceStatus status);

    VshEngineIncomingSession createIncomingSession(IVshIncomingSession session);

    VshEngineSessionEstablished createSessionEstablished(IVshSession session, VshResolution activeResolution);

    /**
     * Returns a VshEngineSessionTerminated that pairs the given session with the reason it ended.
     */
    VshEngineSessionTerminated createTransferTerminated(IVshSession session, VshErrorReason errorReason);
}
