/*
 * Strategy for deciding whether to connect: each variant names its type, answers through a
 * callback and returns a controller that can abort a pending decision.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.platform.IJoynInfo;

public interface IConnectionPreference {

    IJoynInfo.ConnectionPreferenceType getType();

    IUserCommunicationController getCurrentPreference(IConnectionPreferenceCallback callback);

    interface IConnectionPreferenceCallback {

        /**
         * Called by the ask variant when the user picks Always, in place of onResult.
         */
        void onPreferenceChanged(IJoynInfo.ConnectionPreferenceType preference);

        void onResult(boolean isEnabled);

    }

}
