/*
 * An outgoing transfer session that is set up asynchronously, with the result reported to a
 * callback.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.business;

import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

/**
 * 송신 전송 인터페이스
 *
 */
public interface IOutgoingTransfer<StoreSession, EngineSession>
	extends ISession<StoreSession, EngineSession> {

	/**
	 * Starts setting up the transfer. The outcome arrives later as onSuccess, or as onFailure with
	 * the cause.
	 */
	void establish( IEstablishCallback callback );

	public interface IEstablishCallback {
		public void onSuccess();
		public void onFailure( Exception e ); }
}
