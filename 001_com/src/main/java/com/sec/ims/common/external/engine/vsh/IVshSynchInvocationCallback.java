/*
 * Callback that reports an outcome as a bare boolean, with no failure reason.
 */
package com.sec.ims.common.external.engine.vsh;

/**
 * This interface is meant to implement method that will be invoked
 * upon success/failure of an operation.
 *
 */
public interface IVshSynchInvocationCallback {

    public void onResult(boolean result);
}
