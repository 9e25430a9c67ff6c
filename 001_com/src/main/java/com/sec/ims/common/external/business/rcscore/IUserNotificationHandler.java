package com.sec.ims.common.external.business.rcscore;

/**
 * This interfaces allows to be informed about events occurring within the RCS world that the user may need to be informed about.
 *
 */
public interface IUserNotificationHandler {

    /**
     * Will be called when some event occurs. It is the duty of the user interface to visualize the notification in an appropriate way to
     * the user.
     *
     * @param pNotificationTypeId
     *            The notification to present to the user.
     */
    public void showNotification(NotificationType pNotificationTypeId);

    /**
     * Will be called whenever the notification is not to be presented anymore. The user notification may have been resolved by the user
     * performing a certain action, or by RCS performing a certain action without user interaction.
     *
     * @param pNotificationTypeId
     *            The notification to hide.
     */
    public void hideNotification(NotificationType pNotificationTypeId);

}
