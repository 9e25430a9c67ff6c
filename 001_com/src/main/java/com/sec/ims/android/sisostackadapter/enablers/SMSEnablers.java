/*
 * Wraps an SMS stack interface and an SMS session interface that it creates itself in the
 * constructor instead of receiving them by injection. setSMSIndListener wires the event listener
 * and initialises the stack. App registration goes to the stack, while sending messages and
 * responses goes to the session.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ISMSIMSSession;
import com.samsung.rcs.enablers.ISMSSessionRawEventCallBack;
import com.samsung.rcs.enablers.ISMSStackIf;
import com.samsung.rcs.enablers.SMSIMSSession;
import com.samsung.rcs.enablers.SMSStackGenericIf;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class SMSEnablers {

    private final ISMSStackIf mSMSStackIf;
    private final ISMSIMSSession mSMSSessionIf;
    private final static String LOG_TAG = SMSEnablers.class.getSimpleName();

    public SMSEnablers() {
        mSMSStackIf = new SMSStackGenericIf();
        mSMSSessionIf = new SMSIMSSession();
    }

    /**
     * The listener is set on the session before init() runs on the stack, so init starts with the
     * listener already in place. Each call to this method runs init() again.
     */
    public void setSMSIndListener(ISMSSessionRawEventCallBack onSMSImsEventListener) {

        Log.d(LOG_TAG,"setSMSIndListener called");
        mSMSSessionIf.setSMSIMSIndListener(onSMSImsEventListener);
        mSMSStackIf.init();
    }

    public void smsRegisterNative(int appID, SMSStackGenericIf.SMSRegParams smsRegParams) {
        mSMSStackIf.registerSMSApp(appID, smsRegParams);
    }

    public void sendMessage(String uri, String contentType, byte[] content, boolean deliveryReport, String callId) {
        mSMSSessionIf.sendMessage(uri, contentType, content, deliveryReport, callId);
    }

    public void sendSMSResponse(int messageId, int errorId, String errorString) {
        mSMSSessionIf.sendSMSResponse(messageId, errorId, errorString);
    }
}
