/*
 * Bridges SMS over IMS to native code: a listener is registered through nativeInit, outgoing
 * messages go through nativeIMSSendSMS, and replies to received messages go through
 * nativeSendSMSResponse.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class SMSIMSSession implements ISMSIMSSession {
    private static final String LOG_TAG = SMSIMSSession.class.getSimpleName();

    /**
     * Immutable pair of application and service handles that only this package can create.
     */
    public static class SMSAssocHandle {
        public final int appHndl;
        public final int svcHndl;

        SMSAssocHandle(int appHandle, int serviceHandle) {
            this.appHndl = appHandle;
            this.svcHndl = serviceHandle;
        }
    }

    @Override
    public void setSMSIMSIndListener(ISMSSessionRawEventCallBack smsRawEventCallBAck) {
        nativeInit(smsRawEventCallBAck);
        Log.d(LOG_TAG, "Sms ims callback registration complete ");
    }

    private native void nativeInit(ISMSSessionRawEventCallBack iSMSSessionRawEventCallBack);

    private native int nativeIMSSendSMS(String dstUri, byte[] data, int length, String contentType, int deliverReport,
            String callId);

    private native void nativeSendSMSResponse(int msgId, int responseCode, String responseStr);

    @Override
    public void sendMessage(String dstURI, String contentType, byte[] data, boolean isDeliverReport, String callId) {
        Log.d(LOG_TAG, "sentMessage DestUri = " + dstURI);
        if (isDeliverReport) {
            nativeIMSSendSMS(dstURI, data, data.length, contentType, 1, callId);
        } else {
            nativeIMSSendSMS(dstURI, data, data.length, contentType, 0, callId);
        }
    }

    @Override
    public void sendSMSResponse(int msgID, int responseCode, String responseStr) {
        Log.d(LOG_TAG,
                "sentMessage Response msgID= " + msgID + ", responseCode = " + responseCode + ",responseStr = "
                        + responseStr);
        nativeSendSMSResponse(msgID, responseCode, responseStr);
    }
}
