/*
 * Mirrors telephony call state into the RAT controller enablers as numeric call info events.
 * onCallStateEvent, driven by the event bus, compares each call's new state with the last one held
 * in CallStateTracker and sends one event code per change. On attach, the tracker is refilled from
 * the platform's active calls and those calls are replayed through sendFakeTapiEvents. A READY
 * status indication replays them again. detach unsubscribes and empties the tracker, so a later
 * attach starts only from the platform's current state.
 */
package com.sec.ims.android.sisostackadapter.support.impl;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.SlickStatusNotification.XanImsSystemStatusIndType;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SlickStatusNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.SlickStatusNotificationDispatcher.ISlickStatusListener;
import com.sec.ims.android.sisostackadapter.support.ISisoSupport;
import com.sec.ims.common.external.platform.ICallState;
import com.sec.ims.common.external.platform.ICallState.CallState;
import com.sec.ims.common.external.platform.ICallState.ICallStateEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class TapiSupport implements ISisoSupport, ISlickStatusListener {
    private static final String LOG_TAG = TapiSupport.class.getSimpleName();

    private final IEventBus mEventBus;
    private final RatControllerEnablers mRatEnablers;
    private final ICallState mCallState;
    private final SlickStatusNotificationDispatcher mSlickStatusDispatcher;

    private final CallStateTracker mCallStateTracker;

    @Inject
    public TapiSupport(IEventBus eventBus, RatControllerEnablers ratEnablers,
            ICallState callState, SlickStatusNotificationDispatcher slickStatusDispatcher) {
        checkArgument(eventBus != null, "eventBus can't be NULL!");
        checkArgument(ratEnablers != null, "ratEnablers can't be NULL!");
        checkArgument(callState != null, "callState can't be NULL!");
        checkArgument(slickStatusDispatcher != null, "slickStatusDispatcher can't be NULL!");

        mEventBus = eventBus;
        mRatEnablers = ratEnablers;
        mCallState = callState;
        mSlickStatusDispatcher = slickStatusDispatcher;
        mCallStateTracker = new CallStateTracker();
    }

    @Override
    public void attach() throws IllegalStateException {
        Log.d(LOG_TAG, "attach()");

        mEventBus.register(this);
        mSlickStatusDispatcher.addSlickStatusListener(this);

        // clean and load stored state
        mCallStateTracker.clear();

        // Seeds the tracker, so the first event for an existing call is compared against its real
        // state and not the DISCONNECTED default.
        for (String phoneNumber : mCallState.getActiveCalls()) {
            boolean isIncoming = mCallState.isIncoming(phoneNumber);
            CallState callState = mCallState.getCallState(phoneNumber, isIncoming);
            mCallStateTracker.notifyCallState(phoneNumber, callState);
        }

        sendFakeTapiEvents();
    }

    @Override
    public void onRegistartionStatusUpdate(int specId, XanImsSystemStatusIndType eIndType) {
        if (eIndType == XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_READY) {
            Log.d(LOG_TAG, "onRegistartionStatusUpdate() - IND_READY");
            sendFakeTapiEvents();
        }
    }

    /**
     * Replays only calls that are up. ACTIVE and ON_HOLD calls get code 2 if incoming or 6 if
     * outgoing, and ON_HOLD calls also get 97, so a held call is reported first as connected and
     * then as held. Calls in other states send nothing, and the tracker is neither read nor
     * changed here.
     */
    private void sendFakeTapiEvents() {
        Log.d(LOG_TAG, "sendFakeTapiEvents()");

        for (String phoneNumber : mCallState.getActiveCalls()) {
            boolean isIncoming = mCallState.isIncoming(phoneNumber);
            CallState callState = mCallState.getCallState(phoneNumber, isIncoming);

            if (callState == CallState.ACTIVE || callState == CallState.ON_HOLD) {
                if (isIncoming) {
                    mRatEnablers.svcSetTelephonyCallInfo(2, phoneNumber);
                } else {
                    mRatEnablers.svcSetTelephonyCallInfo(6, phoneNumber);
                }
            }
            
            if (callState == CallState.ON_HOLD) {
                mRatEnablers.svcSetTelephonyCallInfo(97, phoneNumber);
            }
        }
    }

    @Override
    public void detach() throws IllegalStateException {
        Log.d(LOG_TAG, "detach()");

        mEventBus.unregister(this);
        mSlickStatusDispatcher.removeSlickStatusListener(this);

        mCallStateTracker.clear();
    }

    @Subscribe
    public void onCallStateEvent(ICallStateEvent callStateEvent) {
        Log.d(LOG_TAG, "onCallStateEvent()");

        String phoneNumber = callStateEvent.getTelNumber();
        boolean isIncoming = callStateEvent.isIncoming();

        // The state comes from ICallState, not from the event. The tracker is updated before the
        // comparison, so it holds the new state even when the event is skipped or the transition
        // throws.
        CallState callState = mCallState.getCallState(phoneNumber, isIncoming);
        CallState prevState = mCallStateTracker.getCallState(phoneNumber);
        mCallStateTracker.notifyCallState(phoneNumber, callState);

        // A repeated notification for an unchanged state sends nothing. prevState is never null,
        // because the tracker reports DISCONNECTED for unknown numbers.
        if (callState.equals(prevState)) {
            Log.d(LOG_TAG, "Skipping event as same state is used");
            return;
        }

        int event;
        // Transitions and their codes: DISCONNECTED to ACTIVE sends 2 if incoming or 6 if
        // outgoing, ON_HOLD to ACTIVE sends 96, ACTIVE to ON_HOLD sends 97, and any state to
        // DISCONNECTED sends 3. Any other change, for example DISCONNECTED straight to ON_HOLD,
        // throws and sends nothing.
        switch (callState) {
        case ACTIVE:
            switch (prevState) {
            case DISCONNECTED:
                event = isIncoming ? 2 : 6;
                break;
            case ON_HOLD:
                event = 96;
                break;
            default:
                throw new RuntimeException("ACTIVE event received with wrong previous state: " + prevState);
            }
            break;

        case ON_HOLD:
            if (prevState != CallState.ACTIVE)
                throw new RuntimeException("HOLD event received with wrong previous state: " + prevState);
            event = 97;
            break;

        case DISCONNECTED:
            event = 3;
            break;

        default:
            // Call states outside ACTIVE, ON_HOLD and DISCONNECTED throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Not supported callState: " + callState);
        }

        mRatEnablers.svcSetTelephonyCallInfo(event, phoneNumber);
    }

    /**
     * Holds the last known state per phone number. DISCONNECTED is never stored but shown by the
     * number's absence, so removing an entry and the lookup default agree.
     */
    private static class CallStateTracker {
        private Map<String, CallState> mCallStates = new HashMap<String, CallState>();

        private void notifyCallState(String number, CallState state) {
            if (state == CallState.DISCONNECTED) {
                mCallStates.remove(number);
            } else {
                mCallStates.put(number, state);
            }
        }

        private CallState getCallState(String number) {
            return !mCallStates.containsKey(number) ? CallState.DISCONNECTED : mCallStates.get(number);
        }

        private void clear() {
            mCallStates.clear();
        }
    }
}
