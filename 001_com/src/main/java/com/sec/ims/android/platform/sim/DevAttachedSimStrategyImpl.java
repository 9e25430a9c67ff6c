/*
 * Chooses, on the first SIM change, between a fixed fake card and the normal strategy, based on a
 * system property, and then forwards every SIM change to the chosen strategy. The choice is made
 * once per instance and kept, so changing the property later has no effect until a new instance
 * exists. The normal strategy keeps its own fields across calls, so reusing one instance matters.
 */
package com.sec.ims.android.platform.sim;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.Mcc;

import java.util.HashSet;
import java.util.Set;

public class DevAttachedSimStrategyImpl implements IAttachedSimIntentStrategy {
    private static final String LOG_TAG = DevAttachedSimStrategyImpl.class.getSimpleName();

    /**
     * System property key; only a value equal to "true", ignoring case, enables the fake card.
     */
    private static final String TEST_IMS_WITHOUT_SIM = "persist.sys.ims.no_sim";
    /**
     * Lazily set on the first handleSimChange and never reset afterwards.
     */
    private IAttachedSimIntentStrategy mSimAttachIntentStrategy;

    private final ISystemProperties sSystemProperties;


    @Inject
    public DevAttachedSimStrategyImpl(final ISystemProperties systemProperties) {
        Preconditions.checkNotNull(systemProperties, "systemProperties cannot be null");
        sSystemProperties = systemProperties;
    }

    @Override
    public ISimCard handleSimChange(int state, String operator, String imsi, String msisdn, String domainName, boolean isIsim, Set<String> pcscfAddressSet) {
        if (mSimAttachIntentStrategy == null) {
            // If the property is unset, equalsIgnoreCase receives the returned value and yields
            // false for null, so the normal strategy is chosen.
            final boolean isTestingWithFakeSim = "true".equalsIgnoreCase(sSystemProperties.get(TEST_IMS_WITHOUT_SIM));
            Log.d(LOG_TAG, "Testing with Fake Sim enabled -" + isTestingWithFakeSim);
            if (isTestingWithFakeSim) {
                mSimAttachIntentStrategy = new FakeSimAttachStrategyImpl();
            } else {
                mSimAttachIntentStrategy = new NormalAttachedSimStrategyImpl();
            }
        }
        // All arguments pass through unchanged; the fake strategy ignores every one of them.
        return mSimAttachIntentStrategy.handleSimChange(state, operator, imsi, msisdn, domainName, isIsim, pcscfAddressSet);
    }

    /**
     * Always reports a READY ISIM with fixed identity values and never throws, so IMS can run
     * without a real SIM.
     */
    private static class FakeSimCard implements ISimCard {

        @Override
        public boolean isIsim() throws SimAbsentException {
            return true;
        }

        @Override
        public ISimCard.State getState() {
            return State.READY;
        }

        @Override
        public Set<String> getPcscfAddresses() throws SimAbsentException {
            // Returns a new empty set on each call, so callers that change it do not affect later
            // calls.
            return new HashSet<String>();
        }

        @Override
        public String getMsisdn() throws SimAbsentException, MsisdnNotAvailableException {
            return "01000000000";
        }

        @Override
        public String getMnc() throws SimAbsentException {
            return "480";
        }

        @Override
        public String getMcc() throws SimAbsentException {
            return Mcc.USA.toString();
        }

        @Override
        public String getImsi() throws SimAbsentException {
            return "abkjjjjjjjk";
        }

        @Override
        public String getHomeDomainName() throws SimAbsentException, DomainNameNotAvailableException {
            return "example.com";
        }

    }

    /**
     * Ignores the state and all SIM data, and returns a new FakeSimCard on every call.
     */
    private class FakeSimAttachStrategyImpl implements IAttachedSimIntentStrategy {
        @Override
        public ISimCard handleSimChange(int state, String operator, String imsi, String msisdn, String domainName, boolean isIsim, Set<String> pcscfAddressSet) {
            return new FakeSimCard();
        }
    }
}
