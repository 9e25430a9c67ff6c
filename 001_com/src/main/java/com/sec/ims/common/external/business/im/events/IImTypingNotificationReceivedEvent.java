/*
 * Carries a received ITypingNotification; because it does not extend IImEvent, it has no
 * timestamp.
 */
package com.sec.ims.common.external.business.im.events;

import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;

public interface IImTypingNotificationReceivedEvent {

    ITypingNotification getTypingNotification();
}
