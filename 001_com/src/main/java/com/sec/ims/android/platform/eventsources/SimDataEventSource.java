/*
 * Captures SIM authentication responses that arrive as broadcasts and exposes the latest payload
 * and its type through ISimData. attach registers this receiver for the ISIM and USIM auth
 * actions, each limited to senders holding the write permission, and sets mAttached. onReceive
 * stores the auth type and the "data" byte array and posts an ISimDataEvent, and listeners read
 * the stored values back through getSimData and getSimAuthType. attach and detach must alternate,
 * which checkState enforces.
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
import com.samsung.rcs.framework.authsim.AuthSimManager;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ISimData;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;

/**
 * {@link ISimData} event source.
 */
@Singleton
public class SimDataEventSource extends BroadcastReceiver implements ISimData, IEventSource {

    /**
     * Constant used for logging.
     */
    protected static final String TAG = SimDataEventSource.class.getSimpleName();

    /**
     * Sim data intent actions.
     */
    private static final String ISIM_AUTH_ACTION = "com.sec.android.internal.ims.ISIMAuthParams";

    private static final String USIM_AUTH_ACTION = "com.sec.android.internal.ims.USIMAuthParams";

    /**
     * Sim data intent filter.
     */
    public static final IntentFilter ISIM_AUTH_RESPONSE = new IntentFilter(ISIM_AUTH_ACTION);

    public static final IntentFilter USIM_AUTH_RESPONSE = new IntentFilter(USIM_AUTH_ACTION);

    /**
     * {@link IEventSender} object.
     */
    private IEventSender mEventBus;

    AuthSimManager authmgr;

    /**
     * The byte array read from Sim card.
     */
    private byte[] simData = null;

    /**
     * Defaults to ISIM_AUTH, so getSimAuthType reports ISIM before any broadcast, while getSimData
     * returns null until the first one.
     */
    private SimAuthType simAuthType = SimAuthType.ISIM_AUTH;

    /**
     * {@link Context} object used for registering broadcast receivers.
     */
    private final Context mContext;

    /**
     * The boolean state of our object.
     */
    private boolean mAttached;

    /**
     * Object used for getting notifications about SIM card states.
     */
    private TelephonyManager mTelephonyManager;

    /**
     * Class constructor.
     * 
     * @param context for registering broadcast receivers
     */
    @Inject
    public SimDataEventSource(Context context) {
        Log.d(TAG, " SimDataEventSource ");
        Preconditions.checkArgument(context != null, "context can't be null");

        mContext = context;
        mAttached = false;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        AuthSimManager.init(context);
    }

    @Override
    public void attach(IEventSender eventBus) {
        // A second attach throws IllegalStateException; this check runs before the argument check,
        // so a repeated attach with a null bus fails on state first.
        Preconditions.checkState(!mAttached, "must be called in DETACHED state");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null");

        mEventBus = eventBus;
        // The same receiver is registered under two filters, and only broadcasters holding
        // WRITE_PERMISSION are delivered; the single unregisterReceiver call in detach removes
        // both registrations.
        mContext.registerReceiver(this, ISIM_AUTH_RESPONSE, Manifest.permission.WRITE_PERMISSION, null);
        mContext.registerReceiver(this, USIM_AUTH_RESPONSE, Manifest.permission.WRITE_PERMISSION, null);
        mAttached = true;

    }

    @Override
    public void detach() {

        Preconditions.checkState(mAttached, "must be called in ATTACHED state");
        mContext.unregisterReceiver(this);
        // detach leaves simData and simAuthType unchanged, so the last payload stays readable
        // after detaching.
        mEventBus = null;
        mAttached = false;
    }

    @Override
    public byte[] getSimData() {
        // Returns the array stored by the last accepted broadcast, or null if none has arrived or
        // that broadcast had no data extra.
        return simData;
    }

    @Override
    public SimAuthType getSimAuthType() {
        Log.d(TAG, "getSimAuthType: %d" + simAuthType);
        return simAuthType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, " Action received: " + intent.getAction());

        // This runs directly on the receiver thread, with no business-thread hand-off, and
        // broadcasts that arrive while detached are logged and ignored.
        if (mAttached) {
            String action = intent.getAction();
            if (ISIM_AUTH_ACTION.equalsIgnoreCase(action) || USIM_AUTH_ACTION.equalsIgnoreCase(action)) {

                if (ISIM_AUTH_ACTION.equalsIgnoreCase(action)) {
                    simAuthType = SimAuthType.ISIM_AUTH;
                } else if (USIM_AUTH_ACTION.equalsIgnoreCase(action)) {
                    simAuthType = SimAuthType.USIM_AUTH;
                } else {
                    Log.w(TAG, "Not reachable");
                }

                // Each accepted broadcast overwrites both the type and the data, so only the
                // latest response is kept, and a broadcast without a "data" extra stores null.
                simData = intent.getByteArrayExtra("data");
                mEventBus.post(new ISimDataEvent() {
                });
            }
        } else {
            Log.w(TAG, "Object not attached to EventBus! | Action received: " + intent.getAction());
        }
    }
}
