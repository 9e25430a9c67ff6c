/*
 * Lets a component be handed the operator-specific IPresenceMnoDecision object to use.
 */
package com.sec.ims.common.internal.modules.presence.decision.mno;

public interface IPresenceMnoDecisionSetup {
    void setMno(IPresenceMnoDecision presenceMno);
}
