/*
 * TypingNotification is an immutable record of a received typing notification: who sent it,
 * whether they are typing, and an interval that is never negative. Both rules are enforced in the
 * constructor.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;

import java.net.URI;

/**
 * Class representing a typing notification received by the IM Framework.
 */

public class TypingNotification implements ITypingNotification {

    private final URI mSender;
    private final boolean mIsTyping;
    private final int mInterval;

    public TypingNotification(boolean isTyping, int interval, URI sender) {
        // The sender is checked before the interval, so a null sender throws NullPointerException
        // even when the interval is also invalid. An interval of 0 is accepted, while -1 throws
        // IllegalArgumentException.
        this.mSender = checkNotNull(sender);
        checkArgument(interval >= 0, "mInterval can't be negative!");
        this.mIsTyping = isTyping;
        this.mInterval = interval;
    }

    /**
     * Returns whether the participant is typing or not.
     * @return true is yes, false if not.
     */
    @Override
    public boolean getIsTyping() {
        return mIsTyping;
    }

    /**
     * Returns the interval of the notification.
     * @return Interval, never negative.
     */
    @Override
    public int getInterval() {
        return mInterval;
    }

    /**
     * Returns the URI of the typing participant.
     * @return URI of the participant.
     */
    @Override
    public URI getSender() {
        return mSender;
    }
}
