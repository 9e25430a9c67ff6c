/*
 * Forwards every ISH session request and engine event to one of two IServiceDelegate instances,
 * chosen by whether the service is on or off. The current delegate starts as the off delegate and
 * changes only through onServiceOn and onServiceOff, which must alternate: each checks that the
 * opposite state is active and throws IllegalArgumentException otherwise. Level notifications go
 * to both delegates regardless of state, the on delegate first.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.IIsh.IIshSessionTicket;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceDelegate;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.Log;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class SessionManager implements ISessionManager {

    public static final String LOG_TAG = SessionManager.class.getSimpleName();

    /**
     * Both delegates are fixed at construction; mDelegate always points at one of them and
     * receives every handle call.
     */
    final private IServiceDelegate mDelegateOn;
    final private IServiceDelegate mDelegateOff;
    private IServiceDelegate mDelegate;

    @Inject
    public SessionManager(@Named("delegateOff") IServiceDelegate serviceDelegateOff, @Named("delegateOn") IServiceDelegate serviceDelegateOn) {

        mDelegateOn = Preconditions.checkNotNull(serviceDelegateOn);
        mDelegateOff = Preconditions.checkNotNull(serviceDelegateOff);

        initServiceDelegate();
    }

    /**
     * The service counts as off until onServiceOn is called.
     */
    private void initServiceDelegate() {

        mDelegate = mDelegateOff;
    }

    /**
     * Only this entry point and handleSlaySessions check their arguments for null here; the other
     * handle methods pass theirs to the delegate unchecked.
     */
    @Override
    public IIshSessionTicket handleNewSession(IIsh.ISessionMessagesListener messagesListener, String filePath, URI contactUri) throws NullPointerException, IOException, IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {

        return mDelegate.handleNewSession(Preconditions.checkNotNull(messagesListener), Preconditions.checkNotNull(filePath), Preconditions.checkNotNull(contactUri));
    }

    @Override
    public void handleRenewSession(IIshSessionTicket ticket, String filePath, URI contactUri) throws IOException, IIsh.ServiceNotresponsiveException {

        mDelegate.handleRenewSession(ticket, filePath, contactUri);
    }

    @Override
    public void handleAcceptSession(final IncomingSessionTicket ticket) throws IIsh.MaxSizeLimitExceededException, IIsh.ServiceNotresponsiveException {

        mDelegate.handleAcceptSession(ticket);
    }

    @Override
    public void handleCancelSession(final SessionTicket session) throws IIsh.ServiceNotresponsiveException {

        mDelegate.handleCancelSession(session);
    }

    @Override
    public void handleRejectSession(final IncomingSessionTicket session) throws IIsh.ServiceNotresponsiveException {

        mDelegate.handleRejectSession(session);
    }

    @Override
    public void handleStopIncomingSession(final IncomingSessionTicket session) throws IIsh.ServiceNotresponsiveException {

        mDelegate.handleStopIncomingSession(session);
    }

    @Override
    public void handleStopOutgoingSession(final SessionTicket session) throws IIsh.ServiceNotresponsiveException {

        mDelegate.handleStopOutgoingSession(session);
    }

    @Override
    public void handleSlaySessions(final List<? extends IIshSessionTicket> sessions) throws IIsh.ServiceNotresponsiveException {

        mDelegate.handleSlaySessions(Preconditions.checkNotNull(sessions));
    }

    @Override
    public void handleIncomingSession(final IshIncomingSessionEvent event) {

        // Logging reads event.incomingSession, so a null event throws NullPointerException before
        // the delegate is reached.
        Log.vf(LOG_TAG, "new incoming event:%s, session:%s", event, event.incomingSession);
        mDelegate.handleIncomingSession(event);
    }

    @Override
    public void handleEngineTransferProgress(final IshEngineTransferProgress event) {

        mDelegate.handleEngineTransferProgress(event);
    }

    @Override
    public void handleEngineTransferComplete(final IshEngineTransferComplete event) {

        mDelegate.handleEngineTransferComplete(event);
    }

    @Override
    public void handleEngineSessionEstablished(final IshEngineSessionEstablished event) {

        mDelegate.handleEngineSessionEstablished(event);
    }

    @Override
    public void handleEngineTransferFailed(final IshEngineTransferFailed event) {

        mDelegate.handleEngineTransferFailed(event);
    }

    @Override
    public void handleInitPersistence() {

        mDelegate.handleInitPersistence();
    }

    /**
     * Sent to both delegates whichever is current, so the off delegate sees level changes even
     * while the service is on.
     */
    @Override
    public void onLevelZero() {

        mDelegateOn.onLevelZero();
        mDelegateOff.onLevelZero();
    }

    @Override
    public void onLevelDuplex() {

        mDelegateOn.onLevelDuplex();
        mDelegateOff.onLevelDuplex();
    }

    @Override
    public void onServiceOn() {

        // Calling this while already on throws IllegalArgumentException. The switch is not
        // forwarded to either delegate; the on delegate simply starts receiving the handle calls.
        Preconditions.checkArgument(mDelegate.equals(mDelegateOff));
        // Switch to on
        mDelegate = mDelegateOn;
    }

    @Override
    public void onServiceOff() {

        // The on delegate is told before the switch, so it handles onServiceOff while still
        // current; if it throws, mDelegate stays on. The off delegate is never sent onServiceOff.
        Preconditions.checkArgument(mDelegate.equals(mDelegateOn));
        // Forward the call
        mDelegate.onServiceOff();
        // Switch to off
        mDelegate = mDelegateOff;
    }
}
