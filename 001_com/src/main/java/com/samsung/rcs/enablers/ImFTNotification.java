/*
 * Callbacks a file-transfer stack uses to report back: responses to send and abort requests, and
 * indications for incoming requests, progress, completion, cancellation and files sent or
 * received. Each call names the app, session and transfer ids, so one listener can follow several
 * transfers at once.
 */
package com.samsung.rcs.enablers;

/**
 * Defines interface for call back methods for IM message sending, receiving,
 * and other related callbacks.
 */
public interface ImFTNotification {

    /*
     * Response Callbacks
     */
    public void imftResponseSendSuccess(int appId, int sessionHandle, int trnsferId);

    /**
     * Failure and cancellation callbacks carry an IMErrorCodes value; the success callbacks carry
     * none.
     */
    public void imftResponseSendFailure(int appId, int sessionHandle, int trnsferId,
            RcsIM.IMErrorCodes errorStatus);

    public void imftResponseAbortSuccess(int appId, int sessionHandle, int trnsferId);

    public void imftResponseAbortFailure(int appId, int sessionHandle, int trnsferId,
            RcsIM.IMErrorCodes errorStatus);

    /*
     * Indication Callbacks
     */
    public void imftIndicationFileReceived(int appId, int sessionHandle, int trnsferId,
            int accessId, int persistFlag);

    public void imftIndicationFileSent(int appId, int sessionHandle, int trnsferId, int accessId,
            int persistFlag);

    /**
     * Progress passes the raw received and total counts alongside the percent.
     */
    public void imftIndicationTransferProgress(int appId, int sessionHandle, int trnsferId,
            int received, int total, int percent);

    /**
     * An incoming request brings the accept parameters, the sender URI and a ClientIdentitySet.
     */
    public void imftIndicationTransferRequest(int appId, int sessionHandle, int trnsferId,
            RcsIM.IMFileAcceptParams IMFTAcceptParams, XanImsUri sender, ClientIdentitySet tsDataDevSet);

    public void imftIndicationTransferCancelled(int appId, int sessionHandle, int trnsferId,
            RcsIM.IMErrorCodes errorStatus);

    public void imftIndicationTransferComplete(int appId, int sessionHandle, int transferId);
}
