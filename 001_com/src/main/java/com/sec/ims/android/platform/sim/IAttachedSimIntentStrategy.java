package com.sec.ims.android.platform.sim;

/**
 * Simple interface to represent a strategy for handling
 * {@link SIM_STATE_CHANGED} intent.
 */
public interface IAttachedSimIntentStrategy extends ISimIntentStrategy {

}
