/*
 * Immutable level signal carrying two flags, one for incoming and one for outgoing invitations,
 * both set once at construction.
 */
package com.sec.ims.common.internal.modules.vsh.signals;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

/**
 * Tells levels whether any incoming and any outgoing invitations are delegated.
 */
public class LevelDelegateSignal implements ILevelSignal {
    public final boolean isAnyIncoming;
    public final boolean isAnyOutgoing;

    /**
     * Named Assisted keys tell the two same-typed booleans apart.
     */
    @Inject
    public LevelDelegateSignal(@Assisted("incoming") boolean anyIncoming,
                               @Assisted("outgoing") boolean anyOutgoing) {
        this.isAnyIncoming = anyIncoming;
        this.isAnyOutgoing = anyOutgoing;
    }
}
