/*
 * Pairs a query string with its response string and adds two strings for incoming traffic. All
 * four are compile-time constants copied into callers when they are built, so the sending and
 * receiving sides must be rebuilt together after any change.
 */
package com.sec.ims.client.sms;

public interface ISMSConstants {

    public interface SMSActionIntent {
        // Broad cast action to query whether amss or ims supports sending given
        // message
        public static final String ACTION_SEND_MESSAGE
                = "com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS";

        // Broad cast action to bring response when ims sms support query is
        // fired
        public static final String ACTION_SEND_SMS_IMS_RESPONSE
                = "com.sec.rcs.sms.action.ACTION_SEND_SMS_IMS_RESPONSE";

        // Broad cast action to receive message
        public static final String ACTION_RECEIVED_MESSAGE
                = "com.sec.rcs.sms.action.RECEIVE_MESSAGE_INCOMING_OVER_IMS";

        // Broad cast action to receive acks for stored messages
        public static final String ACTION_RECEIVE_IMS_SMS_ACK
                = "com.sec.rcs.sms.action.RECEIVE_MESSAGE_ACK__OVER_IMS";
    }

}
