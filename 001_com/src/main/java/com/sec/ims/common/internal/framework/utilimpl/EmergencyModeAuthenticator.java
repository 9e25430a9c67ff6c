/*
 * Reports an identity for emergency calling when no SIM is present, based on whether the
 * MOBILE_EPDN bearer is connected. After attach() registers it on the event bus, it checks once
 * right away and then checks again on every network-state event. Each check builds a
 * SubscriberIdentity from fixed MCC and MNC strings and the device IMEI. It calls onNewIdentity
 * when MOBILE_EPDN is connected and onLostIdentity otherwise. dettach() unregisters it, and attach
 * and dettach must alternate or they throw IllegalStateException.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.IAuthenticator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.net.URI;

public class EmergencyModeAuthenticator implements IAuthenticator {

    private final IAuthenticator.Listener mListener;
    private final IEventBus mEventBus;
    private boolean mAttached = false;
    private static final String TAG = EmergencyModeAuthenticator.class.getName();
    private INetworkState mBearerState;
    private ISimCard mSimState;
    private IDeviceInfo mDeviceInfo;
    private boolean isEPDNAttached = false;

    @Inject
    public EmergencyModeAuthenticator(
            INetworkState bearerState,
            IEventBus eventBus,
            @Assisted IAuthenticator.Listener listener,
            ISimCard simState, IDeviceInfo deviceInfo) {
        this.mBearerState = Preconditions.checkNotNull(bearerState);
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mListener = Preconditions.checkNotNull(listener);
        this.mSimState = Preconditions.checkNotNull(simState);
        this.mDeviceInfo = Preconditions.checkNotNull(deviceInfo);
    }

    @Override
    public void attach() throws IllegalStateException {
        // A second attach without a dettach fails here rather than registering on the bus twice.
        Preconditions.checkState(!mAttached, "authenticator already attached");
        mAttached = true;
        mEventBus.register(this);

        // Checks the state once right away, so the listener hears about the current state without
        // waiting for the next network event.
        checkEmergencyNwkStatus();
    }

    @Override
    public void dettach() throws IllegalStateException {
        Preconditions.checkState(mAttached, "authenticator not attached");
        mAttached = false;
        mEventBus.unregister(this);
    }

    private void checkEmergencyNwkStatus() {
        Log.d(TAG, "sim state :" + mSimState.getState());
        // Nothing is reported when a SIM is in any state other than ABSENT.
        if(mSimState.getState() == ISimCard.State.ABSENT) {
        String imei = null;
        try
        {
            imei = mDeviceInfo.getImei();
        }
        catch (Exception e)
        {
            // If the IMEI cannot be read, the check ends without telling the listener anything.
            e.printStackTrace();
            return;
        }
        // A null or empty IMEI is skipped, so no identity is reported.
        if(imei != null && !imei.isEmpty()) {
            SubscriberIdentity newIdentity = createSubscriberIdentity(imei);
        // Both branches send the same newly built identity, so the listener gets the identity even
        // when it is being told the bearer is lost.
        if (mBearerState.getConnected(INetworkState.NetInterfaceType.MOBILE_EPDN)) {
            mListener.onNewIdentity(newIdentity);
        } else {
            mListener.onLostIdentity(newIdentity);
        }
       }
      }
    }

    /**
     * The event's contents are ignored. Any INetworkStateEvent triggers the same SIM, IMEI and
     * bearer check that attach() runs.
     */
    @Subscribe
    public void performVoLTEEmergencyAuthentication(INetworkState.INetworkStateEvent event) {
        Log.d(TAG, "sim state :" + mSimState.getState());
        if(mSimState.getState() == ISimCard.State.ABSENT) {
            String imei = null;
            try
            {
                imei = mDeviceInfo.getImei();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            if(imei != null && !imei.isEmpty()) {

             SubscriberIdentity newIdentity = createSubscriberIdentity(imei);
             if (mBearerState.getConnected(INetworkState.NetInterfaceType.MOBILE_EPDN)) {
                 mListener.onNewIdentity(newIdentity);
             } else {
                 mListener.onLostIdentity(newIdentity);
             }
            }
        }
    }

   /**
    * Picks the MCC string through a chain of fixed string comparisons, and the result is parsed in
    * createSubscriberIdentity.
    */
   private String getMCCFromBinary()
    {
        String mcc;
        if("ATT".equals("")) {
            mcc = "311";
        }else if ("USCC".equals("")) {
            mcc = "311";
        } else if ("VZW".equals("")) {
            mcc = "001";
        } else if ("TMO".equals("")) {
            mcc = "311";
        } else {
            mcc = "311";
        }
        return mcc;
    }

    /**
     * Picks the MNC string through the same kind of comparison chain as getMCCFromBinary.
     */
    private String getMNCFromBinary()
    {
        String mnc;
        if("ATT".equals("")) {
            mnc = "001";
        }else if ("USCC".equals("")) {
            mnc = "220";
        } else if ("VZW".equals("")) {
            mnc = "001";
        } else if ("TMO".equals("")) {
            mnc = "001";
        } else {
            mnc = "001";
        }
        return mnc;
    }

    private SubscriberIdentity createSubscriberIdentity(String imei) {
        Mcc mcc = Mcc.parseMcc(getMCCFromBinary());
        Mnc mnc = Mnc.parseMnc(getMNCFromBinary());
        Mno mno = new Mno(mcc, mnc);
        // The IMEI is placed in an "imsi:" URI, and the operator is built from the MCC and MNC
        // above.
        return new SubscriberIdentity(mno, URI.create("imsi:" + imei));
    }

}
