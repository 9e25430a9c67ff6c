/*
 * Reads and updates the own-capability map, in which each capability indicator maps to the scope
 * it is offered in.
 */
package com.sec.ims.common.internal.modules.caps.owncaps;

import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.util.Map;

public interface IOwnCapsControl {
    Map<CapabilityIndicator, OwnCapabilityScope> getOwnCapabilities();
    void setOwnCapability(CapabilityIndicator capability, OwnCapabilityScope scope) throws NullPointerException;
}
