/*
 * Exposes the warn and max image sizes by reading them through from the autoconfiguration handler
 * on every call, without caching anything. Either value is null until the handler has received its
 * characteristic.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.ish.IConfiguration;
import com.sec.ims.common.internal.modules.ish2.interfaces.IAutoconfigurationHandler;

import javax.annotation.Nullable;

public class ConfigurationSettings implements IConfiguration {
    private final IAutoconfigurationHandler mAutoconfHandler;

    @Inject
    ConfigurationSettings(IAutoconfigurationHandler autoconfHandler) {
        mAutoconfHandler = Preconditions.checkNotNull(autoconfHandler);
    }

    @Override
    @Nullable
    public Long getWarnSize() {
        return mAutoconfHandler.getWarnSizeLimit();
    }

    @Override
    @Nullable
    public Long getMaxSize() {
        return mAutoconfHandler.getMaxSizeLimit();
    }
}
