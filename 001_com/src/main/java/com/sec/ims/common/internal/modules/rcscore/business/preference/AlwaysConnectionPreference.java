/*
 * Connection preference that always allows connecting: it reports the result at once and returns a
 * controller with nothing to abort.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.platform.IJoynInfo;

public class AlwaysConnectionPreference implements IConnectionPreference {

    @Override
    public IJoynInfo.ConnectionPreferenceType getType() {
        return IJoynInfo.ConnectionPreferenceType.ALWAYS;
    }

    @Override
    public IUserCommunicationController getCurrentPreference(
            IConnectionPreferenceCallback callback
    ) {
        // Answers true before returning, so the callback runs inside this call on the caller's
        // thread.
        callback.onResult(true);

        // No query is pending, so abort has nothing to cancel.
        return new IUserCommunicationController() {

            @Override
            public void abort() {}
        };
    }

}
