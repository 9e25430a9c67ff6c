/*
 * Adds actions to a transfer's read-only info: cancel, retry, delete, and registration for an
 * end-of-usage notification; cancel and delete report their outcome asynchronously.
 */
package com.sec.ims.common.external.business.ft;

/**
 * This interface provides all operations which required for making file transfer transactions.
 */
public interface IFileTransfer extends IFtInfo {

    /**
     * Outcome callback shared by cancel, delete, accept and send; a failure carries no detail
     * about its cause.
     */
    interface IRequestCallback {
        void onSucceeded();
        void onFailed();
    }

    /**
     * Cancels current file transfer
     * @throws IllegalStateException if file transfer is not in a state when it
     * could be canceled (already canceled or completed)
     */
    void cancel(final IRequestCallback listener) throws IllegalStateException;

    void retry() throws IllegalStateException;

    /**
     * Declares the checked IllegalAccessException, unlike the other actions, so callers must catch
     * or propagate it.
     */
    void delete(final IRequestCallback listener) throws IllegalAccessException;

    void register(EndOfUsageNotification<IFileTransfer> notification);
}
