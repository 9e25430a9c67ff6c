/*
 * Call init once, then hand request intents to the two send methods.
 */
package com.sec.ims.android.translation.sms.interfaces;

import android.content.Intent;

/*
 * Interface for Translation Layer
 */
public interface ISMSTranslation {

    void init();

    void sendMessage(final Intent data) throws IllegalArgumentException;

    void sendSMSResponse(final Intent data);
}
