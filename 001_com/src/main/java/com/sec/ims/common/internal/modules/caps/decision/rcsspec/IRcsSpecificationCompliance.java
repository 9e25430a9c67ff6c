/*
 * Declares how a spec variant decides capabilities: a default set for non-RCS contacts, whether a
 * capability set marks an RCS user, and a reduced set for contacts that are not registered.
 */
package com.sec.ims.common.internal.modules.caps.decision.rcsspec;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.util.Set;

/**
 * 
 * We add this interface for handling different RCS spec. Based on the capabilities, we can return set of indicators for logical conditions.
 * 
 */
public interface IRcsSpecificationCompliance {

    Set<CapabilityIndicator> capabilitiesForNonRcs();

    boolean isCorrespondingToRcsEnabledUser(Set<CapabilityIndicator> capabilities) throws NullPointerException;

    Set<CapabilityIndicator> capabilitiesForNotRegistered(Set<CapabilityIndicator> indicators) throws NullPointerException;

}
