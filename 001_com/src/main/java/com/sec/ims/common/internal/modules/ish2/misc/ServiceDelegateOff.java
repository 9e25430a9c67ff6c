/*
 * Session handler for the off service level: every session operation, engine event and level
 * change is logged and passed unchanged to the ILevelDelegate bound under the name delegateOff.
 * The task queue and task factory go only to the BasicServiceDelegate superclass, and this class
 * holds no state of its own apart from that delegate. Checked exceptions from the delegate
 * propagate to the caller unchanged, and return values such as the ticket from handleNewSession
 * are passed back as given.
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
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.Log;

import java.io.IOException;
import java.net.URI;
import java.util.List;

@Singleton
public class ServiceDelegateOff extends BasicServiceDelegate {
	private final String LOG_TAG = ServiceDelegateOff.class.getSimpleName();

	/**
	 * All behaviour of this class lives here. It is injected by name, so the off-level
	 * implementation is chosen rather than another ILevelDelegate binding.
	 */
	private final ILevelDelegate mLevelDelegate;

	@Inject
	public ServiceDelegateOff(ITaskQueue taskQueue,
			ITaskFactory taskFactory, @Named(value = "delegateOff") ILevelDelegate levelDelegate) {
		super(taskQueue, taskFactory);
		// A missing delegate fails construction with NullPointerException, so the forwarding
		// methods never need to check for null.
		mLevelDelegate = Preconditions.checkNotNull(levelDelegate);
	}

	@Override
	public IIshSessionTicket handleNewSession(
			ISessionMessagesListener messagesListener, String contentPath,
			URI contact) throws NullPointerException, IOException,
			ServiceNotresponsiveException, MaxSizeLimitExceededException {
		Log.v(LOG_TAG, "handleNewSession");
		// The returned ticket comes straight from the delegate. NullPointerException, IOException,
		// ServiceNotresponsiveException and MaxSizeLimitExceededException thrown there reach the
		// caller unchanged.
		return mLevelDelegate.handleNewSession(messagesListener, contentPath, contact);
	}

	@Override
	public void handleRenewSession(IIshSessionTicket ticket,
			String contentPath, URI contact) throws IOException,
			ServiceNotresponsiveException {
		Log.v(LOG_TAG, "handleRenewSession");
		mLevelDelegate.handleRenewSession(ticket, contentPath, contact);
	}

	@Override
	public void handleAcceptSession(IncomingSessionTicket ticket)
			throws MaxSizeLimitExceededException, ServiceNotresponsiveException {
		Log.v(LOG_TAG, "handleAcceptSession");
		// The ticket is forwarded as given; a size-limit or unresponsive-service failure raised by
		// the delegate aborts the accept for the caller.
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
	public void handleSlaySessions(List<? extends IIshSessionTicket> activeSessions) throws ServiceNotresponsiveException {
		Log.v(LOG_TAG, "handleSlaySessions");
		// The list is passed as given in one call; this class neither copies nor filters it.
		mLevelDelegate.handleSlaySessions(activeSessions);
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
	public void handleIncomingSession(IshIncomingSessionEvent event) {
		Log.v(LOG_TAG, "handleIncomingSession");
		// Engine event handlers declare no checked exceptions; each logs its name and forwards the
		// event object untouched.
		mLevelDelegate.handleIncomingSession(event);
	}

	@Override
	public void handleEngineSessionEstablished(IshEngineSessionEstablished event) {
		Log.v(LOG_TAG, "handleEngineSessionEstablished");
		mLevelDelegate.handleEngineSessionEstablished(event);
	}

	@Override
	public void handleEngineTransferProgress(IshEngineTransferProgress event) {
		Log.v(LOG_TAG, "handleEngineTransferProgress");
		mLevelDelegate.handleEngineTransferProgress(event);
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
	public void onLevelZero() {
		// Level changes log at debug rather than verbose, which sets them apart from the
		// per-session traffic above; what each level means is up to the delegate.
		Log.d(LOG_TAG, "onLevelZero");
		mLevelDelegate.onLevelZero();
	}

	@Override
	public void onLevelDuplex() {
		Log.d(LOG_TAG, "onLevelDuplex");
		mLevelDelegate.onLevelDuplex();
	}
}
