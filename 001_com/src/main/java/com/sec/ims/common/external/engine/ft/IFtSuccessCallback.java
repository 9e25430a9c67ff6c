package com.sec.ims.common.external.engine.ft;

/**
 * Called when FT operation is completed.
 * Only one of two been called, not both.
 */
public interface IFtSuccessCallback {
    /**
     * Called when FT operation is completed successfully.
     */
    public void onSuccess();

    /**
     * Called when FT operation is completed with failure.
     * @param reason Failure reason.
     */
    public void onFailure(FtFailReason reason);

}
