/*
 * Routes every session request to whichever of two service delegates is current, an off delegate
 * or an on delegate. Routing starts on the off delegate. onServiceOn and onServiceOff must
 * alternate: each asserts which delegate is current before swapping, and the on delegate receives
 * onServiceOff while still current. Request handlers null-check selected arguments and forward to
 * the current delegate. Level changes and event-bus registration go to both delegates regardless
 * of which one is current.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.interfaces3.IServiceDelegate;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class SessionManager implements ISessionManager {
    public static final String LOG_TAG = SessionManager.class.getSimpleName();

    /**
     * The two fixed delegates, injected by name. Which one is active is tracked separately in
     * mServiceDelegate.
     */
    private final IServiceDelegate
            mServiceDelegateOff;
    private final IServiceDelegate
            mServiceDelegateOn;

    /**
     * The current delegate. It is always one of the two fields above, starts as the off delegate,
     * and is changed only by onServiceOn and onServiceOff.
     */
    private IServiceDelegate mServiceDelegate;

    @Inject
    public SessionManager(@Named("delegateOff") IServiceDelegate serviceDelegateOff,
                          @Named("delegateOn") IServiceDelegate serviceDelegateOn) {
        mServiceDelegateOff = Preconditions.checkNotNull(serviceDelegateOff);
        mServiceDelegateOn = Preconditions.checkNotNull(serviceDelegateOn);

        // Runs in the constructor so every handler has a delegate before the first request. As a
        // result, the first valid transition is onServiceOn.
        initServiceDelegate();
    }

    private void initServiceDelegate() {
        mServiceDelegate = mServiceDelegateOff;
    }

    // platform requests delegation
    @Override
    public IVsh.IVshSessionTicket handleNewSession(IVsh.ISessionMessagesListener messagesListener, String streamSource, URI contactUri) throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException {
        // All three arguments are checked before forwarding, so a null fails here with
        // NullPointerException whichever delegate is current.
        return mServiceDelegate.handleNewSession(
                Preconditions.checkNotNull(messagesListener),
                Preconditions.checkNotNull(streamSource),
                Preconditions.checkNotNull(contactUri));
    }

    @Override
    public void handleRenewSession(IVsh.IVshSessionTicket ticket, String filePath, URI contactUri) throws IOException, IVsh.ServiceNotresponsiveException {
        // Unlike handleNewSession, nothing is null-checked here; the ticket, path and URI reach
        // the delegate exactly as given.
        mServiceDelegate.handleRenewSession(ticket, filePath, contactUri);
    }

    @Override
    public void handleAcceptSession(IncomingSessionTicket ticket) throws IVsh.ServiceNotresponsiveException {
        mServiceDelegate.handleAcceptSession(ticket);
    }

    @Override
    public void handleCancelSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        mServiceDelegate.handleCancelSession(session);
    }

    @Override
    public void handleRejectSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        mServiceDelegate.handleRejectSession(session);
    }

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        mServiceDelegate.handleStopIncomingSession(session);
    }

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        mServiceDelegate.handleStopOutgoingSession(session);
    }

    @Override
    public void handleSlaySessions(List<? extends IVsh.IVshSessionTicket> sessions) throws IVsh.ServiceNotresponsiveException {
        // Only the list itself is checked; null entries inside it pass through to the delegate.
        mServiceDelegate.handleSlaySessions(Preconditions.checkNotNull(sessions));
    }


    // engine requests delegation
    @Override
    public boolean handleIncomingSession(VshEngineIncomingSession event) {
        // The log arguments read event.incomingSession, so a null event throws
        // NullPointerException here, before any delegate is reached.
        Log.vf(LOG_TAG, "new incoming event:%s, session:%s", event, event.incomingSession);

        return mServiceDelegate.handleIncomingSession(event);
    }

    @Override
    public void handleEngineRemoteMediaChanged(VshRemoteMediaChanged event) {
        mServiceDelegate.handleEngineRemoteMediaChanged(event);
    }

    @Override
    public void handleEngineSessionEstablished(VshEngineSessionEstablished event) {
        mServiceDelegate.handleEngineSessionEstablished(event);
    }

    @Override
    public void handleEngineSessionTerminated(VshEngineSessionTerminated event) {
        mServiceDelegate.handleEngineSessionTerminated(event);
    }

    // middleware requests delegation
    @Override
    public boolean handleSetPhoneOrientation(VshOrientation orientation) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        // Checking orientation here makes a null fail the same way in both service states.
        return mServiceDelegate.handleSetPhoneOrientation(Preconditions.checkNotNull(orientation));
    }

    @Override
    public boolean handleSwitchCameras(SessionTicket session) throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
        return mServiceDelegate.handleSwitchCameras(session);
    }

    @Override
    public boolean handleSetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        // Only the descriptor is checked; a null session still goes through to the delegate.
        return mServiceDelegate.handleSetVideoDisplay(session, Preconditions.checkNotNull(videoDescriptor));
    }

    @Override
    public boolean handleResetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        return mServiceDelegate.handleResetVideoDisplay(session, Preconditions.checkNotNull(videoDescriptor));
    }

    // lifecycle
    @Override
    public void handleInitPersistence() {
        // Goes to the current delegate only, so which delegate initialises persistence depends on
        // whether the service is on at the moment of the call.
        mServiceDelegate.handleInitPersistence();
    }

    // core
    @Override
    public void onServiceOn() {
        // checkArgument throws IllegalArgumentException if the on delegate is already current. For
        // example, with two onServiceOn calls in a row, the second fails and leaves state
        // unchanged. Neither delegate is notified of this transition.
        Preconditions.checkArgument(mServiceDelegate.equals(mServiceDelegateOff));

        mServiceDelegate = mServiceDelegateOn;
    }

    @Override
    public void onServiceOff() {
        // The same guard in reverse: calling onServiceOff while already off throws before anything
        // is forwarded.
        Preconditions.checkArgument(mServiceDelegate.equals(mServiceDelegateOn));

        // Sent while the on delegate is still current, so it is told before requests stop reaching
        // it.
        mServiceDelegate.onServiceOff();

        mServiceDelegate = mServiceDelegateOff;
    }

    @Override
    public void onLevelZero() {
        // Every level change reaches both delegates, on delegate first, whether or not the service
        // is on.
        mServiceDelegateOn.onLevelZero();
        mServiceDelegateOff.onLevelZero();
    }

    @Override
    public void onLevelSimplex() {
        mServiceDelegateOn.onLevelSimplex();
        mServiceDelegateOff.onLevelSimplex();
    }

    @Override
    public void onLevelDuplex() {
        mServiceDelegateOn.onLevelDuplex();
        mServiceDelegateOff.onLevelDuplex();
    }

    @Override
    public void register(IEventBus bus) {
        // Both delegates register, the on delegate first.
        mServiceDelegateOn.register(bus);
        mServiceDelegateOff.register(bus);
    }

    @Override
    public void unregister(IEventBus bus) {
        // Unregistration runs in the reverse order, off delegate first, so teardown mirrors
        // register.
        mServiceDelegateOff.unregister(bus);
        mServiceDelegateOn.unregister(bus);
    }

}
