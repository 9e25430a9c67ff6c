package com.sec.ims.common.internal.modules.vsh.interfaces3;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * An interface for session managers.
 * 
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionManager
{
//---------------------------------------------------
// Public methods

    /**
     * This method should be called when the service is switched on in the user settings.
     */
    public void onServiceOn();

    /**
     * This method should be called when the service is switched off in the user settings.
     */
    public void onServiceOff();

    /**
     * This method should be called when the
     * engine informs about no session being active.
     */
    public void onLevelZero();

    /**
     * This method should be called when the
     * engine informs about single session being active.
     */
    public void onLevelSimplex();

    /**
     * This method should be called when the
     * engine informs about two sessions being active.
     */
    public void onLevelDuplex();

//---------------------------------------------------
// Event Bus registration

    /**
     * Registers the object on the EventBus
     * The registered object will receive events as described by the EventBus
     * 
     * @param bus IEventBus
     */
    public void register (final IEventBus bus);

    /**
     * Unregisters the object from the EventBus
     * 
     * @param bus IEventBus
     */
    public void unregister (final IEventBus bus);

//---------------------------------------------------
// Inbound public API

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param messagesListener ISessionMessagesListener
     * @param streamSource String
     * @param remoteEndUri URI
     * @return IVshSessionTicket
     * @throws NullPointerException when the mandatory parameter is NULL
     * @throws IOException when the video server url can not be read from a config file
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public IVsh.IVshSessionTicket handleNewSession(final IVsh.ISessionMessagesListener messagesListener, final String streamSource, final URI remoteEndUri) throws NullPointerException, IOException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param sessionTicket IVshSessionTicket
     * @param streamSource String
     * @param remoteEndUri URI
     * @throws IOException when the video server url can not be read from a config file
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleRenewSession(final IVsh.IVshSessionTicket sessionTicket, final String streamSource, final URI remoteEndUri) throws IOException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param sessionTicket SessionTicket
     * @param videoDescriptor IVideoDescriptor
     * @throws NullPointerException - if the videoDescriptor is NULL
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     * @return true on success
     */
    public boolean handleSetVideoDisplay(final SessionTicket sessionTicket, final IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param sessionTicket SessionTicket
     * @param videoDescriptor IVideoDescriptor
     * @throws NullPointerException - if the videoDescriptor is NULL
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     * @return true on success
     */
    public boolean handleResetVideoDisplay(final SessionTicket sessionTicket, final IVsh.IVideoDescriptor videoDescriptor) throws NullPointerException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param sessionTicket SessionTicket
     * @return boolean
     * @throws NullPointerException when the mandatory parameter is NULL
     * @throws IllegalArgumentException when there is no active session with such IVshSessionTicket (incomingTicket)
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public boolean handleSwitchCameras(final SessionTicket sessionTicket) throws NullPointerException, IllegalArgumentException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param sessionTicket SessionTicket
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleCancelSession(final SessionTicket sessionTicket) throws IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the IVsh.IVshSessionMessages
     * 
     * @param incomingTicket IncomingSessionTicket
     * @throws ServiceNotresponsiveException when the IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleStopIncomingSession(final IncomingSessionTicket incomingTicket) throws IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the com.sec.ims.common.external.business.IVsh.IVshSessionMessages
     * 
     * @param incomingTicket IncomingSessionTicket
     * @throws ServiceNotresponsiveException when the com.sec.ims.common.external.business.IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleRejectSession(final IncomingSessionTicket incomingTicket) throws IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the com.sec.ims.common.external.business.IVsh.IVshSessionMessages
     * 
     * @param incomingTicket IncomingSessionTicket
     * @throws ServiceNotresponsiveException when the com.sec.ims.common.external.business.IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleAcceptSession(final IncomingSessionTicket incomingTicket) throws IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the com.sec.ims.common.external.business.IVsh.IVshSessionMessages
     * 
     * @param sessionTicket SessionTicket
     * @throws ServiceNotresponsiveException when the com.sec.ims.common.external.business.IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleStopOutgoingSession(final SessionTicket sessionTicket) throws IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the com.sec.ims.common.external.business.IVsh.IVshSessionMessages
     * 
     * @param tickets List<IVshSessionTicket>
     * @throws NullPointerException when the mandatory parameter is NULL
     * @throws ServiceNotresponsiveException when the com.sec.ims.common.external.business.IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     */
    public void handleSlaySessions(final List<? extends IVsh.IVshSessionTicket> tickets) throws NullPointerException, IVsh.ServiceNotresponsiveException;

    /**
     * For details refer to the com.sec.ims.common.external.business.IVsh.IVshSessionMessages
     * 
     * @param orientation VshOrientation
     * @throws NullPointerException when the mandatory parameter is NULL
     * @throws ServiceNotresponsiveException when the com.sec.ims.common.external.business.IVsh.IVshSessionTicket is OBSOLETE (no more usable)
     * @return true on success
     */
    public boolean handleSetPhoneOrientation(final VshOrientation orientation) throws NullPointerException, IVsh.ServiceNotresponsiveException;

//---------------------------------------------------
// Inbound events API

    /***
     * Invoked when an incoming call is received, but not processed by the VSH service yet.
     */
    public boolean handleIncomingSession(final VshEngineIncomingSession incomingSessionEvent);

    /*
     * Invoked to initialize the session persistence.
     */
    public void handleInitPersistence();

    /***
     * Invoked when a session has been established (data transmission may start)
     */
    public void handleEngineSessionEstablished(final VshEngineSessionEstablished event);

    /***
     * Invoked when a session has been terminated (data transmission is stopped)
     */
    public void handleEngineSessionTerminated(final VshEngineSessionTerminated event);

    /**
     * Invoked when a remote party's media has changed (e.g., resolution has changed)
     */
    public void handleEngineRemoteMediaChanged(final VshRemoteMediaChanged event);

}
