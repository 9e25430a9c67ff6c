/*
 * Describes a typing indicator: the sender's URI, whether typing is active, and an interval.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import java.net.URI;

public interface ITypingNotification {
    int getInterval();

    boolean getIsTyping();

    URI getSender();
}
