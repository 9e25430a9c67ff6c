/*
 * Keeps the engine's VoLTE enabled flag and service status in step with system settings, but only
 * while the engine is REGISTERED or MODIFYING_REGISTRATION. Bus events for engine state, settings
 * changes and fetched service status all go to the current state object. OffState remembers the
 * latest values as pending, while ReadyState pushes them straight to the engine. Entering
 * ReadyState flushes what was pending, and any other engine state moves back to OffState. onStart
 * and onStop control the bus subscription; the other lifecycle callbacks do nothing or only log.
 */
package com.sec.ims.common.internal.modules.volte;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.volte.IVolteLifeCycle;
import com.sec.ims.common.external.engine.IVolteFetchServiceStatus;
import com.sec.ims.common.external.engine.controller.EngineState;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.platform.IVolteSystemSettings;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Pushes VoLTE settings to the engine while registration status is REGISTERED
 * or MODIFYING_REGISTRATION
 *
 */
@Singleton
public class VolteSettingsModule implements IVolteSettingsModule, IVolteLifeCycle, IVolteSetup {

    private static final String LOG_TAG = VolteSettingsModule.class.getSimpleName();

    IVolteSystemSettings mVolteSystemSettings;
    //currentstate
    private IVolteSettingsOnOffControllerState mState;
    private IEventBus mEventBus;

    /**
     * Set when a settings value arrives in OffState and cleared once ReadyState has flushed it.
     * Only the latest value is kept, so two changes while off push just the second.
     */
    private boolean mIsPendingSettingsVal;
    private int mVolteCallSettingsVal;

    private String mVolteServiceStatus;
    /**
     * Same pending rule for service status: a later status received while off replaces an earlier
     * one.
     */
    private boolean mIsPendingServiceStatus;

    private IVolteEngine mVolteEngine;


    private enum VolteSettingModuleState {
        OFF, READY
    }

    /**
     * Defaults for states that ignore entry; OffState and ReadyState each override the engine
     * state handling.
     */
    private abstract class BaseState implements IVolteSettingsOnOffControllerState {
        @Override
        public void onEntry() {

        }
        @Override
        public void notifyEngineStateChanged(EngineState state) {

        }
    }

    /**
     * Assumed state when engine is not registered/ModifyingRegistration
     * Possible transitions are ReadyState
     */
    class OffState extends BaseState {
        @Override
        public void notifyVolteCallSettingsChanged(int val) {
            mVolteCallSettingsVal = val;
            mIsPendingSettingsVal = true;
        }
        @Override
        public void notifyEngineStateChanged(EngineState state) {
            Log.d(LOG_TAG, "OffSTate notifyEngineStateChanged " + state);
            // Example: an EngineStateChanged to REGISTERED while off moves to ReadyState, whose
            // entry then flushes the pending values.
            if (isEngineStateReadyForSettingsChange(state)) {
                Log.d(LOG_TAG, "Changing STate to READY");
                changeState(new ReadyState());
            }
        }

        @Override
        public VolteSettingModuleState getState() {
            return VolteSettingModuleState.OFF;
        }

        @Override
        public void notifyVolteServiceStatusChanged(String val) {
            mVolteServiceStatus = val;
            mIsPendingServiceStatus = true;
        }
    }

    class ReadyState extends BaseState {

        @Override
        public void onEntry() {
            // Example: a settings value of 0 received while off is pushed here as enabled true.
            if (mIsPendingSettingsVal) {
                updateVolteEnabledCallSetting(mVolteCallSettingsVal);
            }
            // With no pending status, the call setting is re-read from system settings and pushed,
            // even if a pending value was just pushed. With a pending status, only that status is
            // sent and the setting is not re-read.
            if (mIsPendingServiceStatus) {
                updateVolteServiceStatus(mVolteServiceStatus);
            } else {
                mVolteCallSettingsVal = mVolteSystemSettings.getVolteCallSettingVal();
                updateVolteEnabledCallSetting(mVolteCallSettingsVal);
            }
            // Both flags are cleared after the flush, so a later return to ReadyState pushes only
            // what arrives afterwards, plus the re-read setting.
            mIsPendingSettingsVal = false;
            mIsPendingServiceStatus = false;
        }

        @Override
        public VolteSettingModuleState getState() {
            return VolteSettingModuleState.READY;
        }

        @Override
        public void notifyVolteCallSettingsChanged(int val) {
            updateVolteEnabledCallSetting(val);
        }

        @Override
        public void notifyEngineStateChanged(EngineState state) {
            Log.d(LOG_TAG, "ReadySTate notifyEngineStateChanged " + state);
            // Any state other than the two registration states drops back to OffState, where new
            // values wait again.
            if ( !isEngineStateReadyForSettingsChange(state) )
                changeState(new OffState());
        }

        @Override
        public void notifyVolteServiceStatusChanged(String val) {
            updateVolteServiceStatus(val);
        }

    }

    @Inject
    public VolteSettingsModule(IEventBus eventBus, IVolteSystemSettings volteSystemSettings) {
        mEventBus = Preconditions.checkNotNull(eventBus, "event Bus cant be null");
        mVolteSystemSettings = Preconditions.checkNotNull(volteSystemSettings, "volte Settings cant be null");
        Log.d(LOG_TAG, "Constructor");
        mVolteServiceStatus = null;
        // Starting in OffState holds values that arrive before registration until the engine
        // registers.
        mState = new OffState();
    }

    @Override
    public void onAuthenticated() {
    }

    @Override
    public void onConfigured() {
    }

    @Override
    public void onServiceOn() {
    }

    @Override
    public void onServiceOff() {
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "onPause...");
    }

    @Override
    public void onResume() {
        Log.d(LOG_TAG, "onResume...");
    }

    /**
     * This is delivered only after onStart has registered this object on the bus.
     */
    @Subscribe
    public void handleVolteEnabledSettingChange(EngineStateChanged engineState) {
        Log.d(LOG_TAG, "EngineState - " + engineState.getCurrentState().name());
        mState.notifyEngineStateChanged(engineState.getCurrentState());
       }

    @Subscribe
    public void onVolteSettingsChanged(IVolteSystemSettings.IVolteSystemSettingsEvent volteSettingsEvent) {
        Log.d(LOG_TAG, "onVolteSettingsChanged");
        mState.notifyVolteCallSettingsChanged(volteSettingsEvent.getVolteSystemSettingVal());
    }

    @Subscribe
    public void onVolteFetchServiceStatusUpdated(IVolteFetchServiceStatus.IVolteFetchServiceStatusEvent volteServiceStatusEvent) {
        Log.d(LOG_TAG, "onVolteSettingsChanged prev val = " + mVolteServiceStatus);
        mState.notifyVolteServiceStatusChanged(volteServiceStatusEvent.getVolteFetchServiceStatusValue());
    }

    private void updateVolteEnabledCallSetting(int val) {
        Log.d(LOG_TAG, "updateVolteEnabledCallSetting " + val);
        // The push is skipped while no engine has been set. The system value 0 maps to enabled and
        // any other value to disabled, so 1 sends false.
        if (null != mVolteEngine)
            mVolteEngine.setVolteSettingsEnabled(val == 0 ? true : false);
    }

    @Override
    public void setVolteEngine(IVolteEngine engine) {
        mVolteEngine = engine;
    }

    public void updateVolteServiceStatus(String volteFetchServiceStatusValue) {
        Log.d(LOG_TAG, "updateVolteServiceStatus " + volteFetchServiceStatusValue);
        // Requires setVolteEngine to have been called, since ReadyState calls this directly.
        mVolteEngine.updateVolteServiceStatus(volteFetchServiceStatusValue);
    }

    private void changeState(IVolteSettingsOnOffControllerState state) {
        // getState lets the log name the old and new states, for example OFF to READY.
        Log.d(LOG_TAG, "Changing State " + mState.getState() + " to " + state.getState());
        this.mState = state;
        mState.onEntry();
    }

    private boolean isEngineStateReadyForSettingsChange(EngineState state) {
        if (state == EngineState.MODIFYING_REGISTRATION
                || state == EngineState.REGISTERED)
            return true;
        return false;
    }

    interface IVolteSettingsOnOffControllerState {
        public void onEntry();
        public void notifyEngineStateChanged(EngineState state);
        public void notifyVolteCallSettingsChanged(int val);
        public void notifyVolteServiceStatusChanged(String val);
        public VolteSettingModuleState getState();
    }


    @Override
    public void onStart() {
        // The subscription starts here, so engine state and settings events posted before onStart
        // are not seen and the module stays in OffState.
        mEventBus.register(this);
    }

    @Override
    public void onStop() {
        mEventBus.unregister(this);
    }

}
