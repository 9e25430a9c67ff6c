package com.sec.ims.common.external.engine.vsh;

/**
 * This interface is meant to implement method that will be invoked
 * upon success/failure of an operation.
 *
 */
public interface IVshSuccessCallback {

    /**
     * Invoked when the operation is successful
     */
    public void onSuccess();

    /**
     * Invoked when the operation failed
     *
     * @param reason Failure reason, to be reported to the
     * caller
     */
    public void onFailure(VshErrorReason reason);
}
