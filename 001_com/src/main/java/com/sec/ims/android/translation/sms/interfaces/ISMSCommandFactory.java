package com.sec.ims.android.translation.sms.interfaces;

import android.os.Bundle;

import com.sec.ims.android.translation.sms.SMSCommands;

/**
 * CommandFactory that wraps/encapsulates the different commands that the other modules
 * and App to use.
 */
public interface ISMSCommandFactory {

    SMSCommands.sendMessage sendSMSMessage(final Bundle requestData);

    SMSCommands.sendSMSResponse sendSMSResponse(final Bundle requestData);
}
