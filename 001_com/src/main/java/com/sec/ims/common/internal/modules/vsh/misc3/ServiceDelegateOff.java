/*
 * Serves as the service delegate while the service is off. Every outgoing API request, engine
 * event and middleware request is logged at verbose level and passed unchanged to a level delegate
 * injected under the name "delegateOff". Its return values come back as they are and its
 * exceptions propagate. Of the lifecycle callbacks, only level zero reaches that delegate;
 * simplex, duplex and event-bus registration just log. The task queue and task factory are handed
 * only to the BasicServiceDelegate superclass.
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
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ILevelDelegate;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class ServiceDelegateOff extends BasicServiceDelegate {
    private final String LOG_TAG = ServiceDelegateOff.class.getSimpleName();

    /**
     * Receives every forwarded request. It is set once in the constructor and cannot be null
     * afterwards.
     */
    private final ILevelDelegate mLevelDelegate ;

    @Inject
    public ServiceDelegateOff(IVshTaskQueue taskQueue, ITaskFactory taskFactory, @Named("delegateOff") ILevelDelegate levelDelegate) {
        super(taskQueue, taskFactory);

        // checkNotNull throws NullPointerException at injection time if no delegate is bound, so
        // the handlers below call mLevelDelegate without checking it.
        mLevelDelegate = Preconditions.checkNotNull(levelDelegate);
    }

    // log + delegate
    // outgoing api requests delegation
    @Override
    public IVsh.IVshSessionTicket handleNewSession(IVsh.ISessionMessagesListener messagesListener, String streamSource, URI contactUri) throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException {
        // The ticket is whatever the level delegate returns. This class adds no argument checks,
        // so null checking rests with the caller (SessionManager checks all three arguments) or
        // with the delegate.
        Log.v(LOG_TAG, "handleNewSession");
        return mLevelDelegate.handleNewSession(messagesListener, streamSource, contactUri);
    }

    @Override
    public void handleRenewSession(IVsh.IVshSessionTicket ticket, String streamSource, URI contactUri) throws IOException, IVsh.ServiceNotresponsiveException {
        // Like the other void handlers, this returns once the delegate returns. IOException and
        // ServiceNotresponsiveException thrown by the delegate pass straight through.
        Log.v(LOG_TAG, "handleRenewSession");
        mLevelDelegate.handleRenewSession(ticket, streamSource, contactUri);
    }

    @Override
    public void handleAcceptSession(IncomingSessionTicket ticket) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleAcceptSession");
        mLevelDelegate.handleAcceptSession(ticket);
    }

    @Override
    public void handleCancelSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleCancelSession");
        mLevelDelegate.handleCancelSession(session);
    }

    @Override
    public void handleRejectSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleRejectSession");
        mLevelDelegate.handleRejectSession(session);
    }

    @Override
    public void handleSlaySessions(List<? extends IVsh.IVshSessionTicket> sessions) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSlaySessions");
        // The list is passed on as is. Its bounded wildcard lets the delegate read tickets of any
        // IVshSessionTicket subtype but not add to the list.
        mLevelDelegate.handleSlaySessions(sessions);
    }

    @Override
    public void handleStopIncomingSession(IncomingSessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopIncomingSession");
        mLevelDelegate.handleStopIncomingSession(session);
    }

    @Override
    public void handleStopOutgoingSession(SessionTicket session) throws IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleStopOutgoingSession");
        mLevelDelegate.handleStopOutgoingSession(session);
    }


    // engine requests delegation
    @Override
    public boolean handleIncomingSession(VshEngineIncomingSession event) {
        Log.v(LOG_TAG, "handleIncomingSession");
        // The boolean is the level delegate's answer and goes back to the engine-side caller
        // unchanged.
        return mLevelDelegate.handleIncomingSession(event);
    }

    @Override
    public void handleEngineSessionEstablished(VshEngineSessionEstablished event) {
        Log.v(LOG_TAG, "handleEngineSessionEstablished");
        mLevelDelegate.handleEngineSessionEstablished(event);
    }

    @Override
    public void handleEngineSessionTerminated(VshEngineSessionTerminated event) {
        Log.v(LOG_TAG, "handleEngineSessionTerminated");
        mLevelDelegate.handleEngineSessionTerminated(event);
    }

    @Override
    public void handleEngineRemoteMediaChanged(VshRemoteMediaChanged event) {
        Log.v(LOG_TAG, "handleEngineRemoteMediaChanged");
        mLevelDelegate.handleEngineRemoteMediaChanged(event);
    }
    // middleware requests delegation
    @Override
    public boolean handleSetPhoneOrientation(VshOrientation orientation) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSetPhoneOrientation");
        // All four middleware handlers return the delegate's boolean directly; no value is
        // computed here.
        return mLevelDelegate.handleSetPhoneOrientation(orientation);
    }

    @Override
    public boolean handleSwitchCameras(SessionTicket session) throws IllegalArgumentException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSwitchCameras");
        return mLevelDelegate.handleSwitchCameras(session);
    }

    @Override
    public boolean handleSetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleSetVideoDisplay");
        return mLevelDelegate.handleSetVideoDisplay(session, videoDescriptor);
    }

    @Override
    public boolean handleResetVideoDisplay(SessionTicket session, IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException {
        Log.v(LOG_TAG, "handleResetVideoDisplay");
        return mLevelDelegate.handleResetVideoDisplay(session, videoDescriptor);
    }

    // lifecycle
    @Override
    public void onLevelZero() {
        // Level zero is the only level change this off-state delegate passes on to its level
        // delegate.
        Log.d(LOG_TAG, "onLevelZero");
        mLevelDelegate.onLevelZero();
    }

    @Override
    public void onLevelSimplex() {
        // Simplex is logged and otherwise ignored, so the level delegate never hears of it through
        // this class.
        Log.d(LOG_TAG, "onLevelSimplex :: exit");
    }

    @Override
    public void onLevelDuplex() {
        // Duplex is treated the same as simplex: log only.
        Log.d(LOG_TAG, "onLevelDuplex :: exit");
    }

    // bus
    @Override
    public void register(IEventBus bus) {
        // Nothing is subscribed to the bus here, so this class registers no listener of its own.
        Log.d(LOG_TAG, "register:: exit");
    }

    @Override
    public void unregister(IEventBus bus) {
        // Mirrors register: there is nothing to remove, so this only logs.
        Log.d(LOG_TAG, "unregister:: exit");
    }
}
