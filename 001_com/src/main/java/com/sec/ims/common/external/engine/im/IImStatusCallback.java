/*
 * Outcome listener for IM engine actions; a failure carries an ImEngineError, and
 * IImSendMessageCallback reuses it for message sends.
 */
package com.sec.ims.common.external.engine.im;

public interface IImStatusCallback {

    /**
     * Called when operation which has been initiated by engine call is completed successfully.
     */
    void onSuccess();

    /**
     * Called when operation which has been initiated by engine call is either interrupted or it could not be completed
     * due to other reason.
     *
     * @param error Failure reason.
     */
    void onFailure(ImEngineError error);
}
