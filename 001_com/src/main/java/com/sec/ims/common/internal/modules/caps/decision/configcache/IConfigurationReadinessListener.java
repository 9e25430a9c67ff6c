/*
 * Signals that configuration became ready or was lost.
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

public interface IConfigurationReadinessListener {

    void onConfigured();

    void onLostConfiguration();
}
