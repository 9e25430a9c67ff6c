/*
 * Bridges the SMS engine interface to the SMS enablers. Outgoing sends and responses are forwarded
 * unchanged to SMSEnablers, while incoming stack notifications arrive through onSMSImsEvent and
 * are posted as SMSImsEvent objects through the event notifier. The two collaborators are set once
 * in the constructor and never replaced.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.SMSIMSSession;
import com.sec.ims.android.sisostackadapter.enablers.SMSEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SMSNotificationDispatcher;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.sms.events.SMSImsEvent;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class SMSApp implements ISMSEngine, SMSNotificationDispatcher.ISMSListener {
    private static final String LOG_TAG = SMSApp.class.getSimpleName();
    private SMSEnablers mSMSEnablers;
    private IEventNotifier mEventNotifier;

    @Inject
    public SMSApp(SMSEnablers enabler, IEventNotifier notifier) {
        // Both collaborators are required; Guava's checkArgument throws IllegalArgumentException
        // if either is null.
        Preconditions.checkArgument(enabler != null, "SMS Enabler can't be null");
        Preconditions.checkArgument(notifier != null, "SMS EventNotifier can't be null");
        Log.d(LOG_TAG, "Constructor...");
        mSMSEnablers = enabler;
        mEventNotifier = notifier;
    }

    @Override
    public void onSMSImsEvent(SMSIMSSession.SMSAssocHandle smsHandle, int eventType, int messageID,
                              int reasonCode, Object obj, String contentType, String callId, String remoteAddr) {
        SMSImsEvent event;
        Log.d(LOG_TAG, "onSMSImsEvent  : messageID " + messageID + ", reasonCode = " + reasonCode + ", callId = " + callId + ", remoteAddr = " + remoteAddr);
        // A non-null obj is cast to byte[], so any other type throws ClassCastException here; the
        // bytes are also decoded with the platform default charset for the log line.
        if(obj != null) {
           Log.d(LOG_TAG, "onSMSImsEvent  : messageID " + messageID + ", reasonCode = " + reasonCode + ", callId = " + callId + ", remoteAddr = " + remoteAddr + ", data = " + new String((byte[]) obj));
           // Only the application handle is taken from smsHandle, so smsHandle must be non-null.
           event = new SMSImsEvent(smsHandle.appHndl, eventType, messageID, reasonCode, (byte[]) obj, contentType, callId, remoteAddr);
        } else {
           // Without a payload the content type is dropped as well, so the event carries null for
           // both even when the stack supplied a content type.
           event = new SMSImsEvent(smsHandle.appHndl, eventType, messageID, reasonCode, null,null,callId, remoteAddr);
        }
        mEventNotifier.postEvent(event);
    }

    @Override
    public void sendMessage(String dstURI, String contentType, byte[] data, boolean isDeliverReport, String callId) {
        // Passes every argument through unchanged; any validation or failure reporting is left to
        // SMSEnablers.
        mSMSEnablers.sendMessage(dstURI, contentType, data, isDeliverReport, callId);
    }

    @Override
    public void sendSMSResponse(int msgID, int responseCode, String responseStr) {
        mSMSEnablers.sendSMSResponse(msgID, responseCode, responseStr);
    }
}
