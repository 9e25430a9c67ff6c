package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Interface for inter module configuration APIs. Unless noted, these methods should be called on
 * business thread.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IStackConfiguration {

    /**
     * Returns reference to RCS configuration module.
     *
     * @return returns reference to RCS configuration module.
     */
    IRcsConfiguration getRcsConfiguration();

    /**
     * Returns reference to VoLTE configuration module.
     *
     * @return returns reference to VoLTE configuration module.
     */
    IVolteConfiguration getVolteConfiguration();

    /**
     * Pauses all configuration updates being delivered out of a module. Use in case that the
     * application is about to change values stored in a configuration module and does not want to
     * receive update notifications.
     */
    void pauseConfigurationUpdates();

    /**
     * Resumes all configuration updates being delivered out of a module.
     */
    void resumeConfigurationUpdates();

    /**
     * Base SISO configuration event interface.
     *
     */
    public interface IConfigurationUpdateEvent {
    }
}
