/*
 * Relays IMS registration events from the engine to business listeners on the same event bus. Each
 * IMSCoreEvent is wrapped in an IVolteCoreCallbackEvent and reposted. onStart registers the module
 * and onStop unregisters it, so relaying happens only between those calls. The other lifecycle
 * hooks do nothing.
 */
package com.sec.ims.common.internal.modules.voltecore;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVolteCoreEvent;
import com.sec.ims.common.external.business.voltecore.IVolteCoreLifeCycle;
import com.sec.ims.common.external.engine.voltecore.events.IMSCoreEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class VolteCoreModule implements IVolteCoreLifeCycle {

    private final static String LOG_TAG = VolteCoreModule.class.getSimpleName();

    private IEventBus mEventBus;

    @Inject
    public VolteCoreModule(IEventBus eventBus) {
        mEventBus = eventBus;
    }

    /**
     * Delivered by the event bus once this object is registered in onStart.
     */
    @Subscribe
    public void onIMSRegistrationEvent(final IMSCoreEvent event) {
        Log.d(LOG_TAG, " onIMSRegistratonEvent");

        // The wrapper copies nothing; each getter reads the captured event at call time.
        mEventBus.post(new IVolteCoreEvent.IVolteCoreCallbackEvent() {
            @Override
            public int getNetworkType() {
                // Bearer type from the engine is surfaced as the network type.
                return event.getBearerType();
            }

            @Override
            public int getStatusCode() {
                return event.getIMSRegistrationStatus();
            }

            @Override
            public int getErrorCode() {
                return event.getIMSRegistrationErrorCode();
            }

            @Override
            public String getErrorDescription() {
                return event.getIMSRegistrationErrorDescription();
            }

            @Override
            public int getECMPStatus(){
                return event.getECMPStatus();
            }

            @Override
            public int getVolteEnabledStatus(){
                return event.getVolteEnabledStatus();
            }

            @Override
            public int getImsEvent() {
                // The engine's event type is exposed unchanged as the IMS event.
                return event.getImsEventType();
            }
        });
    }

    @Override
    public void onStart(){
        // Must be paired with onStop; calling it twice registers the same subscriber again.
        mEventBus.register(this);
    }

    @Override
    public void onPause(){
    }

    @Override
    public void onResume(){
    }

    @Override
    public void onAuthenticated(){
    }

    @Override
    public void onLostAuthentication(){
    }

    @Override
    public void onConfigured(){
    }

    @Override
    public void onLostConfiguration(){
    }

    @Override
    public void onServiceOn(){
    }

    @Override
    public void onServiceOff(){
    }

    @Override
    public void onStop(){
        // Stops relaying; later registration events are no longer reposted.
        mEventBus.unregister(this);
    }
}
