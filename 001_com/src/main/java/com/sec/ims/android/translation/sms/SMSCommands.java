/*
 * Holds the runnable commands that carry an SMS-over-IMS request, or an app's response to one,
 * from an Intent's extras Bundle into the ISMS business interface. Each command gets its Bundle
 * when it is created and keeps it unchanged. It reads the Bundle only when run() executes on the
 * business thread.
 */
package com.sec.ims.android.translation.sms;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ISMS;
import com.sec.ims.common.internal.utils.Log;

public interface SMSCommands {
    public static final String LOG_TAG = SMSCommands.class.getSimpleName();

    /**
	   * Inner class - SMSCommands.sendMessage
	   * @Description : passes the SMS request data from App to Service
	   */
    class sendMessage implements Runnable {

        private final ISMS mSMS;
        private final Bundle mExtraData;

        /**
         * Guice assisted injection supplies the Bundle from the command factory's caller and the
         * ISMS from the injector. A null for either throws NullPointerException here.
         */
        @Inject
        public sendMessage(@Assisted Bundle extra, ISMS sms) {
            Log.d(LOG_TAG, "sendMessage instance created");
            this.mSMS = Preconditions.checkNotNull(sms);
            this.mExtraData = Preconditions.checkNotNull(extra);
        }

        @Override
        public void run() {
            // Absent keys fall back to Bundle defaults: null for the byte array and callId, and
            // false for isDeliverReport. Address and content type fall back to the literal NO
            // STRING RCVD, which is forwarded to ISMS unchanged.
            byte[] msgData = this.mExtraData.getByteArray("msg_content");
            String destUri = this.mExtraData.getString("destination_address", "NO STRING RCVD");
            String contentType = this.mExtraData.getString("content_type", "NO STRING RCVD");
            boolean isDeliverReport = this.mExtraData.getBoolean("isDeliverReport");
            String callId = this.mExtraData.getString("callId");

            this.mSMS.sendMessage(destUri, contentType, msgData, isDeliverReport, callId);
        }
    }

    /**
	   * Inner class - SendMessageResponse
	   * @Description : pass response received from application
	   */
    class sendSMSResponse implements Runnable {
        private final ISMS mSMS;
        private final Bundle mExtraData;

        @Inject
        public sendSMSResponse(@Assisted Bundle extra, ISMS sms) {
            Log.d(LOG_TAG, "sendMessage instance created");
            this.mSMS = Preconditions.checkNotNull(sms);
            this.mExtraData = Preconditions.checkNotNull(extra);
        }

        @Override
        public void run() {
            // Absent ids and codes read as 0 through Bundle.getInt, so a response without msgId is
            // passed on as message 0.
            int msgID = this.mExtraData.getInt("msgId");
            int responseCode = this.mExtraData.getInt("responseCode");
            String responseStr = this.mExtraData.getString("responseStr", "NO STRING RCVD");
            this.mSMS.sendSMSResponse(msgID, responseCode, responseStr);
        }
    }
}
