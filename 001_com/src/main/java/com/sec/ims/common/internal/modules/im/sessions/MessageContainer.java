/*
 * Immutable pair of an outgoing message and the callback told about its sending result; Session
 * wraps each queued message in one of these.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;

public class MessageContainer implements IMessageContainer {

    private final IMessage mMessage;
    private final INotificationCallback mCallback;

    @Inject
    public MessageContainer(@Assisted IMessage message, @Assisted INotificationCallback callback) {
        mMessage = Preconditions.checkNotNull(message);
        // The message id is only checked here, never stored. Construction fails with
        // NullPointerException if the message, its id or the callback is null.
        Preconditions.checkNotNull(message.getId(), "Id of the IMessage is NULL!");
        mCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    public IMessage getMessage() {
        return mMessage;
    }

    @Override
    public INotificationCallback getCallback() {
        return mCallback;
    }

}
