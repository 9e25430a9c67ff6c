/*
 * Declares the lifecycle callbacks for supplementary service configuration: authentication,
 * configuration, service on/off, their losses, and pause/resume. SSConfigSuperVisor forwards its
 * own lifecycle calls to an implementation of these. SSConfigModule acts only on the
 * authentication pair, starting and stopping its event bus subscription.
 */
package com.sec.ims.common.internal.modules.ssconfig;

public interface ISSConfigLifeCycle {
    /**
     * Notifies that an account has been authenticated.
     */
    void onAuthenticated();

    /**
     * Notifies that configuration has been set.
     */
    void onConfigured();

    /**
     * Notifies that the service has been turned on.
     */
    void onServiceOn();

    /**
     * Notifies that the service has been turned off.
     */
    void onServiceOff();

    /**
     * Notifies that configuration has been lost.
     */
    void onLostConfiguration();

    /**
     * Notifies that authentication of current account was lost.
     */
    void onLostAuthentication();

    /**
     * Notifies that Supplementary Service Configuration was paused.
     */
    void onPause();

    /**
     * Notifies that Supplementary Service Configuration was resumed.
     */
    void onResume();

}
