package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface allows the User Interface to be informed about events occurring within the RCS world that the user may need to be
 * informed about.
 *
 * Only permitted clients allowed to register.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IUserNotificationSource {

    /**
     * Sets the given handler to be the counterpart to the local {@link IUserNotificationManager}. Any notifications passed to the manager
     * will be forwarded to the registered handler.
     *
     * Only one handler may be registered at a time.
     *
     * Only permitted clients allowed to register.
     *
     * @param handler
     *            Implementation of the notification {@link IUserNotificationHandler} to be used by subsequent notifications.
     * @throws NullPointerException
     *             Thrown, if the argument is null.
     * @throws IllegalStateException
     *             If a second handler is tried to register.. Just never register any two handlers.
     */
    void registerHandler(IUserNotificationHandler handler) throws IllegalStateException, NullPointerException;

    /**
     * Removes a previously registered handler from the local {@link IUserNotificationManager}.
     *
     * Only permitted clients allowed to remove.
     * @throws IllegalStateException
     *             If no handler was registered previously.
     */
    void unregisterHandler() throws IllegalStateException;

    /**
     * This method is used to inform the RCS module, that a possibly previously (via
     * {@link IUserNotificationHandler#showNotification(NotificationType)}) shown notification
     * got hidden.
     *
     * @param pNotificationType
     *            The notification, that was hidden.
     */
    void notificationHidden(NotificationType pNotificationType);

}
