/*
 * Pairs a message with the notification callback tied to it, exposed through two getters.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;

public interface IMessageContainer {
    IMessage getMessage();

    INotificationCallback getCallback();
}
