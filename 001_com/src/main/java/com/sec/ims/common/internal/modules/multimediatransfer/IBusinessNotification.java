/*
 * Declares callbacks for a session's incoming invite and its transfer creation, completion,
 * cancellation and deletion events.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

@Deprecated
public interface IBusinessNotification<T> {
	void notifyAboutIncomingInvite(T session);
	void notifyAboutTransferCreated(T session);
	void notifyAboutTransferCompleted(T session);
	void notifyAboutTransferCancel(T session);
	void notifyAboutTransferDelete(T session);
}
