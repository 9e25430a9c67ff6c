/*
 * Bridges supplementary service configuration between callers and an ISSConfigEngine. Calls
 * arriving through the ISSConfigModule methods are passed to the engine, which SSConfigSuperVisor
 * supplies via setVolteEngine on authentication. In the other direction, engine events received on
 * the shared event bus are reposted as SSConfigModuleEvent for other subscribers. The module
 * listens on the bus only between onAuthenticated and onLostAuthentication, and every other
 * lifecycle callback does nothing.
 */
package com.sec.ims.common.internal.modules.ssconfig;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ssconfig.ISSConfigModule;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.ssconfig.events.SSConfigEngineEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * Singleton scope matters here: the supervisor binds three interfaces to this class, and all of
 * them must reach the one instance that holds the engine and the bus subscription.
 */
@Singleton
public class SSConfigModule implements ISSConfigSetup, ISSConfigModule,
        ISSConfigLifeCycle {
    private static final String TAG = SSConfigModule.class.getSimpleName();
    /**
     * Null until setVolteEngine is called; mmSS_Svc_Api answers -1 while it is null.
     */
    private ISSConfigEngine mSSConfigEngine;
    private IEventBus mEventBus;
    private IBusinessExecutor mBusinessExecutor;


    private static final int appHdl = -1;
    private static final int msgSvcHdl = 2;

    @Inject
    public SSConfigModule(IEventBus eventBus, IBusinessExecutor businessExecutor) {
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
    }

    @Override
    public void onAuthenticated() {
        try {
            // Subscribing here means engine events are relayed only once an account is
            // authenticated; a failure is printed and the module stays unsubscribed.
            startModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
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
        try {
            // Unsubscribing stops engine events from being relayed after authentication is lost.
            stopModule();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setSSConfigRegApp(String params) {
        Log.d(TAG," inside SSConfigModule....setSSConfigRegApp");
        // Does nothing until setVolteEngine has run, which the supervisor does on authentication.
        if (this.mSSConfigEngine != null) {
            this.mSSConfigEngine.setSSConfigRegApp(params);
        } else {
            Log.d(TAG, "SS Config Service is not yet available");
        }
    }

    @Override
    public int mmSS_Svc_Api(int msgId, int clientData, int reserved, String params, String reserved1) {
        int returnValue;
        // Returns -1 instead of calling the engine when no engine has been set yet, for example
        // before the first authentication.
        if (this.mSSConfigEngine != null) {
            Log.d(TAG," inside SSConfigModule....mmSS_Svc_Api");
            returnValue = this.mSSConfigEngine.mmSS_Svc_Api(msgId, clientData, reserved, params,reserved1);
        } else {
            Log.d(TAG, "SS Config Service is not yet available");
            returnValue = -1;
        }
        return returnValue;
    }

    @Override
    public void setVolteEngine(ISSConfigEngine engine) {
        this.mSSConfigEngine = engine;

    }


    @Subscribe
    public void handleImsEvent(SSConfigEngineEvent eRcsEngineEvent) {
        Log.d(TAG, "Handlig IMS event");
        Log.d(TAG, "Handlig IMS event" + eRcsEngineEvent.getEventType());
        Log.d(TAG, "Handlig IMS event" + eRcsEngineEvent.getSubEventType());
        Log.d(TAG, "Handlig IMS event" + eRcsEngineEvent.getSessionID());

        // Reposts the engine event's type, session ID, sub-type and configuration data as a
        // module-level event on the same bus, so module-level subscribers get the data without
        // handling engine events.
        this.mEventBus.post(new SSConfigModuleEvent(eRcsEngineEvent.getEventType(),eRcsEngineEvent.getSessionID(), eRcsEngineEvent.getSubEventType(), eRcsEngineEvent.getSSConfigData()));

    }

    private void startModule() throws InternalEngineException {
        this.mEventBus.register(this);
    }

    private void stopModule() throws InternalEngineException {
        this.mEventBus.unregister(this);

    }
}
