/*
 * Payload-free marker message saying that a session has been established.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;

public class SessionEstablishedMessage implements IIshSessionEstablishedMessage {
    @Inject
    public SessionEstablishedMessage() { }
}
