/*
 * Reports success or failure of invalidating every stored URI's capabilities.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

public interface IInvalidateCapsForAllUrisTaskCallback {
    void onInvalidateCapsTaskSuccess();
    void onInvalidateCapsTaskError(Exception exception);
}
