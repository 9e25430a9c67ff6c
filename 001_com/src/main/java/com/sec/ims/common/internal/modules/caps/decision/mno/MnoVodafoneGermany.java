/*
 * Keeps all MnoDefault values but disallows fallback through its own private constant and reports
 * its own simple class name.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

import com.google.inject.Singleton;

@Singleton
public class MnoVodafoneGermany extends MnoDefault {

    private static final boolean IS_FALLBACK_ALLOWED = false;

    @Override
    public boolean getCanFallback(){
        return  IS_FALLBACK_ALLOWED;
    };
    
    @Override
    public String getMnoDecisionClassName(){
        return MnoVodafoneGermany.class.getSimpleName();
    }

}
