/*
 * Same values as MnoDefault apart from fallback, returned as false from a private constant, and
 * its own simple class name.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

import com.google.inject.Singleton;

@Singleton
public class MnoTelefonicaSpain extends MnoDefault {

    private static final boolean IS_FALLBACK_ALLOWED = false;

    @Override
    public boolean getCanFallback(){
        return  IS_FALLBACK_ALLOWED;
    }

    @Override
    public String getMnoDecisionClassName(){
        return MnoTelefonicaSpain.class.getSimpleName();
    }
}
