/*
 * Implements the own-capability-changed message interface with no state, so its type alone carries
 * the event, and Guice builds it without arguments.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.vsh.messages.IVshOwnCapabilityChangedMessage;

public class OwnCapabilityChangedMessage implements IVshOwnCapabilityChangedMessage
{
//---------------------------------------------------
// Implementation

    @Inject
    public OwnCapabilityChangedMessage()
    {
    }
}
