/*
 * Keeps one service-id-to-version map in a Guice singleton, so every injected user reads and
 * replaces the same map.
 */
package com.sec.ims.common.internal.modules.presence;

import com.google.inject.Singleton;

import java.util.HashMap;

@Singleton
public class CapabilityPackage implements ICapabilityPackage {
    private HashMap<String, String> ownCapability = new HashMap<String, String>();

    @Override
    public HashMap<String, String> getServiceIdAndVersion() {
        return ownCapability;
    }

    @Override
    public void setServiceIdAndVersion(HashMap<String, String> capability) {
        // Stores the caller's map reference itself, so the caller's later edits show through the
        // getter.
        ownCapability = capability;
    }

}
