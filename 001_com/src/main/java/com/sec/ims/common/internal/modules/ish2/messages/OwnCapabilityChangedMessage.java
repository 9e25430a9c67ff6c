/*
 * Payload-free marker message saying the device's own capability has changed.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ish.messages.IIshOwnCapabilityChangedMessage;

public class OwnCapabilityChangedMessage implements IIshOwnCapabilityChangedMessage {
    @Inject
    public OwnCapabilityChangedMessage() { }
}
