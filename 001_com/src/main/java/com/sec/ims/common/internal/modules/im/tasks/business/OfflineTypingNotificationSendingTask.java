/*
 * Accepts a chat, a typing notification and an optional callback but keeps none of them. execute
 * has an empty body, so running this task sends nothing and never calls the callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.internal.modules.im.tasks.ImSimpleTask;

import javax.annotation.Nullable;

public class OfflineTypingNotificationSendingTask extends ImSimpleTask {

    @Inject
    public OfflineTypingNotificationSendingTask(
            @Assisted IChat chat,
            @Assisted IOutgoingTypingNotification typingNotification,
            @Nullable @Assisted INotificationCallback callback) {
    }

    @Override
    protected void execute() {

    }
}
