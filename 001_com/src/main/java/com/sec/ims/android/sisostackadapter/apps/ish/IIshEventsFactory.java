package com.sec.ims.android.sisostackadapter.apps.ish;

import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;
import com.sec.ims.common.external.engine.ish.events.IshEngineServiceStatus;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;

import java.net.URI;

/**
 * An IIshEventsFactory defines a set of factory methods for the engine-level ISH events.
 */
public interface IIshEventsFactory {
    /**
     * Creates the event for a new incoming session.
     *
     * @param session The incoming session.
     * @return The corresponding engine-level event.
     */
    IshIncomingSessionEvent createIncomingSession(IIshIncomingSession session);

    /**
     * Creates the event for a service status change.
     *
     * @param sessionUri The session URI.
     * @param status The service status.
     * @return The corresponding engine-level event.
     */
    IshEngineServiceStatus createServiceStatus(URI sessionUri, IshServiceStatus status);

    /**
     * Creates the event for an established session.
     *
     * @param session The session.
     * @return The corresponding engine-level event.
     */
    IshEngineSessionEstablished createSessionEstablished(IIshSession session);

    /**
     * Creates the event for a completed transfer.
     *
     * @param session The session.
     * @return The corresponding engine-level event.
     */
    IshEngineTransferComplete createTransferComplete(IIshSession session);

    /**
     * Creates the event for a failed transfer.
     *
     * @param session The session.
     * @param reason Reason for error.
     * @return The corresponding engine-level event.
     */
    IshEngineTransferFailed createTransferFailed(IIshSession session, IshErrorReason reason);

    /**
     * Creates the event for transfer progress.
     *
     * @param session The session.
     * @param remainingTime The progress value.
     * @return The corresponding engine-level event.
     */
    IshEngineTransferProgress createTransferProgress(IIshSession session, int remainingTime);
}
