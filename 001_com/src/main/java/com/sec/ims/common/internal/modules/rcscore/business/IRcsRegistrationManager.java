/*
 * Registration lifecycle (init, attach, pause, resume, detach, deinit) plus the home-network and
 * roaming RCS connection preferences. The preferences are read by plain getters and written
 * through setters that report success or error by callback.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.platform.IJoynInfo;

public interface IRcsRegistrationManager {

    void init();

    void attach();

    void pause();

    void resume();

    void detach();

    void deinit();

    IJoynInfo.ConnectionPreferenceType getRcsEnabledInHomeNetwork();

    IJoynInfo.ConnectionPreferenceType getRcsEnabledInRoaming();

    /**
     * Shared by both preference setters. onSuccess carries no value, so the getters are the way to
     * read a preference back.
     */
    interface ISetCallback {
        void onSuccess();

        void onError(Exception reason);
    }

    void setRcsEnabledInHomeNetwork(IJoynInfo.ConnectionPreferenceType prefType, ISetCallback callback);

    void setRcsEnabledInRoaming(IJoynInfo.ConnectionPreferenceType prefType, ISetCallback callback);
}
