/*
 * Declares a single operation for asking the stack to restart.
 */
package com.sec.ims.android.sisostackadapter;

public interface IStackRestartFacade {
    void requestRestart();
}
