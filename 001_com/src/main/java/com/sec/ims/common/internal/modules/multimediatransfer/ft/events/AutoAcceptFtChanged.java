/*
 * Event object carrying the file-transfer preference given at construction; getPreference returns
 * that same reference unchanged.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events;

import com.sec.ims.common.external.business.ft.events.IAutoAcceptFtChanged;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

public class AutoAcceptFtChanged implements IAutoAcceptFtChanged
{
    private final IFtPreference mPreference;
    public AutoAcceptFtChanged(IFtPreference preference)
    {
        mPreference = preference;
    }

    @Override
    public IFtPreference getPreference()
    {
        return mPreference;
    }
}
