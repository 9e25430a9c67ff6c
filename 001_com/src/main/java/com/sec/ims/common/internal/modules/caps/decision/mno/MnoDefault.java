/*
 * Baseline decision that returns fixed constants: capability info expiry and live time, exchange
 * rate and its period, minimum gap between network requests, fallback allowed, and
 * RcsSpecification.RCSe_1_2_2. Subclasses override only getCanFallback and getMnoDecisionClassName
 * and inherit every other value.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.caps.decision.rcsspec.RcsSpecification;

@Singleton
public class MnoDefault implements IMnoDecision {

    private static final RcsSpecification SPECIFICATION = RcsSpecification.RCSe_1_2_2;
    /**
     * The _S and _MS suffixes in these names mark the units; nothing here converts between them.
     */
    private static final int CAPABILITY_INFO_EXPIRY_S = 60;
    private static final int CAPABILITY_INFO_LIVE_S = 15;
    private static final int MINIMUM_TIME_BETWEEN_FOLLOWING_CAPS_EXCHANGES_MS = 10;
    private static final boolean IS_FALLBACK_ALLOWED = true;
    private static final int POLLING_RATE_PERIOD_S = 3;
    private static final int POLLING_RATE = 100;

    @Override
    public int getCapInfoExpiry(){
        return  CAPABILITY_INFO_EXPIRY_S;
    }

    @Override
    public int getCapInfoLive() {
        return CAPABILITY_INFO_LIVE_S;
    }

    @Override
    public int getCapabilityExchangeRatePeriod(){
        return POLLING_RATE_PERIOD_S;
    }

    @Override
    public int getCapabilityExchangeRate(){
        return POLLING_RATE;
    }

    @Override
    public int getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests() {
        return MINIMUM_TIME_BETWEEN_FOLLOWING_CAPS_EXCHANGES_MS;
    };

    @Override
    public boolean getCanFallback(){
        return  IS_FALLBACK_ALLOWED;
    };

    @Override
    public RcsSpecification getRcsSpecificationUsed() {
        return SPECIFICATION;
    }

    @Override
    public String getMnoDecisionClassName(){
        // Uses the literal class rather than getClass(), so a subclass that did not override this
        // would still report MnoDefault.
        return MnoDefault.class.getSimpleName();
    }
}
