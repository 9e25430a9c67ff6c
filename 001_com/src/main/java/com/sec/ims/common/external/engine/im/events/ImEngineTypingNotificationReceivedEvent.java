/*
 * Session event for a typing notification received from a remote party, holding the sender's URI
 * and the composing data. The superclass checks the session, then the uri and the composing data
 * are checked in turn; any null raises IllegalArgumentException.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;

import java.net.URI;

public class ImEngineTypingNotificationReceivedEvent extends ImEngineSessionEvent
{
    private final URI mRemoteUri;
    private final IImEngineTypingNotification mComposingData;

    public ImEngineTypingNotificationReceivedEvent(final IImEngineSession session,
                final URI uri, final IImEngineTypingNotification composingData)
            throws IllegalArgumentException
    {
        super(session);

        Preconditions.checkArgument(uri != null, "uri can't be null");
        Preconditions.checkArgument(composingData != null, "composingData can't be null");

        // The constructor's uri parameter is stored as mRemoteUri and read back through
        // getRemoteUri.
        this.mRemoteUri = uri;
        this.mComposingData = composingData;
    }

    public URI getRemoteUri()
    {
        return mRemoteUri;
    }

    public IImEngineTypingNotification getComposingData()
    {
        return mComposingData;
    }
}
