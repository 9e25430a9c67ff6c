/*
 * Carries one configuration object as an immutable message payload. Guice's assisted injection
 * supplies the object through a factory, and the constructor rejects null, so
 * getConfigurationSettings always returns that same non-null reference.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.external.business.vsh.messages.IConfigurationUpdatedMessage;

public class ConfigurationUpdatedMessage implements IConfigurationUpdatedMessage
{
//---------------------------------------------------
// Members

    private final IConfiguration mConfiguration;

//---------------------------------------------------
// Implementation

    @Inject
    public ConfigurationUpdatedMessage(@Assisted final IConfiguration conf)
    {
        // A null configuration throws NullPointerException here, before the field is set, so no
        // message is ever built without one.
        Preconditions.checkNotNull(conf);
        mConfiguration = conf;
    }

//---------------------------------------------------
// IConfigurationUpdatedMessage

    /**
     * Returns the configuration settings currently in use!
     * @return IConfiguration
     */
    @Override
    public IConfiguration getConfigurationSettings()
    {
    	return mConfiguration;
    }
}
