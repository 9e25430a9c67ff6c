/*
 * Carries a width and height pair as an immutable message payload, and the constructor checks both
 * as non-negative before any message exists.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;

public class VshSessionEstablishedMessage implements IVshSessionEstablishedMessage
{
//---------------------------------------------------
// Members

    private final int mWidth;

    private final int mHeight;


//---------------------------------------------------
// Implementation

    @Inject
    public VshSessionEstablishedMessage(@Assisted("width") final int width, @Assisted("height") final int height) throws IllegalArgumentException
    {
        // Width and height share the int type, so their distinct @Assisted names are what let the
        // factory map each argument. Zero passes, while a width of -1 throws
        // IllegalArgumentException here, before the height is even checked.
        Preconditions.checkArgument(width >= 0);
        mWidth = width;

        Preconditions.checkArgument(height >= 0);
        mHeight = height;
    }

//---------------------------------------------------
// IVshSessionEstablishedMessage

    @Override
    public int getWidth()
    {
        return mWidth;
    }

    @Override
    public int getHeight()
    {
        return mHeight;
    }
}
