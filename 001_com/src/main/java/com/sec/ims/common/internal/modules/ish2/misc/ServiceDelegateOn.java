/*
 * Forwards every session request and engine event to whichever level delegate is current, keeping
 * that choice as the one piece of mutable state in this singleton. It starts on the "off" delegate
 * and switches to the duplex or the off delegate when onLevelDuplex or onLevelZero arrives. In
 * each switch the outgoing delegate is told of the level change first and is replaced only after
 * that call returns. onServiceOff takes the active sessions from the session bunch and slays them
 * through the same forwarding path, so the current delegate decides how that is done.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IIsh.IIshSessionTicket;
import com.sec.ims.common.external.business.IIsh.ISessionMessagesListener;
import com.sec.ims.common.external.business.IIsh.MaxSizeLimitExceededException;
import com.sec.ims.common.external.business.IIsh.ServiceNotresponsiveException;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.modules.ish2.interfaces.ILevelDelegate;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.Log;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class ServiceDelegateOn extends BasicServiceDelegate {
    private final String LOG_TAG = ServiceDelegateOn.class.getSimpleName();

    /**
     * Fixed targets for the level switch; mLevelDelegate only ever points at one of these two.
     */
    private final ILevelDelegate mLevelDelegateDuplex;
    private final ILevelDelegate mLevelDelegateOff;

    private final ISessionBunch mSessionBunch;

    /**
     * Current target of every forwarded call; reassigned by initLevelDelegate, onLevelZero and
     * onLevelDuplex, with no lock around those writes in this class.
     */
    private ILevelDelegate mLevelDelegate;

    @Inject
    public ServiceDelegateOn(ITaskQueue taskQueue, ITaskFactory taskFactory,
                             @Named("delegateDuplex") ILevelDelegate levelDelegateDuplex, @Named("delegateOff") ILevelDelegate levelDelegateOff,
                             ISessionBunch sessionBunch) {
        super(taskQueue, taskFactory);

        // Fails construction with NullPointerException, so the forwarding methods never have to
        // null-check either delegate or the bunch.
        mLevelDelegateDuplex = Preconditions.checkNotNull(levelDelegateDuplex);
        mLevelDelegateOff = Preconditions.checkNotNull(levelDelegateOff);
        mSessionBunch = Preconditions.checkNotNull(sessionBunch);
        // Sets the starting target before any call can arrive: until onLevelDuplex is received,
        // every request goes to the off delegate.
        initLevelDelegate();
    }

    /**
     * Being final, this is not overridden by a subclass, so calling it from the constructor cannot
     * run subclass code on a half-built object.
     */
    protected final void initLevelDelegate() {
        mLevelDelegate = mLevelDelegateOff;
    }

    @Override
    public IIshSessionTicket handleNewSession(ISessionMessagesListener messagesListener, String filePath, URI contactUri) throws NullPointerException, IOException, ServiceNotresponsiveException, MaxSizeLimitExceededException {
        Log.v(LOG_TAG, "handleNewSession");

        // The ticket and any of the declared exceptions come straight from the current delegate,
        // so the result depends on the current level.
        return mLevelDelegate.handleNewSession(messagesListener, filePath, contactUri);
    }

    @Override
    public void handleRenewSession(IIshSessionTicket ticket, String filePath, URI contactUri) throws IOException, ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleRenewSession");

        mLevelDelegate.handleRenewSession(ticket, filePath, contactUri);
    }

    @Override
    public void handleAcceptSession(IncomingSessionTicket ticket) throws ServiceNotresponsiveException, MaxSizeLimitExceededException {
        Log.v(LOG_TAG, "handleAcceptSession");

        mLevelDelegate.handleAcceptSession(ticket);
    }

    @Override
    public void handleCancelSession(SessionTicket session) throws ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleCancelSession");

        mLevelDelegate.handleCancelSession(session);
    }

    @Override
    public void handleRejectSession(IncomingSessionTicket session) throws ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleRejectSession");

        mLevelDelegate.handleRejectSession(session);
    }

    @Override
    public void handleSlaySessions(List<? extends IIshSessionTicket> sessions) throws ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSlaySessions");

        mLevelDelegate.handleSlaySessions(sessions);
    }

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session) throws ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopIncomingSession");

        mLevelDelegate.handleStopIncomingSession(session);
    }

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopOutgoingSession");

        mLevelDelegate.handleStopOutgoingSession(session);
    }

    @Override
    public void handleIncomingSession(IshIncomingSessionEvent sessionEvent) {
        Log.v(LOG_TAG, "handleIncomingSession");

        mLevelDelegate.handleIncomingSession(sessionEvent);
    }

    @Override
    public void handleEngineSessionEstablished(IshEngineSessionEstablished sessionEvent) {
        Log.v(LOG_TAG, "handleEngineSessionEstablished");

        mLevelDelegate.handleEngineSessionEstablished(sessionEvent);
    }

    @Override
    public void handleEngineTransferComplete(IshEngineTransferComplete event) {
        Log.v(LOG_TAG, "handleEngineTransferComplete");

        mLevelDelegate.handleEngineTransferComplete(event);
    }

    @Override
    public void handleEngineTransferFailed(IshEngineTransferFailed event) {
        Log.v(LOG_TAG, "handleEngineTransferFailed");

        mLevelDelegate.handleEngineTransferFailed(event);
    }

    @Override
    public void handleEngineTransferProgress(IshEngineTransferProgress event) {
        Log.v(LOG_TAG, "handleEngineTransferProgress");

        mLevelDelegate.handleEngineTransferProgress(event);
    }

    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero");

        // The delegate being left is notified before the swap; for example, in duplex the duplex
        // delegate receives onLevelZero and only then does the off delegate take over. Reversing
        // the two lines would send the notice to the off delegate instead.
        mLevelDelegate.onLevelZero();
        mLevelDelegate = mLevelDelegateOff;
    }

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex");

        mLevelDelegate.onLevelDuplex();
        // Same order as onLevelZero: the current delegate sees onLevelDuplex first, then the
        // duplex delegate becomes current, including when it already was.
        mLevelDelegate = mLevelDelegateDuplex;
    }

    @Override
    public void onServiceOff() {
        try {
            // Goes through handleSlaySessions, so the current level delegate receives the whole
            // active-session list in one call.
            handleSlaySessions(mSessionBunch.getActiveSessions());
        } catch (ServiceNotresponsiveException e) {
            // The exception is logged and swallowed, so onServiceOff never propagates
            // ServiceNotresponsiveException to its caller.
            Log.w(LOG_TAG, "service off while slaying active session!");
        }
    }
}
