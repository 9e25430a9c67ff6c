/*
 * Pairs a boolean result with the VshSyncCallType it belongs to, as an immutable payload built
 * through assisted injection. The two assisted parameters differ in type, so unlike width and
 * height they need no names.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshSyncCallType;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;

public class VshSyncCallResultMessage implements IVshSyncCallResultMessage
{
//---------------------------------------------------
// Members

    private final boolean mResult;

    private final VshSyncCallType mType;

//---------------------------------------------------
// Implementation

    @Inject
    public VshSyncCallResultMessage(@Assisted final boolean result, @Assisted final VshSyncCallType type) throws NullPointerException
    {
        // The result is stored before the type is checked, but a null type still aborts
        // construction, so no half-filled message ever escapes.
        mResult = result;

        Preconditions.checkNotNull(type, "type must not be NULL!");
        mType = type;
    }

//---------------------------------------------------
// IVshSyncCallResultMessage

    @Override
	public boolean getResult()
    {
    	return mResult;
    }

    @Override
	public VshSyncCallType getType()
    {
    	return mType;
    }
}
