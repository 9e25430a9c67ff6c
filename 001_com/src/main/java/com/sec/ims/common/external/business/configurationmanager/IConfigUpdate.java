/*
 * Staged configuration change: setValue returns an IConfigUpdate so calls can chain. commitMerge
 * or commitReplace then applies the values and reports acceptance, validation errors or discard
 * through ICommitCallback.
 */
package com.sec.ims.common.external.business.configurationmanager;

public interface IConfigUpdate {
    public interface ICommitCallback {
        void onConfigurationAccepted();

        void onValidationFailure(Iterable<IValidationError> failureDetails);

        void onConfigurationDiscarded();
    }

    IConfigUpdate setValue(String paramPath, String paramValue) throws NullPointerException, IllegalStateException;

    void commitMerge(ICommitCallback commitCallback) throws NullPointerException, IllegalStateException;

    void commitReplace(ICommitCallback commitCallback) throws NullPointerException, IllegalStateException;
}
