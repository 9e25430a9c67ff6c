/*
 * Tracks one incoming sharing session as a state machine whose behaviour lives in delegate
 * objects. accept, finish, complete and progress act on whichever delegate mDelegate currently
 * holds, and each delegate here also implements accept. The constructor picks the start delegate
 * from the initial state: PENDING gives the pending delegate, and any other state gives the
 * prerejected one. Accepting from pending moves to progressing. Finishing from pending,
 * progressing or prerejected moves to prestopped and hands the ticket to the session manager.
 * Completing from progressing releases the token, closes the session and notifies the listener.
 * The messages listener can be replaced only once.
 */
package com.sec.ims.common.internal.modules.ish2.tickets;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class IncomingSessionTicket
extends SessionTicket
implements IIsh.IIshIncomingSessionTicket {

	/**
	 * All six delegates are inner instances created by field initializers, which run after super()
	 * returns, so they exist before initIncomingDelegate picks one.
	 */
	private final IAcceptDelegate mPendingDelegate 
	= new AcceptablePendingDelegate();
	private final IAcceptDelegate mProgressingDelegate 
	= new AcceptableProgressingDelegate();
	private final IAcceptDelegate mCompletedDelegate 
	= new AcceptableCompletedDelegate();
	private final IAcceptDelegate mPrestoppedDelegate 
	= new AcceptablePrestopppedDelegate();

	private final IAcceptDelegate mPrerejectedDelegate
	= new PrerejectedDelegate();

	private final IAcceptDelegate mFailedDelegate 
	= new AcceptableFailedDelegate();

	/**
	 * Declared above mInitDelegateEntryFunction, because that initializer reads both runners and
	 * ImmutableMap.of rejects null.
	 */
	private final Runnable mInitNotpendingTicketRunner = new Runnable() {
		@Override
		public void run() {
			mDelegate = getPrerejectedDelegate();
		}};

		private final Runnable mInitPendingTicketRunner = new Runnable() {
			@Override
			public void run() {
				mDelegate = getPendingDelegate();
			}};

			/**
			 * forMap maps PENDING to the pending runner and every other state to the default. For
			 * example, FAILED or IN_PROGRESS start the ticket in the prerejected delegate, where
			 * accept only logs.
			 */
			protected final Function<IshState, Runnable> mInitDelegateEntryFunction = Functions.forMap(
					ImmutableMap.<IshState, Runnable>of(
							IshState.PENDING, mInitPendingTicketRunner),
							mInitNotpendingTicketRunner);

							/**
							 * Used for the first setMessagesListener call. It stores the listener
							 * and swaps the dispatcher to the no-op, so later calls never replace
							 * it.
							 */
							private final Function<IIsh.ISessionMessagesListener, Void> mSetListenerFunction 
							= new Function<IIsh.ISessionMessagesListener, Void>() {
								@Override
								public Void apply(IIsh.ISessionMessagesListener input) {
									mListener = input;
									mSetListenerDispatcher = mDontSetListenerFunction;
									return null;
								}};

								private final Function<IIsh.ISessionMessagesListener, Void> mDontSetListenerFunction 
								= new Function<IIsh.ISessionMessagesListener, Void>() {
									private final String LOG_TAG = "mDontSetListenerFunction";
									@Override
									public Void apply(IIsh.ISessionMessagesListener input) {
										Log.w(LOG_TAG, ":: exit");
										return null;
									}};

									private Function<IIsh.ISessionMessagesListener, Void> mSetListenerDispatcher;

									@Inject
									public IncomingSessionTicket(
											@Assisted IshState state,
											@Assisted int size,
											@Assisted URI contactUri,
											@Assisted String contentPath,
											@Assisted ICsh.IToken token,
											IMessageFactory messageFactory,
											ICsh tokenTreasury, 
											IIsh.ISessionMessagesListener messagesListener,
											ISessionBunch sessionBunch,
											ISessionBench sessionBench,
											@Named("dummy") IRetryLimiter retryLimiter,
											IEventBus eventBus,
											ISessionManager sessionManager) {

										// initIncomingDelegate must come after super() and the
										// field initializers, since it reads mState and the
										// delegate fields. The dispatcher is set here to the
										// storing function so that the first listener change takes
										// effect.
										super(state, size, contactUri, messagesListener, token, contentPath, sessionManager, messageFactory, tokenTreasury, sessionBunch, retryLimiter, sessionBench, eventBus);
										initIncomingDelegate();
										mSetListenerDispatcher = mSetListenerFunction;
									}

									@Override
									protected IDelegate getPendingDelegate() {
										return mPendingDelegate;
									}

									@Override
									protected IDelegate getProgressingDelegate() {
										return mProgressingDelegate;
									}

									@Override
									protected IDelegate getCompletedDelegate() {
										return mCompletedDelegate;
									}

									@Override
									protected IDelegate getPrestoppedDelegate() {
										return mPrestoppedDelegate;
									}

									@Override
									protected IDelegate getFailedDelegate() {
										return mFailedDelegate;
									}

									/**
									 * Returns the delegate used when the ticket starts outside
									 * PENDING.
									 */
									protected IDelegate getPrerejectedDelegate() {
										return mPrerejectedDelegate;
									}

									@Override
									protected void closeSession() {
										mSessionBunch.closeSession(this);
									}

									protected void initIncomingDelegate() {
										mInitDelegateEntryFunction.apply(mState).run();
									}

									/**
									 * filePath is null-checked before dispatch. The cast holds
									 * only while mDelegate holds one of this class's delegates,
									 * all of which implement IAcceptDelegate; any other delegate
									 * would make accept throw ClassCastException.
									 */
									@Override
									public void accept(String filePath)
											throws NullPointerException,
											IIsh.ServiceNotresponsiveException,
											IIsh.MaxSizeLimitExceededException {
										((IAcceptDelegate) mDelegate).accept(Preconditions.checkNotNull(filePath));
									}

									/**
									 * A null listener throws NullPointerException even after the
									 * listener is fixed, because the check runs before the
									 * dispatcher.
									 */
									@Override
									public void setMessagesListener(
											IIsh.ISessionMessagesListener messagesListener) {
										mSetListenerDispatcher.apply(Preconditions.checkNotNull(messagesListener));
									}

									/**
									 * Ignores accept with a warning; every other operation keeps
									 * the prestopped behaviour it inherits.
									 */
									protected class AcceptablePrestopppedDelegate 
									extends PrestoppedDelegate 
									implements IAcceptDelegate {

										private final String LOG_TAG = AcceptablePrestopppedDelegate.class.getSimpleName();

										protected AcceptablePrestopppedDelegate() {
											super();
										}

										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											Log.w(LOG_TAG, "Session is in state different than PENDING while accepting!");
										}

									}

									/**
									 * Extends the base delegate with accept and is annotated as
									 * invokable on the BUSINESS thread.
									 */
									@InvokableIn(thread = ThreadType.BUSINESS)
									private interface IAcceptDelegate
									extends IDelegate {

										void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException;
									}

									protected class AcceptableFailedDelegate 
									extends FailedDelegate
									implements IAcceptDelegate {

										private final String LOG_TAG = AcceptableFailedDelegate.class.getSimpleName();

										protected AcceptableFailedDelegate() {
											super();
										}

										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											Log.w(LOG_TAG, "Session is in state different than PENDING while accepting!");
										}

									}

									protected class AcceptableProgressingDelegate 
									extends ProgressingDelegate
									implements IAcceptDelegate {

										private final String LOG_TAG = AcceptableProgressingDelegate.class.getSimpleName();

										protected AcceptableProgressingDelegate() {}

										/**
										 * Switches to prestopped before the manager call, so any
										 * call back into this ticket during
										 * handleStopIncomingSession already reaches the prestopped
										 * delegate. mState is not changed here.
										 */
										@Override
										public void finish() 
												throws IIsh.ServiceNotresponsiveException {
											mDelegate = getPrestoppedDelegate();
											mSessionManager.handleStopIncomingSession(IncomingSessionTicket.this);
										}

										/**
										 * Runs in a fixed order: the delegate and the FINISHED
										 * state are set first, then the token is released and the
										 * session closed, and the listener hears of completion
										 * last, after all cleanup has run.
										 */
										@Override
										public void complete() {
											mDelegate = getCompletedDelegate();
											setState(IshState.FINISHED);
											mTokenTreasury.releaseToken(mToken);
											mSessionBunch.closeSession(IncomingSessionTicket.this);
											mListener.onTransferCompleted(mMessageFactory.createCompleted());
										}

										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											Log.w(LOG_TAG, "Session is in state different than PENDING while accepting!");
										}

									}

									protected class AcceptableCompletedDelegate 
									extends CompletedDelegate 
									implements IAcceptDelegate {

										private final String LOG_TAG = AcceptableCompletedDelegate.class.getSimpleName();

										protected AcceptableCompletedDelegate() {}

										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											Log.w(LOG_TAG, "Session is in state different than PENDING while accepting!");
										}

									}

									/**
									 * Used when the ticket starts in any state other than PENDING.
									 * finish rejects the session, accept and progress only log,
									 * and complete throws.
									 */
									protected class PrerejectedDelegate 
									extends DelegateAdapter
									implements IAcceptDelegate {

										private final String LOG_TAG = PrerejectedDelegate.class.getSimpleName();

										protected PrerejectedDelegate() {}

										@Override
										public void finish() 
												throws IIsh.ServiceNotresponsiveException {
											mDelegate = getPrestoppedDelegate();
											mSessionManager.handleRejectSession(IncomingSessionTicket.this);
										}

										/**
										 * Unlike progress and accept in this delegate, this throws
										 * UnsupportedOperationException instead of only logging.
										 */
										@Override
										public void complete() {
											Log.e(LOG_TAG, "illegal call to complete from prerejected state!");
											throw new UnsupportedOperationException();
										}

										@Override
										public void progress(int bytes) {
											Log.w(LOG_TAG, "illegal call to progress from prerejected state!");
										}

										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											Log.w(LOG_TAG, "Session is in state different than PENDING while accepting!");			
										}

									}

									protected class AcceptablePendingDelegate 
									extends PendingDelegate
									implements IAcceptDelegate {

										protected AcceptablePendingDelegate() {
											super();
										}

										/**
										 * Declines a pending invitation. mState is written
										 * directly to FAILED rather than through setState, and the
										 * ticket is prestopped before handleRejectSession runs.
										 */
										@Override
										public void finish() 
												throws IIsh.ServiceNotresponsiveException {
											mState = IshState.FAILED;
											mDelegate = getPrestoppedDelegate();
											mSessionManager.handleRejectSession(IncomingSessionTicket.this);
										}

										/**
										 * This is the only path to IN_PROGRESS. State, content
										 * path and delegate are all updated before
										 * handleAcceptSession, so the ticket already holds the new
										 * path and state when it is handed over. A second accept
										 * then reaches the progressing delegate and only logs.
										 */
										@Override
										public void accept(String filePath) 
												throws IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException {
											mState = IshState.IN_PROGRESS;		
											mContentPath = filePath;
											mDelegate = getProgressingDelegate();
											mSessionManager.handleAcceptSession(IncomingSessionTicket.this);
										}
									}
}
