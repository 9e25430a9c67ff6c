/*
 * Implements the level in which the service is off: every phone-side request and every media or
 * orientation request logs a warning and throws ServiceNotresponsiveException, so callers learn at
 * once that nothing will be done. Incoming invitations from the engine are not accepted; each one
 * is answered by an auto-reject task pushed to the front of the task queue. Engine events about
 * established sessions or changed remote media are only logged, since in this level no session
 * should exist to update. Moving to the duplex or simplex level posts a level-delegate signal with
 * both flags false, while moving to level zero only logs. Being a singleton, one instance serves
 * every injection point.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVideoDisplayFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.misc.EngineResolutionExtractor;
import com.sec.ims.common.internal.modules.vsh.misc.ErrorReasonTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.PhoneOrientationBusinessTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.RotationDirectionEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.VideoOrientationEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.tasks.AutoRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class LevelDelegateOff extends LevelDoubleDuplex {
    private static final String LOG_TAG = LevelDelegateOff.class.getSimpleName();

    /**
     * Keeps no state of its own; every collaborator is handed unchanged to LevelDoubleDuplex,
     * whose protected fields the methods below use.
     */
    @Inject
    public LevelDelegateOff(EngineResolutionExtractor resolutionExtractor,
                           ErrorReasonTranslator errorReasonEngineTranslator,
                           ICsh tokenTreasury,
                           IDescriptorFactory descriptorFactory,
                           IEventBus eventBus,
                           IFileFactory fileFactory,
                           IMessageFactory messageFactory,
                           ISessionBench sessionBench,
                           ISessionBunch sessionBunch,
                           ISignalFactory signalFactory,
                           ITaskFactory taskFactory,
                           ITicketFactory ticketFactory,
                           IVideoDisplayFactory videoDisplayFactory,
                           IVshController platformController,
                           IVshTaskQueue taskQueue,
                           PhoneOrientationBusinessTranslator businessOrientationTranslator,
                           Provider<IVshEngine> engineProvider,
                           IRcsCore.IImsUris imsUris,
                           RotationDirectionEngineTranslator engineRotationTranslator,
                           VideoOrientationEngineTranslator engineOrientationTranslator) {
        super(resolutionExtractor,
                errorReasonEngineTranslator,
                tokenTreasury,
                descriptorFactory,
                eventBus,
                fileFactory,
                messageFactory,
                sessionBench,
                sessionBunch,
                signalFactory,
                taskFactory,
                ticketFactory,
                videoDisplayFactory,
                platformController,
                taskQueue,
                businessOrientationTranslator,
                engineProvider,
                imsUris,
                engineRotationTranslator,
                engineOrientationTranslator);

    }

    //--------------------------------------------------------------------------------------------
    //                                      ACTIONS: PHONE SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public IVsh.IVshSessionTicket handleNewSession(IVsh.ISessionMessagesListener messagesListener,
                                                   String streamSource,
                                                   URI contactUri)
            throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException {
        // Every phone-side action in this level refuses in the same way: a warning, then
        // ServiceNotresponsiveException, with no task queued and no ticket created, so the
        // caller's listener receives nothing and the URI and stream source are never read.
        Log.w(LOG_TAG, "handleNewSession:: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleRenewSession(IVsh.IVshSessionTicket ticket,
                                   String filePath,
                                   URI contactUri)
            throws IOException, IVsh.ServiceNotresponsiveException {
        // The ticket and file path are not inspected, so renewal fails the same way whether or not
        // the ticket is known.
        Log.w(LOG_TAG, "handleRenewSession:: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleAcceptSession(IncomingSessionTicket ticket)
            throws IVsh.ServiceNotresponsiveException {
        // Accepting is refused even for a ticket that came from an earlier level; this level never
        // takes on a session.
        Log.w(LOG_TAG, "handleAcceptSession:: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleCancelSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        // Cancelling is refused rather than treated as a no-op, so callers cannot assume a cancel
        // succeeded.
        Log.w(LOG_TAG, "handleCancelSession: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleRejectSession(IncomingSessionTicket session)
            throws IVsh.ServiceNotresponsiveException {
        Log.w(LOG_TAG, "handleRejectSession: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleSlaySessions(List<? extends IVsh.IVshSessionTicket> sessions)
            throws IVsh.ServiceNotresponsiveException {
        // The list is never looked at, so an empty or null list throws exactly as a full one does.
        Log.w(LOG_TAG, "handleSlaySessions: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session)
            throws IVsh.ServiceNotresponsiveException {
        Log.w(LOG_TAG, "handleStopIncomingSession: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.w(LOG_TAG, "handleStopOutgoingSession: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                    ACTIONS: ENGINE SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public boolean handleIncomingSession(VshEngineIncomingSession event) {
        // The event is read directly, so a null event fails with NullPointerException before any
        // task is created or queued.
        IVshIncomingSession incomingSession = event.incomingSession;
        Log.wf(LOG_TAG, "unable to handle incomingSession=%s", incomingSession);
        // The auto-reject task is built with a callback that only logs on success; no failure hook
        // exists in ISimpleTaskCallback, so nothing here reacts if the rejection fails.
        AutoRejectInvitationTask autoReject = mTaskFactory.createAutoReject(incomingSession, new ISimpleTaskCallback() {
            @Override
            public void onSuccess() {
                // rejection is OK
                Log.v(LOG_TAG, "success for auto-rejecting");
            }
        });
        // Placed at the front so the rejection runs before any work already waiting in the queue,
        // answering the invitation as soon as the queue is next served.
        mTaskQueue.addAtFront(autoReject);
        // False is returned right after scheduling, before the rejection has run; its outcome is
        // known only through the callback above.
        return false;
    }

    @Override
    public void handleEngineSessionEstablished(VshEngineSessionEstablished event) {
        // Only logged: with no session created in this level there is no state to update, and no
        // exception is thrown back to the engine side.
        Log.w(LOG_TAG, "handleEngineSessionEstablished:: exit");
        // there should not be any session created
    }

    @Override
    public void handleEngineRemoteMediaChanged(VshRemoteMediaChanged event) {
        // Likewise ignored apart from the log, since no session exists whose media could be
        // updated.
        Log.w(LOG_TAG, "handleEngineRemoteMediaChanged:: exit");
        // there should not be any session updated
    }

    //--------------------------------------------------------------------------------------------
    //                                  ACTIONS: COMBINED SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public boolean handleSetPhoneOrientation(VshOrientation orientation)
            throws NullPointerException, IVsh.ServiceNotresponsiveException {
        // The orientation is never examined, so even a null value ends in
        // ServiceNotresponsiveException rather than the declared NullPointerException.
        Log.w(LOG_TAG, "handleSetPhoneOrientation: exit");
        // we are not an active state - no processing on the call
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                  ACTIONS: ENGINE SIDE
    //--------------------------------------------------------------------------------------------

    @Override
    public boolean handleSwitchCameras(SessionTicket session)
            throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
        // Refused for any ticket; the session is not looked up, so an unknown ticket does not
        // cause the declared IllegalArgumentException.
        Log.w(LOG_TAG, "handleSwitchCameras: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public boolean handleSetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor)
            throws NullPointerException, IVsh.ServiceNotresponsiveException {
        // Neither the session nor the descriptor is touched, so no display is attached to anything
        // in this level.
        Log.w(LOG_TAG, "handleSetVideoDisplay: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    @Override
    public boolean handleResetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor)
            throws NullPointerException, IVsh.ServiceNotresponsiveException {
        // Resetting is refused in the same way; the descriptor passed in stays with the caller.
        Log.w(LOG_TAG, "handleResetVideoDisplay: exit");
        throw new IVsh.ServiceNotresponsiveException();
    }

    //--------------------------------------------------------------------------------------------
    //                                        INTERNALS: INITIAL
    //--------------------------------------------------------------------------------------------

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex");

        // Posts a level-delegate signal with both flags false. The sibling levels post the same
        // kind of signal on this transition with different flags: LevelDuplexIncoming uses
        // true,false and LevelDuplexOutgoing uses false,true.
        mEventBus.post(
                mSignalFactory.createLevelDelegate(false, false)
        );
    }

    @Override
    public void onLevelSimplex() {
        Log.v(LOG_TAG, "onLevelSimplex");

        // Same signal as for the duplex transition, so in this level duplex and simplex lead to
        // identical results on the bus.
        mEventBus.post(
                mSignalFactory.createLevelDelegate(false, false)
        );
    }

    @Override
    public void onLevelZero() {
        // Unlike the other two transitions, nothing is posted and the superclass is not called, so
        // subscribers receive no signal when this level moves to zero.
        Log.v(LOG_TAG, "onLevelZero:: exit");
    }
}
