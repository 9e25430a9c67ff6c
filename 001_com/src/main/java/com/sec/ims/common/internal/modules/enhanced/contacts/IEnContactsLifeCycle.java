package com.sec.ims.common.internal.modules.enhanced.contacts;

/**
 * EAB module life-cycle interface implemented by EnContactsModule
 */
public interface IEnContactsLifeCycle {

    /**
     * Called when user authenticated
     */
    void onAuthenticated();

    /**
     * Called when configuration is available
     */
    void onConfigured();

    /**
     * Called when configuration is lost
     */
    void onLostConfiguration();

    /**
     * Called when authentication is lost
     */
    void onLostAuthentication();

    /**
     * Called when put into background
     */
    void onPause();

    /**
     * Called when brought back to foreground
     */
    void onResume();

    /** Called when IMS registration is completed */
    void onServiceOn();

    /** Called when IMS de-registration is completed */
    void onServiceOff();
}
