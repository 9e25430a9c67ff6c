/*
 * Paired callbacks for start, service, configuration and authentication state changes; nothing
 * here enforces a call order.
 */
package com.sec.ims.common.internal.modules.caps.utils;

public interface ICapsDiscoveryLifeCycle {
    void onStart();
    void onStop();
    void onServiceOn();
    void onServiceOff();
    void onConfigured();
    void onLostConfiguration();
    void onAuthenticated();
    void onLostAuthentication();
}
