/*
 * Stand-in for the device's per-carrier feature table (com.sec.android.app.CscFeature).
 * A feature is on when a run or test sets the system property of its name to true
 * (for instance -DCscFeature_IMS_EnableRCSe=true); with none set, every feature is off.
 */
package com.sec.android.app;

public final class CscFeature {
    private static final CscFeature INSTANCE = new CscFeature();

    private CscFeature() {
    }

    public static CscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getEnableStatus(String name) {
        return Boolean.parseBoolean(System.getProperty(name));
    }
}
