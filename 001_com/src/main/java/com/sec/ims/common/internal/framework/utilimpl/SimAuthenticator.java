/*
 * Watches the SIM card and reports subscriber identity changes to a listener. After attach, it
 * reads the SIM state once and then again on every SIM change event from the event bus. When the
 * SIM is ready and its MCC and MNC pass strict validation, it builds an identity from the operator
 * codes and the IMSI, and reports it only if it differs from the last one reported. When the SIM
 * is not ready, a previously reported identity is reported as lost. attach and dettach must
 * alternate, starting with attach.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.IAuthenticator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.MobileCountryCode;
import com.sec.ims.common.internal.utils.annotations.MobileNetworkCode;
import com.sec.ims.common.internal.utils.annotations.Strict;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.net.URI;

/**
 * This class is responsible for obtaining IMSI details from the SIM card.
 *
 */
public class SimAuthenticator implements IAuthenticator {

    private final static String TAG = SimAuthenticator.class.getName();

    private final ISimCard mSimCard;

    private final IEventBus mEventBus;

    private final IValidator<String> mMccValidator;

    private final IValidator<String> mMncValidator;

    private final Listener mListener;

    /**
     * Last identity passed to onNewIdentity; null before the first report and after a loss.
     */
    private SubscriberIdentity mLastIdentity = null;

    private boolean mAttached = false;

    @Inject
    public SimAuthenticator(ISimCard simCard,
            IEventBus eventBus,
            @Strict @MobileCountryCode IValidator<String> mccValidator,
            @Strict @MobileNetworkCode IValidator<String> mncValidator,
            @Assisted Listener listener) throws NullPointerException {
        super();
        this.mSimCard = Preconditions.checkNotNull(simCard);
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mMccValidator = Preconditions.checkNotNull(mccValidator);
        this.mMncValidator = Preconditions.checkNotNull(mncValidator);
        this.mListener = Preconditions.checkNotNull(listener);
    }

    @Override
    public void attach() throws IllegalStateException {
        Preconditions.checkState(!mAttached, "authenticator already attached");
        mAttached = true;
        // Reads the state before registering, so a SIM that is already present is reported without
        // waiting for an event; null is passed because no event triggered this read.
        readSimState(null); // initialize SIM state
        mEventBus.register(this);
    }

    @Override
    public void dettach() throws IllegalStateException {
        Preconditions.checkState(mAttached, "authenticator not attached");
        mAttached = false;
        // mLastIdentity is kept, so after a later attach an unchanged SIM is not reported again.
        mEventBus.unregister(this);
    }

    @Subscribe
    public void readSimState(ISimCard.ISimChangeEvent event) {

        // The event is never inspected; the state is always read fresh from the card.
        if (ISimCard.State.READY == mSimCard.getState()) {
            try {
                String mcc = mSimCard.getMcc();

                // An invalid MCC or MNC returns early, so nothing is reported and mLastIdentity
                // stays as it was.
                if (!mMccValidator.isValid(mcc)) {
                    Log.e(TAG, "not valid MCC read from SIM card: " + mcc);
                    return;
                }

                String mnc = mSimCard.getMnc();

                if (!mMncValidator.isValid(mnc)) {
                    Log.e(TAG, "not valid MNC read from SIM card: " + mnc);
                    return;
                }

                // The IMSI is placed in a URI with the imsi scheme. If the string is not valid URI
                // syntax, URI.create throws IllegalArgumentException, which is not caught here.
                URI imsi = URI.create("imsi:" + mSimCard.getImsi());

                SubscriberIdentity currentIdentity = new SubscriberIdentity(new Mno(Mcc.parseMcc(mcc),
                        Mnc.parseMnc(mnc)), imsi);

                // With no earlier identity the comparison is against null, so the first valid read
                // is reported; re-reading the same SIM reports nothing.
                if (!currentIdentity.equals(mLastIdentity)) {
                    mLastIdentity = currentIdentity;
                    mListener.onNewIdentity(currentIdentity);
                }
            } catch (ISimCard.SimAbsentException e) {
                // If the card disappears between the state check and a read, the method runs
                // again. That second run sees the new state and can report the loss.
                readSimState(event); // re-check the SIM state
            }
        } else if (mLastIdentity != null) {
            // The loss is reported once, because clearing mLastIdentity skips this branch on later
            // non-ready reads.
            mListener.onLostIdentity(mLastIdentity);
            mLastIdentity = null;
        }
    }
}
