/*
 * Extends the public IM configuration with the device's own URIs, a configure step, and event-bus
 * registration.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.IImConfiguration;

import java.net.URI;
import java.util.List;

import javax.annotation.Nullable;

public interface IImConfigurationHandler extends IImConfiguration {
    /**
     * May return null, so callers must check it before iterating.
     */
    @Nullable
    List<URI> getOwnUris();

    void configure();

    void registerOnEventBus();

    void unregisterFromEventBus();
}
