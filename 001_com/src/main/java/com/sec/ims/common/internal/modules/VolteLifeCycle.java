/*
 * Drives the VoLTE lifecycle switch from bus events, in the same way as RcsLifeCycle. onStart
 * registers a subscriber that maps VOLTE_ON and VOLTE_OFF to resumed or paused, and
 * VOLTE_CONFIGURED and VOLTE_NOT_CONFIGURED to configured or not configured. onStop unregisters
 * that subscriber. Each event calls only one of the two setters on the control.
 */
package com.sec.ims.common.internal.modules;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.lifecycle.ILifeCycle;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class VolteLifeCycle implements ILifeCycle {

    private static final String TAG = VolteLifeCycle.class.getSimpleName();

    @Override
    public void onCreate(IBinder binder) {
    }

    /**
     * Singletons for posting. RCS and VoLTE use distinct marker types, so posting VOLTE_ON does
     * not match any handler in the RCS subscriber.
     */
    public static final VolteOnEvent VOLTE_ON = new VolteOnEvent() {};
    public static final VolteOffEvent VOLTE_OFF = new VolteOffEvent() {};
    public static final VolteConfiguredEvent VOLTE_CONFIGURED = new VolteConfiguredEvent() {};
    public static final VolteNotConfiguredEvent VOLTE_NOT_CONFIGURED = new VolteNotConfiguredEvent() {};

    public interface VolteOnEvent {};

    public interface VolteOffEvent {};

    public interface VolteConfiguredEvent {};

    public interface VolteNotConfiguredEvent {};

    private IEventBus mEventBus;

    /**
     * The registered subscriber, kept for onStop. It is null before onStart and after onStop.
     */
    private ISwitchAdapter mSwitchAdapter;

    @Override
    public void onStart(final IInjector injector, final ILifeCycle.ILifeCycleSwitch control) {
        mEventBus = injector.getInstance(IEventBus.class);
        // Assigning inside the register call stores the exact instance that was registered, which
        // unregister later needs.
        mEventBus.register(mSwitchAdapter = new ISwitchAdapter() {
            @Subscribe
            @Override
            public  void setResumed(VolteOnEvent event) { 
            	Log.d(TAG, "Volte on event received");
            	control.setResumed(true); 
            }

            @Subscribe
            @Override
            public  void setPaused(VolteOffEvent event) { 
            	Log.d(TAG, "Volte off event received");
            	control.setResumed(false); 
            }

            @Subscribe
            @Override
            public  void setConfigured(VolteConfiguredEvent event) { 
            	Log.d(TAG, "Volte configured event received");
            	control.setConfigured(true); 
            }

            @Subscribe
            @Override
            public  void setNotConfigured(VolteNotConfiguredEvent event) { 
            	Log.d(TAG, "Volte not configured event received");
            	control.setConfigured(false); 
            }
        });
    }

    @Override
    public void onStop() {
        // Calling onStop before onStart fails here because mEventBus is still null.
        mEventBus.unregister(mSwitchAdapter);
        mSwitchAdapter = null;
    }

    static interface  ISwitchAdapter {

        /**
         * If received, behavior will be
         *  control.setResumed(true)
         */
        void setResumed(VolteOnEvent event);

        /**
         * If received, behavior will be
         *  control.setResumed(false)
         */
        void setPaused(VolteOffEvent event);

        /**
         * If received, behavior will be
         *  control.setConfigured(true)
         */
        void setConfigured(VolteConfiguredEvent event);

        /**
         * If received, behavior will be
         * control.setConfigured(false)
         */
        void setNotConfigured(VolteNotConfiguredEvent event);
    }
}
