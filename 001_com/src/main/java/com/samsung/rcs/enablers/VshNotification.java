/*
 * Declares the callbacks an implementer receives for VSH application and session events. Every
 * method takes an RcsVsh.VshAssocHandle for the application. Session-scoped callbacks also take a
 * second VshAssocHandle for the session, and some add a reason, resolution, session info or raw
 * event id. Registration results and session lifecycle results each come as separate success and
 * failure methods rather than one method with a status flag.
 */
package com.samsung.rcs.enablers;

public interface VshNotification {

    public void vshNotificationAppRegSuccess( RcsVsh.VshAssocHandle assocHandle );
    
    public void vshNotificationServiceStatus (
        RcsVsh.VshAssocHandle          assocHandle,
        RcsVsh.VshServiceInfo  vshServInfo );

    /**
     * The session handle arrives as a second VshAssocHandle of the same type as the application
     * handle, so the two are told apart only by position.
     */
    public  void vshNotificationIncomingSessReq (
        RcsVsh.VshAssocHandle          assocHandle,
        RcsVsh.VshAssocHandle          sessHndl,
        RcsVsh.VshIncomingSessInfo sessSpecInfo );
   
    public void vshNotificationAppRegFailure( RcsVsh.VshAssocHandle assocHandle, RcsVsh.VshErrorReason vshErrorReason );
    
    public void vshNotificationAppDeRegSuccess( RcsVsh.VshAssocHandle assocHandle );
    
    public void vshNotificationAppDeRegFailure( RcsVsh.VshAssocHandle assocHandle, RcsVsh.VshErrorReason vshErrorReason  );
    
    public void vshNotificationSessReqFailed(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl,
            RcsVsh.VshErrorReason  errorVal );
    
    public void vshNotificationSessEstablished(
            RcsVsh.VshAssocHandle                  appHndl,
            RcsVsh.VshAssocHandle                  sessHndl,
            RcsVsh.VshVideoResolutionType maxVideoResSupported );
    
    public void vshNotificationSessTerminated(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl,
            RcsVsh.VshErrorReason terminateReason);
    
    public void vshNotificationSessCancelSuccess(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);
    
    public void vshNotificationSessCancelFailure(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);
    
    public void vshNotificationRemoteRinging(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);

    public void vshNotificationSessStopSuccess(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);

    public void vshNotificationSessStopFailure(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);

    /**
     * eventId is a raw int rather than a typed value, so its meaning is not checked at compile
     * time.
     */
    public void vshNotificationSessionGeneral(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl, int eventId);

    public void vshNotificationRecStartSuccess(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);

    public void vshNotificationRecStartFailure(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);

    public void vshNotificationRecStop(
            RcsVsh.VshAssocHandle  appHndl,
            RcsVsh.VshAssocHandle  sessHndl);
}
