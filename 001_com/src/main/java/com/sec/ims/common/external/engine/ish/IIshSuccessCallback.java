/*
 * Reports the outcome of a session operation: success, or failure with an IshErrorReason.
 */
package com.sec.ims.common.external.engine.ish;

public interface IIshSuccessCallback
{
    public void onSuccess();

    public void onFailure(IshErrorReason error);
}
