/*
 * Connection preference that never allows connecting: it reports false at once and returns a
 * controller with nothing to abort.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.platform.IJoynInfo;

public class NeverConnectionPreference implements IConnectionPreference {

    @Override
    public IJoynInfo.ConnectionPreferenceType getType() {
        return IJoynInfo.ConnectionPreferenceType.NEVER;
    }

    @Override
    public IUserCommunicationController getCurrentPreference(
            IConnectionPreferenceCallback callback
    ) {
        // Answered before returning, so the callback fires inside this call and no user is asked.
        callback.onResult(false);

        // No query exists, so abort is empty.
        return new IUserCommunicationController() {

            @Override
            public void abort() {}
        };
    }

}
