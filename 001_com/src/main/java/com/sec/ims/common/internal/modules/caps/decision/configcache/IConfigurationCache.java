/*
 * Read-only view of cached configuration values. The @Nullable getters may return null when
 * nothing has been stored; in ConfigurationCache the two primitive getters default to false and 0,
 * and getVersion starts at "-1".
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

import javax.annotation.Nullable;

public interface IConfigurationCache {

    boolean getDefaultDiscoveryMechanism();

    @Nullable Boolean getCanFallback();

    @Nullable Integer getCapInfoExpiry();

    int getPollingPeriod();

    @Nullable Integer getCapabilityExchangeRatePeriod();

    @Nullable Integer getCapabilityExchangeRate();

    @Nullable Boolean isImCapAlwaysOn();

    @Nullable Boolean isImCapNonRcs();

    @Nullable Boolean isGroupChatFullStoreAndForward();

    @Nullable Boolean isFtCapAlwaysOn();

    @Nullable Boolean isGeolocationPullOpen();

    String getVersion();
}
