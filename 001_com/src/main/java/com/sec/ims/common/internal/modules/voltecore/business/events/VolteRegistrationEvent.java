/*
 * Immutable event carrying one VoLTE registration state, fixed at construction.
 */
package com.sec.ims.common.internal.modules.voltecore.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.voltecore.IVolteRegistrationEvent;

public class VolteRegistrationEvent implements IVolteRegistrationEvent {
    private final VoLTERegistrationState mState;

    public VolteRegistrationEvent(VoLTERegistrationState state) throws NullPointerException {
        // A null state throws NullPointerException here, so getState never returns null.
        mState = Preconditions.checkNotNull(state);
    }

    @Override
    public VoLTERegistrationState getState() {
        return mState;
    }
}
