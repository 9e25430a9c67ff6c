package com.sec.ims.common.external.engine.volte.events;

/**
 * Event saying, for one application type, whether VoLTE is unsupported. The flag is an int, not a
 * boolean, and both values are fixed at construction.
 */
public class VolteAppPreferenceEvent extends VoLTEEvent {
    private final int mAppType;

    private final int mIsVolteUnSupported;

    public VolteAppPreferenceEvent(int appType, int isVolteUnSupported) {
        mAppType = appType;
        mIsVolteUnSupported = isVolteUnSupported;

    }

    public int getVolteUnSupported() {
        return mIsVolteUnSupported;
    }

    public int getAppType() {
        return mAppType;
    }
}
