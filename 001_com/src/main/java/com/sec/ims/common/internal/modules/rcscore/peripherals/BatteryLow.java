/*
 * Reports RCS registration as unavailable while the battery is at or below a fixed level and not
 * charging. Level and plug state are re-read on every battery event from the event bus, and also
 * on attach and when a listener is set. The single listener is called only when the computed low
 * state flips. attach and detach must alternate.
 */
package com.sec.ims.common.internal.modules.rcscore.peripherals;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IBattery;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilityListener;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilitySource;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class BatteryLow implements IRcsRegistrationAvailabilitySource, IPeripheralControl {

    /**
     * The threshold is inclusive: level 5 unplugged counts as low, level 6 does not.
     */
    private static final int BATTERY_LOW_THRESHOLD = 5;

    private final IBattery mBattery;
    private final IEventBus mEventBus;

    private boolean mBatteryLow = false;
    private boolean mAttached = false;

    private IRcsRegistrationAvailabilityListener mListener;

    @Inject
    public BatteryLow(final IBattery battery, final IEventBus eventBus) {
        mBattery = Preconditions.checkNotNull(battery, "battery");
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
    }

    @Override
    public void attach() {
        Preconditions.checkState(!mAttached, "already attached");
        mAttached = true;
        mEventBus.register(this);
        // Evaluates the current state at once, so a battery that is already low is seen before any
        // event arrives; the handler ignores its argument, so null works here.
        onBatteryEvent(null);
    }

    @Override
    public void detach() {
        Preconditions.checkState(mAttached, "not attached");
        mEventBus.unregister(this);
        mAttached = false;
    }

    @Override
    public boolean isRegistrationAvailable() {
        return !mBatteryLow;
    }

    @Override
    public void setListener(final IRcsRegistrationAvailabilityListener listener) {
        mListener = listener;
        // The re-evaluation notifies only on a change, so a new listener is not called if the
        // state is unchanged.
        onBatteryEvent(null);
    }

    @Subscribe
    public void onBatteryEvent(final IBattery.IBatteryEvent event) {
        // Example: level 3 unplugged gives true, while level 3 plugged in gives false.
        final boolean newState = mBattery.getBatteryLevel() <= BATTERY_LOW_THRESHOLD && !mBattery.isPlugged();
        if (newState != mBatteryLow) {
            mBatteryLow = newState;
            if (mListener != null) {
                mListener.onRegistrationAvailabilityChanged();
            }
        }
    }

}
