/*
 * Payload-free marker message that AutoconfigurationHandler posts when the configuration changes.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ish.messages.IConfigurationUpdatedMessage;

public class ConfigurationUpdatedMessage implements IConfigurationUpdatedMessage {
    @Inject
    public ConfigurationUpdatedMessage() { }
}
