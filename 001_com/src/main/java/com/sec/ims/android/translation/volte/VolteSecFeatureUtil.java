/*
 * Answers isAPVTOnly by comparing a fixed constant on every call and returning the result it
 * stores in a field.
 */
package com.sec.ims.android.translation.volte;

import com.google.inject.Singleton;

@Singleton
public class VolteSecFeatureUtil implements IVolteSecFeatureUtil {

    private static final String AVP_TYPE = "SEC_AP_VTONLY";

    private boolean isAVPT = false;

    @Override
    public boolean isAPVTOnly() {

        isAVPT = AVP_TYPE.equals("");

        return isAVPT;
    }
}
