/*
 * Incoming transfer handle that adds accept and reject to the inherited actions; both report
 * through IRequestCallback and both may throw IllegalStateException.
 */
package com.sec.ims.common.external.business.ft;

public interface IIncomingFt extends IFileTransfer {

    void accept(final IRequestCallback listener) throws IllegalStateException;

    /**
     * Rejects current file transfer
     * @throws IllegalStateException if file transfer is not in a state when it
     * could be rejected (already canceled or completed)
     */
    void reject(final IRequestCallback listener) throws IllegalStateException;

}
