/*
 * Receives the outcome of handling a server response: a parsed tree, a failure, a follow-up
 * request for a challenge, a retry delay, or exhausted retries.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public interface IApcsActionCallback {
    void onSuccess(final IMoNode node);
    void onFailure();
    void onChallenge(final IApcsHttpRequest apcsHttpRequest);
    void onRetry(long retryInterval);
    void onMaxRetryReached();
}
