/*
 * Carries one VshErrorReason as an immutable message payload. The assisted factory supplies the
 * reason, and getReason returns it unchanged.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;

public class VshSessionTerminatedMessage implements IVshSessionTerminatedMessage
{
//---------------------------------------------------
// Members

    private final VshErrorReason mErrorReason;

//---------------------------------------------------
// Implementation

    @Inject
    public VshSessionTerminatedMessage(@Assisted final VshErrorReason errorReason)
    {
        // A null reason throws NullPointerException, so every built message reports a reason, even
        // to callers that never check getReason for null.
        Preconditions.checkNotNull(errorReason, "errorReason must not be NULL!");
        mErrorReason = errorReason;
    }

//---------------------------------------------------
// IVshSessionTerminatedMessage

    @Override
	public VshErrorReason getReason()
    {
    	return mErrorReason;
    }
}
