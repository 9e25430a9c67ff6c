/*
 * Wraps a single remote URI as a call-ended message payload. The assisted factory passes the URI
 * in, and getRemoteUri hands back that same reference.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.messages.IVshCallEndedMessage;

import java.net.URI;

public class VshCallEndedMessage implements IVshCallEndedMessage
{
//---------------------------------------------------
// Members

    private URI mRemoteEnd;

//---------------------------------------------------
// Implementation

    @Inject
    public VshCallEndedMessage(@Assisted final URI remoteEnd)
    {
        // A null URI fails here with NullPointerException, so getRemoteUri never returns null.
        Preconditions.checkNotNull(remoteEnd, "remoteEnd must not be NULL!");
        mRemoteEnd = remoteEnd;
    }

//---------------------------------------------------
// IVshCallEndedMessage

    @Override
    public URI getRemoteUri()
    {
    	return mRemoteEnd;
    }
}
