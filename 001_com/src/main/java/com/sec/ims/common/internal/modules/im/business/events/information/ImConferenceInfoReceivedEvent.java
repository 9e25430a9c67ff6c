/*
 * Chat event that also carries received conference information; the chat and the conference info
 * must both be non-null and are fixed after construction.
 */
package com.sec.ims.common.internal.modules.im.business.events.information;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImConferenceInfoReceivedEvent;
import com.sec.ims.common.internal.modules.im.business.events.ImChatEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IConferenceInfo;

public class ImConferenceInfoReceivedEvent extends ImChatEvent implements IImConferenceInfoReceivedEvent {

    private final IConferenceInfo mConferenceInfo;

    public ImConferenceInfoReceivedEvent(final IChat chat, final IConferenceInfo conferenceInfo) {

        super(chat);
        // Checked after super, so a null chat is reported before a null conference info;
        // getConferenceInfo therefore never returns null.
        mConferenceInfo = Preconditions.checkNotNull(conferenceInfo);
    }

    @Override
    public IConferenceInfo getConferenceInfo() {

        return mConferenceInfo;
    }
}
