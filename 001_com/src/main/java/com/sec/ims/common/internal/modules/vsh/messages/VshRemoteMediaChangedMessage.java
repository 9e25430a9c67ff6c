/*
 * Wraps a video descriptor as a message payload. The assisted factory supplies the descriptor, the
 * constructor refuses null, and getMediaChanged returns the same descriptor object it was given.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;

public class VshRemoteMediaChangedMessage implements IVshRemoteMediaChangedMessage
{
//---------------------------------------------------
// Members

    private IVsh.IVideoDescriptor mVideoDescriptor;

//---------------------------------------------------
// Implementation

    @Inject
    public VshRemoteMediaChangedMessage(@Assisted final IVsh.IVideoDescriptor videoDescriptor)
    {
        // Failing here with NullPointerException means no message exists without a descriptor, so
        // callers of getMediaChanged need no null check.
        Preconditions.checkNotNull(videoDescriptor, "videoDescriptor must not be NULL!");
        mVideoDescriptor = videoDescriptor;
    }

//---------------------------------------------------
// IVshRemoteMediaChangedMessage

    /**
     * @return IVideoDescriptor not NULL
     */
    @Override
    public IVsh.IVideoDescriptor getMediaChanged()
    {
    	return mVideoDescriptor;
    }
}
