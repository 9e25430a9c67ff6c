package com.sec.ims.common.internal.modules.presence.decision.mno;

/**
 * Interface used by MNO specific classes that contain specific code for the mno.
 * like special case in some network, or special case in some region...
 */
public interface IPresenceMnoDecision {
}
