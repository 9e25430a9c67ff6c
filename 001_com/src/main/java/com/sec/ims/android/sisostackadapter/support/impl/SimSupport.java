/*
 * Pushes SIM card details to the RAT controller enablers whenever they may have changed. After
 * attach, the object receives SIM change events from the event bus and status indications from the
 * slick status dispatcher. It also runs one push straight away, so the current card is reported
 * without waiting for an event. A READY status indication triggers a push as well, and detach
 * removes both subscriptions. Each push reads the card state and fields fresh, and nothing is kept
 * between calls.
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
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISimCard.SimAbsentException;
import com.sec.ims.common.external.platform.ISimCard.State;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class SimSupport implements ISisoSupport, ISlickStatusListener {
    private static final String LOG_TAG = SimSupport.class.getSimpleName();

    private final IEventBus mEventBus;
    private final ISimCard mSimCard;
    private final RatControllerEnablers mRatControllerEnablers;
    private final SlickStatusNotificationDispatcher mSlickStatusDispatcher;

    @Inject
    public SimSupport(IEventBus eventBus,
                      ISimCard simCard,
                      RatControllerEnablers ratControllerEnablers,
                      SlickStatusNotificationDispatcher slickStatusDispatcher) {
        checkArgument(eventBus != null, "eventBus can't be NULL");
        checkArgument(simCard != null, "simCard can't be NULL");
        checkArgument(ratControllerEnablers != null, "ratControllerEnablers can't be NULL");
        checkArgument(slickStatusDispatcher != null, "slickStatusDispatcher can't be NULL!");

        mEventBus = eventBus;
        mSimCard = simCard;
        mRatControllerEnablers = ratControllerEnablers;
        mSlickStatusDispatcher = slickStatusDispatcher;
    }

    @Override
    public void attach() {
        Log.d(LOG_TAG, "attach()");

        mEventBus.register(this);
        mSlickStatusDispatcher.addSlickStatusListener(this);

        // Passes null because onSimCardEvent ignores its argument and always reads the state from
        // the card itself.
        onSimCardEvent(null);
    }

    @Override
    public void detach() {
        Log.d(LOG_TAG, "detach()");

        mEventBus.unregister(this);
        mSlickStatusDispatcher.removeSlickStatusListener(this);
    }

    @Override
    public void onRegistartionStatusUpdate(int specId, XanImsSystemStatusIndType eIndType) {
        // Only the READY indication re-sends the SIM info; every other indication type is ignored.
        if (eIndType == XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_READY) {
            Log.d(LOG_TAG, "onRegistartionStatusUpdate - XAN_IMS_SYSTEM_STATUS_IND_READY");
            onSimCardEvent(null);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onSimCardEvent(ISimCard.ISimChangeEvent simCardEvent) {
        State state = mSimCard.getState();
        // These defaults are what gets sent for any state other than READY: false, empty mcc, mnc
        // and imsi, and isIsim false.
        boolean isEmptySim = false;

        String mcc = "";
        String mnc = "";
        String imsi = "";
        boolean isIsim = false;


        if (state == State.READY) {
            // The flag is set before the reads, so it stays true only if all four reads succeed.
            isEmptySim = true;

            try {
                mcc = mSimCard.getMcc();
                mnc = mSimCard.getMnc();
                imsi = mSimCard.getImsi();
                isIsim = mSimCard.isIsim();
            }catch (SimAbsentException e){
                isEmptySim = false;
                mcc = "";
                mnc = "";
                imsi = "";
            }
        }

        mRatControllerEnablers.svcSetSimcardInfo(isEmptySim, imsi, mcc, mnc, isIsim);
    }
}
