/*
 * An incoming transfer session that the receiving side accepts or rejects, and whose data size can
 * be set.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.business;

import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

/**
 * 수신 전송 정보 인터페이스
 *
 */
public interface IIncomingTransfer<StoreSession, EngineSession>
	extends ISession<StoreSession, EngineSession> {

	/**
	 * 파일 전송 승인
	 */
	void accept();

	/**
	 * 파일 전송 거절
	 */
	void reject();

	boolean isAcceptable();

	/**
	 * 전송할 파일 크기를 설정
	 *
	 * @param dataSize 설정할 파일 크기
	 */
	void setDataSize(long dataSize);
}
