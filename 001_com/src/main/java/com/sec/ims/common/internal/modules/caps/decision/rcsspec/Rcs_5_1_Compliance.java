/*
 * Applies RCS 5.1 rules using flags read from the configuration cache on each call. Non-RCS
 * contacts get chat and geolocation pull when configured, any non-empty capability set counts as
 * an RCS user, and unregistered contacts keep the capabilities the configuration marks as always
 * on or open.
 */
package com.sec.ims.common.internal.modules.caps.decision.rcsspec;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationCache;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;

import java.util.Set;

public class Rcs_5_1_Compliance implements IRcsSpecificationCompliance {

    private final IConfigurationCache mConfigurationCache;


    public Rcs_5_1_Compliance(IConfigurationCache configurationCache) {
        mConfigurationCache = Preconditions.checkNotNull(configurationCache);
    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNonRcs() {
        Set<CapabilityIndicator> s = Sets.newHashSet();
        // Boolean.TRUE.equals treats a null flag as false, so an unset configuration value adds
        // nothing.
        if (Boolean.TRUE.equals(mConfigurationCache.isImCapNonRcs())) {
            s.add(Caps.CHAT.capabilityIndicator());
        }
        if (Boolean.TRUE.equals(mConfigurationCache.isGeolocationPullOpen())) {
            s.add(Caps.GEOLOCATION_PULL.capabilityIndicator());
        }
        return s;
    }

    @Override
    public boolean isCorrespondingToRcsEnabledUser(Set<CapabilityIndicator> capabilities) {
        Preconditions.checkNotNull(capabilities);
        // Any capability counts here, unlike RCSe 1.2.2, which requires chat; only an empty set
        // means not RCS.
        return !capabilities.isEmpty();
    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNotRegistered(Set<CapabilityIndicator> indicators)
            throws NullPointerException {
        Preconditions.checkNotNull(indicators);

        Set<CapabilityIndicator> resultSet = Sets.newHashSet();

        // Chat open to non-RCS wins outright; otherwise chat is kept only if the contact had it
        // and IM is always on, and only that branch can add full store-and-forward group chat.
        // Example: IM non-RCS true and group store-and-forward true gives CHAT without
        // FULL_SF_GROUPCHAT.
        if (Boolean.TRUE.equals(mConfigurationCache.isImCapNonRcs())) {
            resultSet.add(Caps.CHAT.capabilityIndicator());
        } else if (indicators.contains(Caps.CHAT.capabilityIndicator())
                && Boolean.TRUE.equals(mConfigurationCache.isImCapAlwaysOn())) {
            resultSet.add(Caps.CHAT.capabilityIndicator());
            if (Boolean.TRUE.equals(mConfigurationCache.isGroupChatFullStoreAndForward())) {
                resultSet.add(Caps.FULL_SF_GROUPCHAT.capabilityIndicator());
            }
        }

        // Geolocation pull and file transfer depend on configuration alone, whatever the input set
        // holds.
        if (Boolean.TRUE.equals(mConfigurationCache.isGeolocationPullOpen())) {
            resultSet.add(Caps.GEOLOCATION_PULL.capabilityIndicator());
        }
        if (Boolean.TRUE.equals(mConfigurationCache.isFtCapAlwaysOn())) {
            resultSet.add(Caps.FILE_TRANSFER.capabilityIndicator());
        }
        return resultSet;
    }



}
