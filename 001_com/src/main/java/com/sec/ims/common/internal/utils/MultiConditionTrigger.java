/*
 * Counts down outstanding conditions and runs a command when none remain. Each decrease marks one
 * condition as met, and the step to zero calls perform. An increase from zero calls unperform
 * before counting up again. The counter must start above zero, so the command always begins
 * unperformed.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;

public class MultiConditionTrigger {

    public interface ICommand {
        void perform();
        void unperform();
    }

    private final ICommand mCommand;
    private int mStateCounter;

    public static MultiConditionTrigger create(int initialCounterValue, ICommand command) {
        return new MultiConditionTrigger(initialCounterValue, command);
    }

    protected MultiConditionTrigger(int initialCounterValue, ICommand command) {
        Preconditions.checkNotNull(command);
        Preconditions.checkArgument(initialCounterValue > 0,
                "maxStateCounter must be greater than 0");

        mStateCounter = initialCounterValue;
        mCommand = command;
    }

    /**
     * Example: created with 2, two decreases call perform once; a following increase calls
     * unperform and sets the counter to 1.
     */
    public void increase() {
        if (mStateCounter == 0) {
            mCommand.unperform();
        }
        ++mStateCounter;
    }

    public void decrease() throws IllegalStateException {
        // A decrease at zero throws IllegalStateException instead of letting the counter go
        // negative, so perform cannot run twice in a row.
        Preconditions.checkState(mStateCounter != 0,
                "Number of conditions to met can't be less than zero");
        --mStateCounter;
        if (mStateCounter == 0) {
            mCommand.perform();
        }
    }

}
