/*
 * Cancels and terminates transfer sessions. A SessionManager keeps the ongoing and queued sessions
 * and stores their state, an ITaskManager holds each session's task chain, and a WatchDog times
 * remote cancels. A cancel asks the session for its scope: a local cancel ends the session at
 * once, while a remote cancel is watched for mTimeoutForCancel. Termination first removes the
 * session from its ongoing or queued list, then writes the final state and reason asynchronously.
 * Only when that write succeeds are the subclass hooks called, the session finalized and its task
 * chain deleted.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.internal.modules.multimediatransfer.business.IIncomingTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.ITimeLimited;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.WatchDog;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Collection;

/**
 * 전송 서비스를 초기화 한다.
 *
 * 전송 모듈에서 각종 필요한 컴포넌트들을 초기화 하여 사용한다.
 *
 * 전송을 구현하기 위한 핵심 소스는 각 전송 모듈에 종속적이므로 이곳에서는 저장소나 엔진 등의 필요기능을
 * 구현해 같이 제공 해야 한다.
 */
public abstract class TransferModule <
	BusinessSession extends ISession <StoreSession, EngineSession>, StoreSession, EngineSession, EngineInterface >
	implements IModuleLifeCycle<Lazy<IFtPersistence>, IFtEngine> {
	static public final String TAG = TransferModule.class.getSimpleName();

	public SessionManager<BusinessSession, StoreSession, EngineSession, EngineInterface> mSessionManager;
	protected ITaskManager<BusinessSession> mTaskManager;
	protected ITaskFactory<BusinessSession, StoreSession, EngineSession> mTaskFactory;
	protected WatchDog mWatchDog;
	/**
	 * Always greater than 0, because both the constructor and setCancelTimeout check it; it is
	 * passed to the WatchDog for every remote cancel.
	 */
	private int mTimeoutForCancel;
	
	public TransferModule( SessionManager<BusinessSession, StoreSession, EngineSession, EngineInterface> sesMngr,
		ITaskManager<BusinessSession> taskManager, ITaskFactory<BusinessSession, StoreSession, EngineSession> taskFactory,
		WatchDog dog, ITimeLimited cancelTimeout ) {
		mSessionManager = Preconditions.checkNotNull( sesMngr );
		mTaskManager = Preconditions.checkNotNull( taskManager );
		mTaskFactory = Preconditions.checkNotNull( taskFactory );
		mWatchDog = Preconditions.checkNotNull( dog );
		
		Preconditions.checkNotNull( cancelTimeout );
		Preconditions.checkArgument( cancelTimeout.getTiming() > 0 );
		mTimeoutForCancel = cancelTimeout.getTiming();
		}
	
	public void cleanUp() {
		// Cancels every active session with CANCELED_BY_SYSTEM, using the same per-session path as
		// doCancel.
		doCancelAll(); }

	protected void setCancelTimeout( int timeout ) {
		Preconditions.checkArgument( timeout > 0, "timeout value must be bigger than 0" );
		mTimeoutForCancel = timeout; }

	protected void doReject( IIncomingTransfer<StoreSession, EngineSession> session ) {
		Preconditions.checkArgument( session != null, "invalid session handle" );
		
		session.reject();
		}

	/**
	 * The session's cancel() decides the route. LOCAL needs no engine round trip, so the session
	 * is ended at once as inactive with CANCELED. REMOTE waits for the engine, so the WatchDog is
	 * armed to raise NoUpdateOccured if no update arrives in time. A null session or reason throws
	 * at the log line before cancel() is called.
	 */
	protected void doCancel( BusinessSession session, ISession.ICancelReason reason ) {
		Log.d( TAG, String.format( "cancel session of id %d with reason %s", session.getId(), reason.toString() ) );

		ISession.RequestScope scope = session.cancel();
		switch( scope ) {
			case LOCAL:
				Log.d( TAG, "cancel internally" );
				terminateInactiveSession( session, ISession.TransferState.CANCELED, reason );
				break;
			case REMOTE:
				Log.d( TAG, "cancel with engine" );
				mWatchDog.watch( session, mTimeoutForCancel );
				break;
			default:
				// Any scope other than LOCAL or REMOTE is rejected.
				throw new RuntimeException( "illegal cancel request scope" ); } }
	
	protected void doCancel( URI contact, ISession.ICancelReason reason ) {
		doCancel( mSessionManager.getSessionsWithContact( contact ), reason ); }
	
	protected void doCancelAll() {
		doCancel( mSessionManager.getAllActiveSessions(), ISession.CancelReason.CANCELED_BY_SYSTEM ); }

	/**
	 * A TransferNotFoundException for one session is logged and the loop goes on to the next one;
	 * any other exception stops the loop.
	 */
	private void doCancel( Collection<BusinessSession> sessions, ISession.ICancelReason reason ) {
		for( BusinessSession s : sessions ) {
			try {
				doCancel( s, reason );
			} catch( TransferNotFoundException e ) {
				Log.e( TAG, "failed to cancel session " + s );
				e.printStackTrace(); } } }

	/**
	 * The session leaves the ongoing list before the asynchronous store update, so it is no longer
	 * seen as ongoing while that update runs.
	 */
	public void terminateActiveSession( BusinessSession session, ISession.ITransferState state,
		ISession.ICancelReason reason ) {
		Preconditions.checkNotNull( session );
		Log.d( TAG, String.format( "terminate() session %d with state %s and reason %s", session.getId(), state, reason ) );
		
		//session manager
		mSessionManager.removeOngoing( session );

		// Runs only after the store update succeeds. If the update fails, the watch is not revoked
		// and onSessionProcessingDone is not called.
		terminate( session, state, reason, new Runnable() {
			@Override
			public void run() {
				mWatchDog.revoke( session );
				onSessionProcessingDone( session ); } } ); }
	
	public void terminateQueuedSession( BusinessSession session, ISession.ITransferState state,
		ISession.ICancelReason reason ) {
		Preconditions.checkNotNull( session );
		Log.d( TAG, String.format( "terminateQueued() session %d with state %s and reason %s", session.getId(),
			state.toString(), reason.toString() ) );
		
		//session manager
		mSessionManager.removeQueued( session );

		terminate( session, state, reason, null ); }
	
	/**
	 * A queued session is also removed from the queued list; otherwise only the stored state is
	 * updated and no list is touched.
	 */
	public void terminateInactiveSession( BusinessSession session, ISession.ITransferState state,
		ISession.ICancelReason reason ) {
		if( mSessionManager.isQueued( session ) ) {
			terminateQueuedSession( session, state, reason );
		} else {
			terminate( session, state, reason, null ); } }
	
	/**
	 * Ongoing is checked before queued, and a session that is in neither list is skipped.
	 */
	public void terminateSessions( Collection<? extends BusinessSession> sessions, ISession.ITransferState state,
		ISession.ICancelReason reason ) {
		for( BusinessSession s : sessions ) {
			if( mSessionManager.isOngoing( s ) ) {
				terminateActiveSession( s, state, reason );
			} else if( mSessionManager.isQueued( s ) ) {
				terminateQueuedSession( s, state, reason ); } } }

	private void terminate( final BusinessSession session, ISession.ITransferState state, ISession.ICancelReason reason,
		final Runnable doAtLast ) {

		// On success the steps run in this order: notify, doFinalize, delete the task chain, then
		// the caller's doAtLast. onFailed only logs, so none of those steps run for that session.
		mSessionManager.updateStateAndReasonAsync( session, state, reason,
			new Task.IAsyncTaskCallback<StoreSession, BusinessSession>() {
				@Override
				public void onAccomplished( BusinessSession result ) {
					Log.d( TAG, String.format( "session %d marked as finished in DB", session.getId() ) );
					notifySessionFinished( session );
					session.doFinalize();
					mTaskManager.deleteChainFor( session );
					if( doAtLast != null ) doAtLast.run(); }

				@Override
				public void onFailed( StoreSession entry, String reason ) {
					Log.e( TAG, String.format( "updateStateAsync.onFailed() for id %d with reason %s", session.getId(), reason ) ); } } ); }

	protected abstract void notifySessionFinished( final BusinessSession session );

	protected abstract void onSessionProcessingDone( BusinessSession session );

	@Subscribe
	public void onWatchDogAlert( WatchDog.NoUpdateOccured<BusinessSession> notRespItem ) {
	}
}
