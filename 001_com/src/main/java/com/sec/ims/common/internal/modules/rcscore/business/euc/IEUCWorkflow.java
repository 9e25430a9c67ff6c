/*
 * Takes the EUCs that the network sends, and the stored ones, to the user while the subscriber is
 * authenticated.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

public interface IEUCWorkflow {

    void start();

    void stop();
}
