/*
 * Tracks battery charge percentage and power source from battery-changed broadcasts and posts an
 * IBatteryEvent when either changes. While attached, onReceive turns the intent extras into a
 * percentage and a plug code and passes them to the business thread. There, the current handler
 * strategy updates the stored values (attached) or only logs (detached). The getters return the
 * values from the last attached update, so attach must come first; detach restores the detached
 * handler, unregisters and drops the sender.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IBattery;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class BatteryEventSource extends BroadcastReceiver implements IEventSource, IBattery {

    private static final String LOG_TAG = BatteryEventSource.class.getSimpleName();

    public static final IntentFilter BATTERY_INTENT_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    private IBusinessExecutor mBusinessExecutor;
    private final Context mContext;
    private IEventSender mEventSender;
    /**
     * Starts at 0 with mPowerSource null, and translatePowerSourceValue never returns null, so the
     * first attached update always posts an event.
     */
    private int mBatteryLevel;
    private PowerSource mPowerSource;

    /**
     * Read at run time on the business thread, so updates that run after detach has swapped it go
     * to DetachedHandler.
     */
    private IBatteryLevelChangeHandler mLevelChangeHandlerStrategy;
    private static class DetachedHandler implements IBatteryLevelChangeHandler {
        @Override
        public void handleNewLevel(int level, int plugged) {
            Log.w(LOG_TAG, "Update happened in detached state!");
        }
    };
    private class AttachedHandler implements IBatteryLevelChangeHandler {
        @Override
        public void handleNewLevel(int level, int plugged) {
            final PowerSource currentPowerSource = translatePowerSourceValue(plugged);

            // A change in either value posts one event; the posted instance adds no data of its
            // own, and the new values are available through the getters.
            if (mBatteryLevel != level || mPowerSource != currentPowerSource) {
                mBatteryLevel = level;
                mPowerSource = currentPowerSource;

                mEventSender.post(new IBatteryEvent() {});
            }
        }
    };

    /**
     * Constructor
     * @param businessExecutor Executor the level changes are handled on
     * @param context Context to be listened: receiving intents, registering and unregistering*/
    @Inject
    public BatteryEventSource(IBusinessExecutor businessExecutor, Context context) {
        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");

        mBusinessExecutor = businessExecutor;
        mContext = context;
        mBatteryLevel = 0;
        mLevelChangeHandlerStrategy = new DetachedHandler();
    }

    @Override
    public void attach(IEventSender eventSender) {
        Preconditions.checkArgument(eventSender != null, "eventSender can't be null");

        mEventSender = eventSender;
        mLevelChangeHandlerStrategy = new AttachedHandler();
        mContext.registerReceiver(this, BATTERY_INTENT_FILTER);
    }

    @Override
    public void detach() {
        mLevelChangeHandlerStrategy = new DetachedHandler();
        mContext.unregisterReceiver(this);
        mEventSender = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive()");

        // Missing extras default to level 0 and scale 1, so an absent scale does not cause a
        // division by zero.
        double rawlevel = intent.getIntExtra("level", 0);
        double scale = intent.getIntExtra("scale", 1);
        // Double division, then truncation: level 2 of scale 3 gives 66.67, stored as 66; level 45
        // of scale 100 gives 45.
        final int level = (int) ((rawlevel / scale) * 100);

        final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mLevelChangeHandlerStrategy.handleNewLevel(level, plugged);
            }
        });
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    @Override
    public boolean isPlugged() {
        // Any source other than BATTERY counts as plugged.
        return mPowerSource != IBattery.PowerSource.BATTERY;
    }

    @Override
    public PowerSource getPowerSource() {
        // Null until the first attached update arrives.
        return mPowerSource;
    }

    private PowerSource translatePowerSourceValue(int powerSource) {
        PowerSource result;

        // Only the AC and USB codes are mapped; 0 and any other plug code fall to BATTERY.
        switch (powerSource) {
        case BatteryManager.BATTERY_PLUGGED_AC:
            result = PowerSource.AC_CHARGER;
            break;
        case BatteryManager.BATTERY_PLUGGED_USB:
            result = PowerSource.USB_PORT;
            break;
        default:
            result = PowerSource.BATTERY;
            break;
        }

        return result;
    }

    private interface IBatteryLevelChangeHandler {
        void handleNewLevel(int level, int plugged);
    }
}
