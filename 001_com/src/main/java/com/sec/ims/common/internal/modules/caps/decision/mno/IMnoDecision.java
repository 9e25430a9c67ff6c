/*
 * Fixed capability-exchange parameters per decision implementation: info expiry and live times,
 * exchange rate and period, minimum gap between network requests, fallback permission, the
 * RcsSpecification used, and an identifying class name.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

import com.sec.ims.common.internal.modules.caps.decision.rcsspec.RcsSpecification;

public interface IMnoDecision {

    public int getCapInfoExpiry();

    public int getCapInfoLive();

    public int getCapabilityExchangeRatePeriod();

    public int getCapabilityExchangeRate();

    public int getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests(); 

    public boolean getCanFallback();

    public RcsSpecification getRcsSpecificationUsed();

    public String getMnoDecisionClassName();

}
