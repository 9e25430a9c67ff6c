/*
 * Declares lifecycle callbacks for an SMS service: pause and resume, plus paired gain and loss
 * events for configuration, authentication and service.
 */
package com.sec.ims.common.external.business.sms;

public interface ISMSLifeCycle {
    /**
     * Control the operations of service
     */

    void onPause();

    void onResume();

    void onConfigured();

    void onLostConfiguration();

    void onAuthenticated();

    void onLostAuthentication();

    void onServiceOn();

    void onServiceOff();
}
