/*
 * Immutable engine event reporting that boot-up failed, together with a non-null reason;
 * INTERNAL_ERROR is the only reason defined.
 */
package com.sec.ims.common.external.engine.controller.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.EngineEvent;

/**
 * This represents a boot up failure in the engine
 */
public class BootupFailure extends EngineEvent {

    /**
     * This enum describes an failure in engine boot up.
     */
    public enum Reason{
        INTERNAL_ERROR
    }

    private final Reason mReason;

    /**
     * Creates a new bootup failure notification
     *
     * @param reason the reason of the bootup failure
     * @throws IllegalArgumentException if reason is null
     */
    public BootupFailure (Reason reason) throws IllegalArgumentException{

        // Guava's checkArgument throws IllegalArgumentException with this message when reason is
        // null, so getReason never returns null.
        Preconditions.checkArgument(reason != null, "reason can't be null");

        this.mReason = reason;
    }

    /**
     * Returns the reason of the bootup failure
     *
     * @return an enumeration that represents the reason why the bootup failure occurred.
     *
     * @see Reason
     */
    public Reason getReason (){

        return this.mReason;
    }
}
