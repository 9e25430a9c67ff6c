/*
 * Turns ePDG handover broadcasts into events on the bus. attach stores the sender and registers
 * this receiver for the two handover actions and the ePDG-available action. onReceive runs on the
 * app's main thread, because registerReceiver is called without a handler. For a successful
 * handover it builds an IEpdgModeHandoverSuccessEvent and hands it to the business thread, which
 * posts it only if the sender is still set.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IEpdgMode;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class ePDGEventSource extends BroadcastReceiver implements IEpdgMode, IEventSource {

    private static final String LOG_TAG = ePDGEventSource.class.getSimpleName();

    private final static String INTENT_HANDOVER_L2W = "HANDOVER_LTE_TO_WLAN";

    private final static String INTENT_HANDOVER_W2L = "HANDOVER_WLAN_TO_LTE";

    private final static String INTENT_EPDG_AVAILABLE = "com.sec.ipsec.EPDG_AVAILABLE";

    /**
     * Boolean extra; when absent it reads as false, so a handover broadcast without it produces no
     * event.
     */
    private final static String EXTRA_RESULT = "result";

    private final Context mContext;

    private IBusinessExecutor mBusinessExecutor;

    private IEventSender mEventSender;

    @Inject
    public ePDGEventSource(final IBusinessExecutor businessExecutor, final Context context) {
        Preconditions.checkArgument(context != null, "Context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "business executor can't be null");
        Log.d(LOG_TAG, "Constructor()...");

        mBusinessExecutor = businessExecutor;
        mContext = context;

    }

    @Override
    public void attach(IEventSender eventBus) {
        Preconditions.checkArgument(eventBus != null, "eventBus cannot be null");

        Log.d(LOG_TAG, "Attach() ...");
        mEventSender = eventBus;
        IntentFilter ePDGfilter = new IntentFilter();
        ePDGfilter.addAction(INTENT_HANDOVER_L2W);
        ePDGfilter.addAction(INTENT_HANDOVER_W2L);
        ePDGfilter.addAction(INTENT_EPDG_AVAILABLE);
        /* Register the receiver */
        mContext.registerReceiver(this, ePDGfilter);

    }

    @Override
    public void detach() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each detach needs a preceding attach.
        Log.d(LOG_TAG, "Detach() ...");
        /* Unregister the receiver */
        mContext.unregisterReceiver(this);
        mEventSender = null;
    }

    private void postEventtoBusinessThread(final Object triggerEvent) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // Copied once so a concurrent detach cannot null the field between the check and
                // the post. Events queued before detach that run after it are dropped.
                final IEventSender eventSender = mEventSender;
                if (eventSender != null) {
                    eventSender.post(triggerEvent);
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(LOG_TAG, "onReceive ACTION = " + intent.getAction());
        if (intent.getAction().equals(INTENT_HANDOVER_W2L)) {
            Log.d(LOG_TAG, "Wifi to LTE Handover action received");
            boolean val = intent.getBooleanExtra(EXTRA_RESULT, false);
            Log.d(LOG_TAG, "Wifi to LTE Handover result is " + val);
            // Only a successful Wi-Fi to LTE handover is reported, with MOBILE_IMS as the target
            // interface; a failed one is logged and dropped.
            if (val) {
                final IEpdgModeHandoverSuccessEvent handOverEvent = new IEpdgModeHandoverSuccessEvent() {

                    @Override
                    public INetworkState.NetInterfaceType getSuccessHandOverNetInterfaceType() {
                        return INetworkState.NetInterfaceType.MOBILE_IMS; 
                    }
                };
                postEventtoBusinessThread(handOverEvent);
            }
        } else if (intent.getAction().equals(INTENT_HANDOVER_L2W)) {
            Log.d(LOG_TAG, " LTE to Wifi Handover action received ");
            boolean val = intent.getBooleanExtra(EXTRA_RESULT, false);
            Log.d(LOG_TAG, "LTE to Wifi Handover result is " + val);
            // Mirrors the branch above: a successful handover reports WIFI as the target
            // interface.
            if (val) {
                final IEpdgModeHandoverSuccessEvent handOverEvent = new IEpdgModeHandoverSuccessEvent() {

                    @Override
                    public INetworkState.NetInterfaceType getSuccessHandOverNetInterfaceType() {
                        return INetworkState.NetInterfaceType.WIFI;
                    }
                };
                postEventtoBusinessThread(handOverEvent);
            }
        } else if (intent.getAction().equals(INTENT_EPDG_AVAILABLE)) {
            Log.d(LOG_TAG, "Epdg Network is available now");
        }

    }
    
}
