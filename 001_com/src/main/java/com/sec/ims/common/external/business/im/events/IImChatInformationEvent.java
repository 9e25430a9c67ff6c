/*
 * Marks a chat event that carries a Reason: NONE, closed by the remote side, or closed by the
 * user.
 */
package com.sec.ims.common.external.business.im.events;

public interface IImChatInformationEvent extends IImChatEvent {

    public static enum Reason {
        NONE,
        CLOSED_BY_REMOTE,
        CLOSED_BY_USER
    }

    Reason getReason();
}
