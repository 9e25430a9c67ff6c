/*
 * Hands a consumer the IMnoDecision implementation it should use.
 */
package com.sec.ims.common.internal.modules.caps.decision.mno;

public interface IMnoDecisionSetup {
    void setMno( IMnoDecision mno );
}
