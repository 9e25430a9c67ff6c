/*
 * Marks a chat event that adds an IConferenceInfo to the chat and timestamp it inherits.
 */
package com.sec.ims.common.external.business.im.events;

import com.sec.ims.common.internal.modules.im.interfaces.IConferenceInfo;

public interface IImConferenceInfoReceivedEvent extends IImChatEvent {

    IConferenceInfo getConferenceInfo();
}
