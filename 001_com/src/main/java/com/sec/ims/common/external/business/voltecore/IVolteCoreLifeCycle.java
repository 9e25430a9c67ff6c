/*
 * Lifecycle notifications in paired events: start and stop, pause and resume, authentication and
 * configuration gained or lost, and service on or off.
 */
package com.sec.ims.common.external.business.voltecore;

public interface IVolteCoreLifeCycle {

    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();

    public void onAuthenticated();
    public void onLostAuthentication();
    public void onConfigured();
    public void onLostConfiguration();

    public void onServiceOn();
    public void onServiceOff();

}
