/*
 * Inherits every MnoDefault value except fallback, which its own private constant sets to false,
 * and reports its own simple class name.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

import com.google.inject.Singleton;

@Singleton
public class MnoOrangeSpain extends MnoDefault {

    private static final boolean IS_FALLBACK_ALLOWED = false;

    @Override
    public boolean getCanFallback(){
        return  IS_FALLBACK_ALLOWED;
    }

    @Override
    public String getMnoDecisionClassName(){
        return MnoOrangeSpain.class.getSimpleName();
    }
}
