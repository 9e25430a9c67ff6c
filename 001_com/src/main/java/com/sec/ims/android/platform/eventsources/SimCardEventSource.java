/*
 * Tracks the SIM card and exposes its identity through ISimCard by passing every query to mState,
 * an ISimCard object that is replaced whole on each change. On a SIM_STATE_CHANGED broadcast,
 * onReceive reads the state, operator, IMSI, MSISDN, domain and P-CSCF addresses from
 * TelephonyManager on the receiver thread. The business thread then passes these values to
 * mIntentHandler, whose returned ISimCard becomes mState, and posts an ISimChangeEvent when the
 * reported State differs from the previous one. attach swaps in the injected attached strategy and
 * registers the receiver; detach restores the detached strategy, which yields AbsentState, and
 * resets mState.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.android.platform.sim.IAttachedSimIntentStrategy;
import com.sec.ims.android.platform.sim.ISimIntentStrategy;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link ISimCard} event source.
 */
@Singleton
public class SimCardEventSource extends BroadcastReceiver implements ISimCard, IEventSource {

    /**
     * Constant used for logging.
     */
    private static final String LOG_TAG = SimCardEventSource.class.getSimpleName();

    /**
     * Sim card intent filter.
     */
    public static final IntentFilter SIM_STATE_CHANGED_INTENT_FILTER =
            new IntentFilter("android.intent.action.SIM_STATE_CHANGED");

    /**
     * Prefix used by getValidImpu: the first IMPU that begins with it supplies the MSISDN.
     */
    private static final String TEL = "tel";

    /**
     * Current state of the {@link SimCardEventSource} object.
     */
    private ISimCard mState;

    /**
     * {@link TelephonyManager} object.
     */
    private final TelephonyManager mTelephonyManager;

    /**
     * Class responsible for intent handling.
     */
    private ISimIntentStrategy mIntentHandler;

    /**
     * {@link Context} object used for registering broadcast receivers.
     */
    private final Context mContext;

    /**
     * Strategy for sim attached state.
     */
    private IAttachedSimIntentStrategy mSimAttachedIntentStrategy;

    /**
     * Get {@link IBusinessExecutor} object used for handling threads and timers.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Current {@link IEventSender} used for posting events.
     */
    private IEventSender mEventSender;

    /**
     * Class constructor.
     * 
     * @param businessExecutor for handling threads and timers
     * @param telephonyManager for getting notifications about SIM card states
     * @param context for registering broadcast receivers
     * @param attachedSimIntentStrategy for handling intent in case it is in attached state
     */
    @Inject
    public SimCardEventSource(IBusinessExecutor businessExecutor, TelephonyManager telephonyManager,
            Context context, IAttachedSimIntentStrategy attachedSimIntentStrategy) {

        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        Preconditions.checkArgument(telephonyManager != null, "telephonyManager can't be null");
        Preconditions.checkArgument(attachedSimIntentStrategy != null, "AttachedSimIntentStrategy can't be null");

        mBusinessExecutor = businessExecutor;
        mContext = context;
        mTelephonyManager = telephonyManager;
        mSimAttachedIntentStrategy = attachedSimIntentStrategy;
        // Fields start in the detached state with an absent SIM card.
        mState = new AbsentState();
        mIntentHandler = new DetachedSimIntentStrategy();
    }

    @Override
    public void attach(IEventSender eventSender) {
        Preconditions.checkArgument(eventSender != null, "eventSender can't be null");
        Log.d(LOG_TAG, "attach");
        mEventSender = eventSender;
        // Broadcasts handled after this go to the injected strategy, which builds the SIM state
        // from the telephony values; before attach, the detached strategy reduces every broadcast
        // to AbsentState.
        mIntentHandler = mSimAttachedIntentStrategy;
        mContext.registerReceiver(this, SIM_STATE_CHANGED_INTENT_FILTER);
    }

    @Override
    public void detach() {

        Log.d(LOG_TAG, "detach");
        mContext.unregisterReceiver(this);
        mEventSender = null;
        mIntentHandler = new DetachedSimIntentStrategy();
        // Resetting mState makes every getter but getState throw SimAbsentException until the next
        // attach and broadcast, and no change event is posted for this reset.
        mState = new AbsentState();
    }

    @Override
    public ISimCard.State getState() {
        // Each getter forwards to the current state object, so in AbsentState they throw
        // SimAbsentException; otherwise the result depends on whichever ISimCard the strategy last
        // returned.
        return mState.getState();
    }

    @Override
    public String getMcc() throws SimAbsentException {
        return mState.getMcc();
    }

    @Override
    public String getMnc() throws SimAbsentException {
        return mState.getMnc();
    }

    @Override
    public String getImsi() throws SimAbsentException {
        return mState.getImsi();
    }

    @Override
    public String getMsisdn() throws ISimCard.SimAbsentException, ISimCard.MsisdnNotAvailableException {
        return mState.getMsisdn();
    }

    @Override
    public String getHomeDomainName() throws ISimCard.SimAbsentException, ISimCard.DomainNameNotAvailableException {
        return mState.getHomeDomainName();
    }

    @Override
    public boolean isIsim() throws ISimCard.SimAbsentException {
        return mState.isIsim();
    }

    @Override
    public Set<String> getPcscfAddresses() throws SimAbsentException {
        return mState.getPcscfAddresses();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive");
        // All telephony values are read here on the receiver thread and captured in final locals,
        // so the business-thread task works on one snapshot taken when the broadcast arrived.
        final int state = mTelephonyManager.getSimState();
        final String operator = mTelephonyManager.getSimOperator();
        // The ISIM private identity is preferred; only when it is null does the subscriber ID take
        // its place, and either value then goes through extractNumber.
        String imsiTemp = mTelephonyManager.getIsimImpi();
        Log.d(LOG_TAG, "getIsimImpi returned " + (imsiTemp == null ? "null" : "a value"));

        if (imsiTemp == null) {
            imsiTemp = mTelephonyManager.getSubscriberId();
            Log.d(LOG_TAG, "getSubscriberId returned " + (imsiTemp == null ? "null" : "a value"));
        }
        imsiTemp = extractNumber(imsiTemp);
        Log.d(LOG_TAG, "imsiTemp finally " + (imsiTemp == null ? "null" : "a value"));

        String msisdnTemp;

        String[] impu = mTelephonyManager.getIsimImpu();

        if (impu != null && impu.length > 0) {
            Log.d(LOG_TAG, "impu count = " + impu.length);
        } else {
            Log.d(LOG_TAG, "Null impu");
        }

        // The MSISDN comes from the first usable tel IMPU; if there is none, the value from
        // TelephonyManager.getMsisdn is used as returned, without passing through extractNumber.
        msisdnTemp = getValidImpu(impu, TEL);
        Log.d(LOG_TAG, "getIsimImpu = " + (msisdnTemp == null ? "null" : "a value"));

        if (msisdnTemp == null) {
            msisdnTemp = mTelephonyManager.getMsisdn();
            Log.d(LOG_TAG, "getMsisdn = " + (msisdnTemp == null ? "null" : "a value"));
        }

        final String domainName = mTelephonyManager.getIsimDomain();
        Log.d(LOG_TAG, "domainName = " + domainName);

        final String[] pcscfAddrArray = mTelephonyManager.getIsimPcscf();
        final String imsi = imsiTemp;
        final String msisdn = msisdnTemp;
        Set<String> pcscfAddrTempSet = null;
        if (pcscfAddrArray != null) {
            Log.d(LOG_TAG, "pcscfAddrArray length " + pcscfAddrArray.length);
            for (String pcscfAddr : pcscfAddrArray) {
                Log.d(LOG_TAG, "ISIM pcscfAddr > " + pcscfAddr);
            }
        } else {
            Log.d(LOG_TAG, "ISIM pcscfAddr null/empty!!! ");
        }

        // A null or empty P-CSCF array gives an empty set rather than null, and duplicate
        // addresses collapse into one entry.
        if (pcscfAddrArray != null && pcscfAddrArray.length > 0) {
            pcscfAddrTempSet = new HashSet<String>(Arrays.asList(pcscfAddrArray));
        } else {
            pcscfAddrTempSet = new HashSet<String>();
        }
        final Set<String> pcscfAddressSet = pcscfAddrTempSet;
        // ISIM presence is judged by a fresh getIsimImpi call rather than by imsi, because imsi
        // may hold the subscriber ID fallback.
        final boolean hasIsim = mTelephonyManager.getIsimImpi() != null;

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The event depends only on the State value: a new IMSI or MSISDN with an
                // unchanged State replaces mState but posts nothing.
                final ISimCard.State previousSimState = mState.getState();
                mState = mIntentHandler.handleSimChange(state, operator, imsi, msisdn, domainName,
                        hasIsim, pcscfAddressSet);
                final ISimCard.State newState = mState.getState();

                if (previousSimState != newState) {
                    Log.d(LOG_TAG, "Switching to: " + newState);
                    mEventSender.post(new ISimChangeEvent() {
                    });
                }
            }
        });
    }

    /**
     * Get valid IMPU from string array matching the specified value.
     * 
     * @param input array of strings
     * @param value that should be matched in the strings
     * @return the string that matches the given value
     */
    private String getValidImpu(String[] input, String value) {
        String validImpu = null;
        if (input != null) {
            for (String s : input) {
                // Null and empty entries are skipped, and the match is a case-sensitive prefix
                // test, so "tel:+1234" matches but "TEL:+1234" does not; null is returned when the
                // input is null or no entry matches.
                if (s == null || s.isEmpty()) {
                    continue;
                }
                if (s.startsWith(value)) {
                    validImpu = extractNumber(s);
                    break;
                }
            }
        }
        return validImpu;
    }

    /**
     * Extracting the scheme specific part of the URI. Returned string is
     * {@link String#trim() trimmed} and {@link String#toLowerCase() lowercased}.
     * 
     *
     * @param number URI string to extract the number from
     * @return number String object representing scheme specific part.
     */
    private String extractNumber(String number) {
        String schemeSpecificPart = null;
        if (number != null) {
            URI createdURI = null;

            // URI.create throws IllegalArgumentException on a string that is not a valid URI, such
            // as one with an inner space, and nothing in this method catches it.
            createdURI = URI.create(number.trim());

            // For "tel:+1234" the scheme-specific part is "+1234"; for "sip:User@host" it is
            // "user@host" after lowercasing, which the cut at @ below turns into "user". A value
            // with no scheme, such as "user@host", is kept whole before that cut.
            schemeSpecificPart = createdURI.getSchemeSpecificPart().toLowerCase();

            int atPosition = schemeSpecificPart.indexOf("@");

            if (atPosition != -1) {
                schemeSpecificPart = schemeSpecificPart.substring(0, atPosition);
            }
        }
        return schemeSpecificPart;
    }

    /**
     * Used whenever no event sender is attached; it ignores every input and logs a warning, so
     * broadcasts that arrive before attach leave the card reported as ABSENT.
     */
    private class DetachedSimIntentStrategy implements ISimIntentStrategy {

        @Override
        public ISimCard handleSimChange(int state, String operator, String imsi, String msisdn,
                String domainName, boolean hasIsim, Set<String> pcscfAddresses) {

            Log.w(LOG_TAG, "Not attached to EventBus!");
            return new AbsentState();
        }
    }

    /**
     * Stands for a missing SIM: getState reports ABSENT and every other getter throws
     * SimAbsentException, including getMsisdn and getHomeDomainName, which do not throw their
     * not-available exceptions.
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
        public String getMsisdn() throws ISimCard.SimAbsentException, ISimCard.MsisdnNotAvailableException {
            throw new SimAbsentException();
        }

        @Override
        public String getHomeDomainName() throws ISimCard.SimAbsentException, ISimCard.DomainNameNotAvailableException {
            throw new SimAbsentException();
        }

        @Override
        public boolean isIsim() throws ISimCard.SimAbsentException {
            throw new SimAbsentException();
        }

        @Override
        public Set<String> getPcscfAddresses() throws SimAbsentException {
            throw new SimAbsentException();
        }
    }
}
