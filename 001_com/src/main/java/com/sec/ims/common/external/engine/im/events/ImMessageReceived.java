/*
 * Session event that delivers a message received in a session. Both the session and the message
 * must be non-null, or the constructor throws IllegalArgumentException.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineSession;

public class ImMessageReceived extends ImEngineSessionEvent
{
    private final IImEngineReceivedMessage mMessage;

    public ImMessageReceived(final IImEngineSession session, final IImEngineReceivedMessage message)
            throws IllegalArgumentException
    {
        super(session);

        Preconditions.checkArgument(message != null, "message can't be null");

        // The message is stored as given and getMessage returns that same reference.
        this.mMessage = message;
    }

    public IImEngineReceivedMessage getMessage()
    {
        return mMessage;
    }
}
