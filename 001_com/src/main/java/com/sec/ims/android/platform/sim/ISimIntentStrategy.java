/*
 * Contract for turning a SIM state change and its SIM data into an ISimCard view.
 */
package com.sec.ims.android.platform.sim;

import com.sec.ims.common.external.platform.ISimCard;

import java.util.Set;

/**
 * Simple interface to represent a strategy for handling
 * {@link Intent.ACTION_SIM_STATE_CHANGED} intent.
 * <p>
 * Implementations of this interface are supposed to return a
 * {@link com.sec.ims.common.external.platform.ISimCard} object.
 */
public interface ISimIntentStrategy {
    /**
     * Implementations in this package treat the third argument as the IMSI.
     */
    ISimCard handleSimChange(int state, String operator, String numeric, String msisdn, String domainName, boolean isIsim, Set<String> pcscfAddressSet);
}
