/*
 * Reports an SMS outcome. SMSErrorCode declares no constants, so onFailure can receive only null.
 */
package com.sec.ims.common.external.engine.sms;

public interface ISMSSuccessCallback {
    enum SMSErrorCode {}

    void onSuccess();
    void onFailure(SMSErrorCode error);
}
