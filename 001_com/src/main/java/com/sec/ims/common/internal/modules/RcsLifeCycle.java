/*
 * Lets bus events switch the RCS lifecycle. onStart registers a subscriber on the shared event
 * bus, and each of the four marker events it receives sets the lifecycle control to resumed,
 * paused, configured or not configured. onStop unregisters that subscriber, so events posted after
 * stop no longer reach the control.
 */
package com.sec.ims.common.internal.modules;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.lifecycle.ILifeCycle;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class RcsLifeCycle implements ILifeCycle {

    private static final String TAG = RcsLifeCycle.class.getSimpleName();

    @Override
    public void onCreate(IBinder binder) {
    }

    /**
     * Shared, stateless event instances for posting. Subscribers are chosen by the event's type,
     * so posting RCS_ON reaches setResumed and none of the other handlers.
     */
    public static final RcsOnEvent RCS_ON = new RcsOnEvent() {};
    public static final RcsOffEvent RCS_OFF = new RcsOffEvent() {};
    public static final RcsConfiguredEvent RCS_CONFIGURED = new RcsConfiguredEvent() {};
    public static final RcsNotConfiguredEvent RCS_NOT_CONFIGURED = new RcsNotConfiguredEvent() {};

    /**
     * Empty marker interfaces; only their type decides which handler runs.
     */
    public interface RcsOnEvent {};

    public interface RcsOffEvent {};

    public interface RcsConfiguredEvent {};

    public interface RcsNotConfiguredEvent {};

    private IEventBus mEventBus;

    /**
     * Kept so that onStop can unregister the same object that was registered.
     */
    private ISwitchAdapter mSwitchAdapter;

    @Override
    public void onStart(final IInjector injector, final ILifeCycle.ILifeCycleSwitch control) {
        mEventBus = injector.getInstance(IEventBus.class);
        // The subscriber captures control, so the last event received decides each flag. RCS_ON
        // followed by RCS_OFF leaves the lifecycle paused.
        mEventBus.register(mSwitchAdapter = new ISwitchAdapter() {
            @Subscribe
            @Override
            public  void setResumed(RcsOnEvent event) { 
            	Log.d(TAG, "rcs on event received");
            	control.setResumed(true);
            }

            @Subscribe
            @Override
            public  void setPaused(RcsOffEvent event) { 
            	Log.d(TAG, "rcs off event received");
            	control.setResumed(false);
            }

            @Subscribe
            @Override
            public  void setConfigured(RcsConfiguredEvent event) { 
            	Log.d(TAG, "rcs configured event received");
            	control.setConfigured(true);
            }

            @Subscribe
            @Override
            public  void setNotConfigured(RcsNotConfiguredEvent event) { 
            	Log.d(TAG, "rcs not configured event received");
            	control.setConfigured(false);
            }
        });
    }

    @Override
    public void onStop() {
        // onStart must have run first, or mEventBus is null here. Clearing the field drops this
        // class's only reference to the subscriber and the control it captured.
        mEventBus.unregister(mSwitchAdapter);
        mSwitchAdapter = null;
    }

    /**
     * Gives the anonymous subscriber one typed method per event, so each handler can be annotated
     * and the pairing of event and switch is fixed in one place.
     */
    static interface  ISwitchAdapter {

        /**
         * If received, behavior will be
         *  control.setResumed(true)
         */
        void setResumed(RcsOnEvent event);

        /**
         * If received, behavior will be
         *  control.setResumed(false)
         */
        void setPaused(RcsOffEvent event);

        /**
         * If received, behavior will be
         *  control.setConfigured(true)
         */
        void setConfigured(RcsConfiguredEvent event);

        /**
         * If received, behavior will be
         * control.setConfigured(false)
         */
        void setNotConfigured(RcsNotConfiguredEvent event);
    }
}
