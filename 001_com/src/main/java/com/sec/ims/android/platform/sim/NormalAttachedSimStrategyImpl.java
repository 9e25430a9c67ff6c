/*
 * Turns a SIM state change into an ISimCard. A READY state with a non-empty operator and IMSI
 * stores the SIM data in this instance's fields and returns a ReadyState. Any other input returns
 * an AbsentState. ReadyState is an inner class that reads those fields at call time, so every
 * ReadyState from one instance reflects the latest ready event, not the one that created it.
 */
package com.sec.ims.android.platform.sim;

import android.telephony.TelephonyManager;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Normal {@link com.sec.ims.android.platform.sim.IAttachedSimIntentStrategy} implementation.
 */
public class NormalAttachedSimStrategyImpl implements IAttachedSimIntentStrategy {

    private static final String LOG_TAG = NormalAttachedSimStrategyImpl.class.getSimpleName();

    /**
     * Overwritten only on a ready event; an absent event leaves the last values in place.
     */
    private String mMcc;
    private String mMnc;
    private String mMsisdn;
    private String mImsi;
    private String mDomainName;
    /**
     * Starts empty, but is then replaced by the caller's set, which may be null.
     */
    private Set<String> mPcscfAddressSet = new HashSet<String>();
    private boolean mIsIsim;

    @Inject
    public NormalAttachedSimStrategyImpl() {
    }

    @Override
    public ISimCard handleSimChange(int state, String operator, String imsi,
            String msisdn, String domainName, boolean isIsim, Set<String> pcscfAddressSet) {
        final ISimCard simCard;
        // Any state other than SIM_STATE_READY gives an AbsentState, as does READY with a null or
        // empty operator or IMSI.
        if(state == TelephonyManager.SIM_STATE_READY && !anyEmpty(operator, imsi)) {
            // The operator string is MCC followed by MNC, for example "310260" gives MCC "310" and
            // MNC "260". An operator shorter than three characters makes substring throw.
            mMcc = operator.substring(0, 3);
            mMnc = operator.substring(3);
            mImsi = imsi;
            // The MSISDN and domain name may be empty here; ReadyState reports that through its
            // own exceptions.
            mMsisdn = msisdn;
            mDomainName = domainName;
            mIsIsim = isIsim;
            // The caller's set is stored as given, not copied, so later changes to it show through
            // getPcscfAddresses.
            mPcscfAddressSet = pcscfAddressSet;

            Log.d(LOG_TAG, "state := "
                    + state + " operator: " + operator + "domainName := " + domainName);
            Log.d(LOG_TAG, "imsi: "
                    + "present" + " msisdn := " + (anyEmpty(msisdn) ? "empty" : "present"));
            simCard = new ReadyState();
        } else {
            simCard = new AbsentState();
        }
        return simCard;
    }

    /**
     * Returns true at the first null or empty argument; called with no arguments, it returns
     * false.
     */
    private static boolean anyEmpty(String... strings) {
        for (String string : strings) {
            if (string == null || string.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every getter except getState throws SimAbsentException, so callers must check the state
     * first.
     */
    private static class AbsentState implements ISimCard {
        @Override
        public ISimCard.State getState() {
            return ISimCard.State.ABSENT;
        }

        @Override
        public String getMcc() throws SimAbsentException {
            throw new SimAbsentException();
        }

        @Override
        public String getMnc() throws SimAbsentException {
            throw new SimAbsentException();
        }

        @Override
        public String getImsi() throws SimAbsentException {
            throw new SimAbsentException();
        }

        @Override
        public String getMsisdn() throws SimAbsentException, MsisdnNotAvailableException {
            throw new SimAbsentException();
        }

        @Override
        public String getHomeDomainName()
                throws SimAbsentException, DomainNameNotAvailableException {
            throw new SimAbsentException();
        }

        @Override
        public boolean isIsim() throws SimAbsentException {
            throw new SimAbsentException();
        }

        @Override
        public Set<String> getPcscfAddresses() throws SimAbsentException {
            throw new SimAbsentException();
        }
    }

    /**
     * Non-static, so it reads the outer fields at each call; MCC, MNC, IMSI, ISIM flag and P-CSCF
     * set are returned as stored, without checks.
     */
    private class ReadyState implements ISimCard {
        @Override
        public State getState() {
            return ISimCard.State.READY;
        }

        @Override
        public String getMcc() throws SimAbsentException {
            return mMcc;
        }

        @Override
        public String getMnc() throws SimAbsentException {
            return mMnc;
        }

        @Override
        public String getMsisdn() throws SimAbsentException, MsisdnNotAvailableException {
            // A null or empty MSISDN throws instead of returning a value, so callers get a typed
            // "not available" signal.
            if(mMsisdn == null || mMsisdn.isEmpty()) {
                throw new MsisdnNotAvailableException();
            }
            return mMsisdn;
        }

        @Override
        public String getImsi() throws SimAbsentException {
            return mImsi;
        }

        @Override
        public String getHomeDomainName()
                throws SimAbsentException, DomainNameNotAvailableException {
            // A null or empty domain name throws DomainNameNotAvailableException, in the same way
            // as the MSISDN.
            if(mDomainName == null || mDomainName.isEmpty()) {
                throw new DomainNameNotAvailableException();
            }
            return mDomainName;
        }

        @Override
        public boolean isIsim() throws SimAbsentException {
            return mIsIsim;
        }

        @Override
        public Set<String> getPcscfAddresses() throws SimAbsentException {
            return mPcscfAddressSet;
        }
    }
}
