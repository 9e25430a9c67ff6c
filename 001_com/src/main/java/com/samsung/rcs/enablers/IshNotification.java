/*
 * Callback contract for the Ish stack: registration and deregistration results, session outcomes,
 * and indications such as incoming requests, remote ringing, transfer status and service status.
 * Every method gets the IshAssocHandle from registration; session-level methods also get a second
 * handle of the same type that names the session.
 */
package com.samsung.rcs.enablers;

public interface IshNotification {

	/*
	 * Response Callbacks
	 */

	public void ishNotificationAppRegSuccess(RcsIsh.IshAssocHandle hIshAssocHandle);
	/**
	 * Only the registration and deregistration failures, the session request failure and
	 * termination carry an IshErrorReason; the other failure callbacks give no reason.
	 */
	public void ishNotificationAppRegFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshErrorReason eErrorReason);

	/* 
	 * Call Back Interface - Indications
	 */

	public void ishNotificationDeliverySuccess(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationDeliveryFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessEstablished(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessReqFailed(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle, RcsIsh.IshErrorReason eErrorReason);
	public void ishNotificationRemoteRinging(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	/**
	 * Incoming request details arrive in IshInComingSessInfo together with the handle of the new
	 * session.
	 */
	public void ishNotificationIncomingSessReq(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle, RcsIsh.IshInComingSessInfo oIshInComingSessInfo);
	public void ishNotificationTransferStatus(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle, RcsIsh.IshFileTransStatus eFileTransStatus);
	/**
	 * Service status is per registration, so no session handle is passed.
	 */
	public void ishNotificationServiceStatus(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshServiceStatusInfo oIshServiceStatusInfo);

	/*
	 * Response Callbacks
	 */
	public void ishNotificationAppDeRegSuccess(RcsIsh.IshAssocHandle hIshAssocHandle);
	public void ishNotificationAppDeRegFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshErrorReason eErrorReason);

	/**
	 * Reject, cancel and abort each report success and failure through separate callbacks, with no
	 * reason attached.
	 */
	public void ishNotificationSessRejectSuccess(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessRejectFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessCancelSuccess(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessCancelFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	/**
	 * Termination carries the reason the session ended.
	 */
	public void ishNotificationSessTerminated(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle, RcsIsh.IshErrorReason eErrorReason);

	public void ishNotificationSessAbortSuccess(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
	public void ishNotificationSessAbortFailure(RcsIsh.IshAssocHandle hIshAssocHandle, RcsIsh.IshAssocHandle hIshSessionHandle);
}
