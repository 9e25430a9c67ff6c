/*
 * Sends outgoing messages and message responses to an SMS engine, and posts incoming engine events
 * back onto the event bus. A supervisor supplies the engine through setSMSEngine after
 * authentication; until then, send calls only log and drop the request. The module registers with
 * the bus in onAuthenticated and unregisters in onLostAuthentication, so onSmsImsEvent receives
 * events only while it is registered.
 */
package com.sec.ims.common.internal.modules.sms;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ISMS;
import com.sec.ims.common.external.business.sms.ISMSLifeCycle;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.sms.events.SMSImsEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * The <code>SMSModule</code> is an IMS module.
 * <p>
 * Note : <code>ISMSLifeCycle</code> is local interface for supervisor to interact with this module.
 */
@Singleton
public class SMSModule implements ISMS, ISMSLifeCycle {

    private static final String LOG_TAG = SMSModule.class.getSimpleName();

    /**
     * Null until setSMSEngine runs; both send paths check for null rather than throwing.
     */
    private ISMSEngine mSMSEngine;

    /**
     * Set in onAuthenticated and cleared in onLostConfiguration.
     */
    private boolean isAuthenticated = false;

    private IEventBus mEventBus;

    private IBusinessExecutor mBusinessExecutor;

    /**
     * Constructor for <code>SMSModule</code> with constructor binding.
     * <p>
     * It needs two essential components, {@link IEventBus} and {@link IBusinessExecutor}.<br>
     * The dependency injection is done at the onStart of {@link SMSSupervisor}
     */
    @Inject
    public SMSModule(IEventBus eventBus, IBusinessExecutor businessExecutor) {

        Log.d(LOG_TAG, "SMS Module Contructor is called");
        // A missing bus or executor fails at construction with a NullPointerException instead of
        // at first use.
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
    }

    /**
     * This function sends a SMS
     */
    @Override
    public void sendMessage(String destUri, String contentType, byte[] pdu,
            boolean isDeliverReport, String callId) {
        // With no engine, the message is dropped with only a log line, and the caller gets no
        // error or return value.
        if (mSMSEngine != null) {
            Log.d(LOG_TAG, "Sending Message ");
            mSMSEngine.sendMessage(destUri, contentType, pdu, isDeliverReport, callId);
        } else {
            Log.d(LOG_TAG, "SMS Engine is NULL");
        }
    }

    /**
     * Sends response for the Message
     */
    @Override
    public void sendSMSResponse(int msgID, int responseCode, String responseStr) {
        if (mSMSEngine != null) {
            Log.d(LOG_TAG, "Sending Message Response");
            mSMSEngine.sendSMSResponse(msgID, responseCode, responseStr);
        } else {
            Log.d(LOG_TAG, "SMS Engine is NULL");
        }
    }

    @Override
    public void onAuthenticated() {

        isAuthenticated = true;

        // After this, the bus can deliver SMSImsEvent instances to the @Subscribe method
        // onSmsImsEvent.
        mEventBus.register(this);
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

        // Only the flag is reset here; the bus subscription is removed separately in
        // onLostAuthentication.
        isAuthenticated = false;
    }

    @Override
    public void onLostAuthentication() {

        // unregister IMS event subscriber
        mEventBus.unregister(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * The supervisor calls this just before onAuthenticated, so the engine is in place by the time
     * bus events start arriving.
     */
    public void setSMSEngine(ISMSEngine instance) {
        mSMSEngine = instance;
    }


    @Subscribe
    public void onSmsImsEvent(final SMSImsEvent event) {

        Log.d(LOG_TAG, "onSMSImsEvent msgid = " + event.getMessageID() + ", callid = "
                + event.getCallID() + ", remoteAddr = " + event.getRemoteAddr() + ", data = "
                + event.getmData());

        // Wraps the engine event in an anonymous ISMS.SMSModuleIMSEvent whose getters all delegate
        // to the captured event. Each value is therefore read from the original event when the
        // getter is called, not stored in the wrapper.
        mEventBus.post(new ISMS.SMSModuleIMSEvent() {

            @Override
            public int getSessionId() {
                return event.getSessionID();
            }


            @Override
            public int getEventType() {
                return event.getEventType();
            }


            @Override
            public int getAppType() {
                return event.getAppType();
            }


            @Override
            public byte[] getSMSImsEventData() {
                return event.getSMSImsEventData();
            }


            @Override
            public int getMessageID() {
                return event.getMessageID();
            }


            @Override
            public int getReasonCode() {
                return event.getReasonCode();
            }


            @Override
            public String getContentType() {
                return event.getContentType();
            }


            @Override
            public String getCallID() {
                return event.getCallID();
            }


            @Override
            public String getRemoteAddr() {
                return event.getRemoteAddr();
            }

        });

    }

}
