/*
 * Turns RCS off when autoconfiguration reports version "0", which this code treats as vanilla
 * mode. Each version characteristic from the event bus recomputes the flag. Whenever the version
 * is "0", every registered listener is told and two events are posted on the same bus.
 * Registration is reported unavailable while the flag is set.
 */
package com.sec.ims.common.internal.modules.rcscore.peripherals;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.rcscore.IRcsPreferencesTranslation;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.internal.modules.RcsLifeCycle;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilityListener;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilitySource;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Set;

@Singleton
public class VanillaModeHandler implements IVanillaBehaviorControl, IRcsRegistrationAvailabilitySource {

    /**
     * A single shared instance, posted each time vanilla mode applies.
     */
    static final IRcsPreferencesTranslation.VanillaModeAppliedEvent VANILLA_APPLIED = new IRcsPreferencesTranslation.VanillaModeAppliedEvent() {};
    static final String TAG = VanillaModeHandler.class.getSimpleName();

    private boolean mEnabled = false;
    /**
     * Kept as a set, so adding the same listener twice notifies it only once; listeners are never
     * removed.
     */
    private Set<IRcsRegistrationAvailabilityListener> mListeners = Sets.newHashSet();

    private IEventBus mBus;

    @Inject
    public VanillaModeHandler(final IEventBus bus) {
        mBus = bus;
    }

    @Subscribe
    public void onUpdate(final IVersCharacteristic characteristic) {
        Log.d(TAG, String.format("updated: validity %d version %s ", characteristic.getValidity(), characteristic.getVersion()));
        // Exact string comparison: "0" enables the mode, while "-1", "00" and null all disable it.
        mEnabled = "0".equals(characteristic.getVersion());
        // Only the switch on is announced, and every repeated "0" announces again; a version other
        // than "0" clears the flag without notifying anyone.
        if (mEnabled) {
            notifyListenersAboutVanillaMode();
        }
    }

    @Override
    public boolean isApplied() {
        return mEnabled;
    }

    @Override
    public boolean isRegistrationAvailable() {
        return !isApplied();
    }

    @Override
    public void setListener(final IRcsRegistrationAvailabilityListener listener) {
        // A null listener is rejected.
        mListeners.add(Preconditions.checkNotNull(listener));
    }

    @Override
    public void attach() {
        Log.d(TAG, "attached to event bus");
        mBus.register(this);
    }

    @Override
    public void detach() {
        Log.d(TAG, "detached from event bus");
        mBus.unregister(this);
    }

    private void notifyListenersAboutVanillaMode() {
        // Listeners run before the two bus events are posted.
        for (final IRcsRegistrationAvailabilityListener listener : mListeners) {
            listener.onRegistrationAvailabilityChanged();
        }
        sendEvents();
    }

    private void sendEvents() {
        Log.d(TAG, "sendRcsOffEvent");
        mBus.post(VANILLA_APPLIED);
        // We need to turn off the RCS module
        mBus.post(RcsLifeCycle.RCS_OFF);
    }

}
