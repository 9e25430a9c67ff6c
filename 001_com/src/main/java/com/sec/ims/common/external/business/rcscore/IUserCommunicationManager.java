package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This class provides the RCS module a way to perform two types of communications with the user:
 * <ol>
 * <li>Queries, to retrieve the user's input in order to select one appropriate value form a given set of values</li>
 * <li>Notifications, to trigger the UI to perform a specific action</li>
 * </ol>
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IUserCommunicationManager {

    /**
     * This method is used to send a query to the user. The UI that is registered for these messages (by using
     * {@link IUserCommunicationSource}) will show the query. Once, the user has made
     * his choice, the callback will be executed.
     *
     * @param pQuery
     *            The query to the user, holding title, body and possible responses.
     * @param pAnswerCallback
     *            Used to receive the response of the user or a notification, that no response could be gathered.
     */
    IUserCommunicationController sendQuery(IUserCommunicationQuery pQuery, IUserCommunicationCallback pAnswerCallback) throws NullPointerException;

    /**
     * This method is used to send a notification to the user. The UI registered for these messages visualize the notification to the user
     * in order to trigger a specific action.
     *
     * @param pNotificationType
     *            Identifier to point out which notification is sent to the user. Different types result in different notifications being
     *            displayed or no notification at all.
     */
    void sendNotification(NotificationType pNotificationType) throws NullPointerException;

    /**
     * This method is used to hide a notification.
     *
     * @param pNotificationType
     *            Identifier to point out which notification will be hidden.
     */
    void hideNotification(NotificationType pNotificationType) throws NullPointerException;

}
