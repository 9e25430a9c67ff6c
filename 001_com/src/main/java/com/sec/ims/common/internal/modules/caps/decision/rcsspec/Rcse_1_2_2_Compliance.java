/*
 * Applies RCSe 1.2.2 rules: chat support marks an RCS user, non-RCS contacts get no capabilities,
 * and an unregistered contact keeps only chat, and only when the configuration says IM is always
 * on.
 */
package com.sec.ims.common.internal.modules.caps.decision.rcsspec;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationCache;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;

import java.util.Set;

public class Rcse_1_2_2_Compliance implements IRcsSpecificationCompliance {

    private final IConfigurationCache mConfigurationCache;


    public Rcse_1_2_2_Compliance(IConfigurationCache configurationCache) {
        mConfigurationCache = Preconditions.checkNotNull(configurationCache);

    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNonRcs() {
        // Returns a new empty mutable set on each call, so a caller can add to it without changing
        // later results.
        return Sets.newHashSet();
    }

    @Override
    public boolean isCorrespondingToRcsEnabledUser(Set<CapabilityIndicator> capabilities) {
        Preconditions.checkNotNull(capabilities);
        return capabilities.contains(Caps.CHAT.capabilityIndicator());
    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNotRegistered(Set<CapabilityIndicator> indicators)
            throws NullPointerException {
        Preconditions.checkNotNull(indicators);
        Set<CapabilityIndicator> resultSet = Sets.newHashSet();
        // All other capabilities the contact had are dropped; if the IM always-on flag is null or
        // false, the result is empty.
        if (indicators.contains(Caps.CHAT.capabilityIndicator())
                && Boolean.TRUE.equals(mConfigurationCache.isImCapAlwaysOn())) {
            resultSet.add(Caps.CHAT.capabilityIndicator());
        }
        return resultSet;
    }



}
